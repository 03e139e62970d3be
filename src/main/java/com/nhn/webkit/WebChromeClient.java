/*
 * Declares chrome callbacks: hiding custom views, setting up a chooser listener with a Fragment,
 * and forwarding activity results.
 */
package com.nhn.webkit;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public interface WebChromeClient {

	public interface CustomViewCallback {
		void onCustomViewHidden();
	}

	public void initChooseListener(Fragment fragment);

	public void activityResult(int requestCode, int resultCode, Intent data);
}
