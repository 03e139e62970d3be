/*
 * Shows and hides the soft keyboard for the editor activity. In card mode, showing it widens the
 * focused card's decoration margin, pads the bottom of the main layout's parent by the toolbar
 * height, and disables scrolling; hiding it reverses all three. A hide can be deferred by posting
 * one shared Runnable to a Handler, and showKeyboard cancels any pending hide so a deferred hide
 * cannot undo a later show.
 */
package com.navercorp.android.smarteditor.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SEScrollableLinearLayoutManager;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput;

/**
 * 키보드를 보여주고 숨길 때 카드 모드에서는 애니메이션 및 관련 container의 마진/패딩을 조정한다.
 * 숨길 때는 Handler에 post하여 나중에 실행할 수 있다.
 */
public class SEKeyboardHelper {
    private SEEditorActivity activity;
    private Handler keyboardHandler;
    private Runnable keyboardHideTask;

    public SEKeyboardHelper(SEEditorActivity activity) {
        this.activity = activity;
        // A no-argument Handler binds to the Looper of the thread running the constructor, so
        // deferred hides run on that thread.
        keyboardHandler = new Handler();

        // Kept as one instance so removeCallbacks in showKeyboard can find and cancel it.
        keyboardHideTask = new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        };
    }

    public void showKeyboard(View v) {
        // An open voice input panel is closed through its option menus before the keyboard
        // appears.
        if (activity.getToolbarView() instanceof SEVoiceInput) {
            if (((SEVoiceInput) activity.getToolbarView()).isVoiceInputOpened()) {
                activity.getToolbarView().closeOptionMenuAll();
            }
        }

        if (SEUtils.editorMode(activity) == SEEditorMode.Mode.card) {
            // Animates from 0 only when the current right inset is smaller than the target, so a
            // card that is already widened is not animated again.
            if (getDecoratedOffset() < getTextEditingMargin()) {
                activity.getMainLayout().animateCardMarginItemDecoration(0, getTextEditingMargin());
            }
            setPaddingBottomForCursor(activity.getResources().getDimensionPixelSize(R.dimen.card_toolbar_height));
            ((SEScrollableLinearLayoutManager) activity.getMainLayout().getLayoutManager()).setScrollEnable(false);
        }

        // Cancels a hide posted by hideKeyboard(true) that has not run yet.
        keyboardHandler.removeCallbacks(keyboardHideTask);
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    private void hideKeyboard() {
        if (SEUtils.editorMode(activity) == SEEditorMode.Mode.card) {
            // Always animates from the full margin to 0 in card mode, whatever the current inset
            // is.
            activity.getMainLayout().animateCardMarginItemDecoration(getTextEditingMargin(), 0);
            ((SEScrollableLinearLayoutManager) activity.getMainLayout().getLayoutManager()).setScrollEnable(true);
            setPaddingBottomForCursor(0);
        }

        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.activity.getMainLayout();
        // The hide request needs the layout's window token, so it is made only when the layout
        // exists.
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * With true, the hide runs after the messages already queued on the Handler, and a
     * showKeyboard call before then cancels it.
     */
    public void hideKeyboard(boolean isNeedToDelay) {
        if (isNeedToDelay) {
            keyboardHandler.post(keyboardHideTask);
        } else {
            hideKeyboard();
        }
    }

    private void setPaddingBottomForCursor(int paddingBottom) {
        // Only the bottom padding changes; the other three sides are read back and kept.
        View parent = (View) activity.getMainLayout().getParent();
        parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(), paddingBottom);
    }

    /**
     * Decorated right edge minus the view's right edge gives the right-side decoration inset of
     * the focused child, which must be non-null.
     */
    private int getDecoratedOffset() {
        return activity.getMainLayout().getLayoutManager().getDecoratedRight(activity.getMainLayout().getFocusedChild())
                - activity.getMainLayout().getFocusedChild().getRight();
    }

    /**
     * Screen width minus card width, e.g. 1080 - 960 = 120 pixels.
     */
    private int getTextEditingMargin() {
        return SEUtils.getScreenSize(activity).x - activity.getAdapter().getCardSizeDeterminer().size().x;
    }
}
