/*
 * Shows the sound-effect coach layout in a transparent dialog with no window animation.
 */
package com.nhn.android.soundplatform.dialog;

import com.nhn.android.soundplatform.R;

public class SPSoundEffectCoachDialog extends SPTransparentDialogFragment{

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_sound_effect_coach;
    }

    @Override
    public void initView() {
        // Undoes the base class making the first child clickable, so taps on the content fall
        // through to the root's dismiss handler.
        dialogView.getChildAt(0).setClickable(false);
    }

    @Override
    protected int getDialogAnimationResId() {
        return 0;
    }
}
