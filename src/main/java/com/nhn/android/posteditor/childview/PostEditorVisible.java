package com.nhn.android.posteditor.childview;

import com.nhn.android.posteditor.PostEditorRenderMode;

/**
 * Lets children release images when scrolled out of the visible range and reload them when they
 * come back.
 */
public interface PostEditorVisible {

	/**
	 * 해당 View 목록들의 리스트중 화면에 보여야할 부분에 포함된 경우 호출
	 */
	public void onVisible();
	
	/**
	 * 해당 View 목록들의 리스트중 화면에 보여지지 않아도 될 경우 호출
	 */
	public void onInvisible(PostEditorRenderMode renderMode);
}
