/*
 * Contract between the viewer host and its pages: MugViewPagerAdapter reads the spine list and
 * post metadata here to build fragments, and navigates through the inherited PageChanger's
 * gotoPage. The rest covers reload, JavaScript calls into pages, link-type jumps, the back key and
 * font size.
 */
package com.nhn.android.post.viewer.viewer;

import android.view.GestureDetector;

import com.nhn.android.post.viewer.viewer.fragment.MugBaseViewerFragment;
import com.nhn.android.post.viewer.viewer.fragment.MugLinkViewerFragment;

import java.util.List;

public interface MugViewerAdapter extends PageChanger {

	public void reload();

	public String getVolumeNo();

	public String getAuthorNo();

	public int getViewType();

	public MugTemplateType getMugTemplateType();

	public String getSearchKeyword();

	public String getSearchRank();

	public List<MugSpine> getMugSpineList();

	public MugBaseViewerFragment getCurrentWebViewFragment();

	public GestureDetector.OnGestureListener getGestureListener();

	public void callJavaScriptFunction(String key, JavascriptResultListener listener);

	public boolean callJavaScriptFunction(int position, String key, JavascriptResultListener listener);

	/**
	 * Receives the string value produced by a callJavaScriptFunction call.
	 */
	public interface JavascriptResultListener {
		public void onResult(String value);
	}

	public void gotoFirstForLinkType();

	public void gotoClip9999ForLinkType();

	public void gotoAuthorWordForLinkType();

	public void reloadAuthorPage();

	public boolean backKeyDown();

	public void controlFontSize(FontSizeType fontSizeType);

	public FontSizeType getCurrentFontSizeType();

	public void setNewFragment(MugLinkViewerFragment newFragment);

}
