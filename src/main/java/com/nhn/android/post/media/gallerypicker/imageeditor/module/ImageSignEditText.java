/*
 * EditText used for signature text that enforces its max-line setting while drawing, and can take
 * over the back key. Every draw compares the text with the last text that fit. When the line count
 * exceeds the limit and the text has changed, it removes one character and returns before drawing,
 * and the resulting setText leads to another draw. When a back-key listener is set, back presses
 * go to it before the input method handles them.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ImageSignEditText extends EditText {

	/**
	 * Cleared by destory. While it is null, back presses get the default behaviour.
	 */
	OnEditTextBackKeyListener onBackKeyListener;

	public interface OnEditTextBackKeyListener {
		public void onPressedBackKey();
	}

	public ImageSignEditText(Context context) {
		super(context);
	}

	public ImageSignEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Last text that fit within the limit. A change is needed before a character is removed, so a
	 * draw with unchanged text cannot remove one again.
	 */
	String prevText = "";
	/**
	 * 0 disables the limit. It is set only through setMaxLines.
	 */
	private int maxLines = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		CharSequence newText = getText();
		String strText = newText.toString();
		if (maxLines > 0 && maxLines < getLineCount() && strText.compareTo(prevText) != 0) {
			// Over the line limit: drop the character before the cursor.
			int nPos = getSelectionStart();
			// With the cursor at the start, drop the last character instead.
			if (nPos <= 0) {
				nPos = newText.length();
			}

			// For example, text "abc" with the cursor at 3 becomes "ab", and the selection moves
			// to 2.
			strText = newText.subSequence(0, nPos <= 0 ? 0 : nPos - 1).toString();
			if (nPos != newText.length()) {
				strText += newText.subSequence(nPos, newText.length()).toString();
			}
			setText(strText);
			// The cursor stays just after the kept prefix, at the position where the removed
			// character was.
			setSelection(nPos - 1);
			return;
		} else {
			prevText = strText;
		}

		// Don't forget to call the parent method, or text may not display!
		super.onDraw(canvas);
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Consumes only the key-down event, and only when a listener is set. Otherwise the input
		// method's default handling applies.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && onBackKeyListener != null) {
			onBackKeyListener.onPressedBackKey();
			return true;
		} else
			return super.onKeyPreIme(keyCode, event);
	}

	public void destory() {
		this.onBackKeyListener = null;
	}

	public void setOnEditTextBackKeyListener(OnEditTextBackKeyListener onBackKeyListener) {
		this.onBackKeyListener = onBackKeyListener;
	}

}
