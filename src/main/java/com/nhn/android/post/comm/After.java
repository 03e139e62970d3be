package com.nhn.android.post.comm;

/**
 * The next step of a chain, run when the current one is done.
 */
public interface After {
	void doNext();
}
