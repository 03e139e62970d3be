/*
 * Edit text used for sign input that limits the number of visible lines and reports the back key
 * to a listener. Line limiting runs at draw time: when text changes and wraps past the limit, one
 * character is removed and the draw is skipped, otherwise the text is recorded and drawn. Back key
 * presses go to the listener before the input method sees them, when one is set.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ImageSignEditText extends EditText {

	/**
	 * Last text that was drawn within the limit; unchanged text is drawn as is, so trimming
	 * happens only when the text differs from this.
	 */
	String prevText = new String();
	/**
	 * Copy of the limit set through setMaxLines, since the trim check in onDraw reads it; 0 turns
	 * trimming off.
	 */
	private int maxLines = 0;
	OnEditTextBackKeyListener onBackKeyListener;

	public ImageSignEditText(Context context) {
		super(context);
	}

	public ImageSignEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String str = this.getText().toString();
		// All three conditions must hold: a positive limit, more wrapped lines than allowed, and
		// text that differs from the last drawn text.
		if (maxLines > 0 && maxLines < getLineCount() && str.compareTo(prevText) != 0) {
			// drop the character just before the cursor when the line limit is exceeded
			int selectionEnd = getSelectionStart();
			// with the cursor at the start, drop the last character instead
			if (selectionEnd <= 0) {
				// For example, "abcd" with the cursor at 0 becomes "abc".
				selectionEnd = str.length();
			}
			// With "abcd" and the cursor at 2, head is "a" and the tail "cd" is appended, giving
			// "acd" with the cursor placed at 1.
			String head = str.subSequence(0, selectionEnd <= 0 ? 0 : selectionEnd - 1).toString();
			setText(selectionEnd != str.length()
					? head + str.subSequence(selectionEnd, str.length()).toString()
					: head);
			// This branch does not call super.onDraw; the text change from setText leads to a new
			// draw pass that runs the check again.
			setSelection(selectionEnd - 1);

		} else {
			// Recorded only when the text is drawn, so the next check compares against text that
			// fit the limit.
			prevText = str;
			super.onDraw(canvas);
		}
	}
	
	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key-down of back is consumed; the matching key-up still goes to the default
		// handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				if(onBackKeyListener != null) {
                    onBackKeyListener.onPressedBackKey();
					return true; // 명시해주지 않으면 작동하지 않음
				}
			} 
		}
		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * Drops the listener so later back presses fall through to the default handling.
	 */
	public void destory() {
		onBackKeyListener = null;
	}

	public void setOnEditTextBackKeyListener(OnEditTextBackKeyListener onBackKeyListener) {
		this.onBackKeyListener = onBackKeyListener;
	}

	public interface OnEditTextBackKeyListener {
		void onPressedBackKey();
	}
}
