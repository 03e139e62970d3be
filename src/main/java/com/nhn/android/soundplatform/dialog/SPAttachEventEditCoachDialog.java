/*
 * Shows the edit coach-mark layout; initView clears the clickable flag of dialogView's first
 * child, so that view stops consuming taps and they reach its parent instead.
 */
package com.nhn.android.soundplatform.dialog;

import com.nhn.android.soundplatform.R;

public class SPAttachEventEditCoachDialog extends SPTransparentDialogFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_event_edit_coach;
    }

    @Override
    public void initView() {
        dialogView.getChildAt(0).setClickable(false);
    }

    @Override
    protected int getDialogAnimationResId() {
        return 0;
    }
}
