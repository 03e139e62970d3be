/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.nhn.android.post.write;

public interface OnAfterProcess {

	
	public void onProcess();
	
	
}
