/*
 * An EditText that can be made read-only, which blocks every key except center and enter. It
 * passes input-method completion commits to a single listener.
 */
package com.navercorp.android.smarteditor.location.searchview.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.widget.EditText;

// editor class
public class NCEditor extends EditText
{
	boolean mEditable = true;
	OnCommitCompletionListener mListener;

	public NCEditor(Context context)
	{
		super(context);
	}

	public NCEditor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setEditable(boolean editable)
	{
		mEditable = editable;
		setCursorVisible(editable);
		setFocusableInTouchMode(editable);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Returning false leaves other keys unhandled, so read-only text ignores typing while
		// confirm keys still get default handling.
		if (!mEditable && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER && event.getKeyCode() != KeyEvent.KEYCODE_ENTER)
		{
			return false;
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public void onCommitCompletion(CompletionInfo completion)
	{		
		// This override replaces the default handling, so when no listener is set a chosen
		// completion does nothing.
		if(mListener != null){
			mListener.onCommitCompletion(completion);
		}
	}
	
	public boolean isEditable()
	{
		return this.mEditable;
	}

	public void setOnCommitCompletionListener(OnCommitCompletionListener listener)
	{
		this.mListener = listener;
	}
	
	public interface OnCommitCompletionListener{
		void onCommitCompletion(CompletionInfo text);
	}
}
