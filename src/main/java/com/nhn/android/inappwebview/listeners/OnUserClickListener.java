/*
 * Receives a click on a view together with an index and an action string.
 */
package com.nhn.android.inappwebview.listeners;

import android.view.View;

public interface OnUserClickListener {
	void onClick(View view, int which, String action);
}
