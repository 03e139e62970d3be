/*
 * An EditText that can drop key events and that forwards input-method completion commits to one
 * listener. When mEditable is false, dispatchKeyEvent refuses every key except DPAD_CENTER and
 * ENTER. NCSearchText reads isEditable to decide whether DPAD_CENTER should raise the soft
 * keyboard.
 */
package com.nhn.android.post.write.location.searchview.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.widget.EditText;

/**
 * EditText 이면서 onKeyDown에 대한 처리를 위해 별도의 클래스 구성함.
 */
public class NCEditor extends EditText
{
    boolean mEditable = true;
    /**
     * Only one listener is kept; setting another replaces it.
     */
    OnCommitCompletionListener mListener;

    public NCEditor(Context context)
    {
        super(context);
    }

    public NCEditor(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (!mEditable)
        {
            // only DPAD_CENTER and ENTER pass through while not editable
            if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER
                    && event.getKeyCode() != KeyEvent.KEYCODE_ENTER)
                return false;
        }

        // Returning false above leaves the event unhandled, so it never reaches the EditText's own
        // key handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Does not call super, so a committed completion goes only to the registered listener; with
     * none set, it is ignored.
     */
    @Override
    public void onCommitCompletion(CompletionInfo text)
    {
        if (mListener != null)
        {
            mListener.onCommitCompletion(text);
        }
    }

    public boolean isEditable()
    {
        return mEditable;
    }

    public void setOnCommitCompletionListener(OnCommitCompletionListener listener)
    {
        mListener = listener;
    }

    public interface OnCommitCompletionListener
    {
        public void onCommitCompletion(CompletionInfo text);
    }
}
