/*
 * Holds the TestActivity reference that TestItemClickListener reads back after casting the
 * activity's itemClickListener field.
 */
package com.nhn.android.post.test;

public class TestItemClickHandler implements TestActivity.OnTestItemClickListener {
	public final TestActivity activity;

	public TestItemClickHandler(TestActivity activity) {
		this.activity = activity;
	}

}
