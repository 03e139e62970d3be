/*
 * EditText that hands the back key to a listener before the input method sees it.
 */
package com.nhn.android.post.write;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextBackKey extends EditText {

	OnBackKeyPressed listener;
	
	public EditTextBackKey(Context context) {
		super(context);
	}
	
	public EditTextBackKey(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EditTextBackKey(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the release of the back key is delegated, and the listener's return value decides
		// whether the event is consumed. The listener must be assigned before a back key release
		// reaches this view.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			return listener.onBackKeyPressed();
		} else {
			return super.onKeyPreIme(keyCode, event);
		}
	}
	
	public interface OnBackKeyPressed {
		boolean onBackKeyPressed();
	}
}
