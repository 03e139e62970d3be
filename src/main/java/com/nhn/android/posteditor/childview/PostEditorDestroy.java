package com.nhn.android.posteditor.childview;

/**
 * Takes no arguments and returns nothing, so failures are not reported to the caller.
 */
public interface PostEditorDestroy
{
	/**
	 * view 자신 제거 처리
	 */
	void onDestroyView();
}
