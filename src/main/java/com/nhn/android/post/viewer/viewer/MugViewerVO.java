/*
 * Holds the settings a viewer is opened with. Template type, author id and number, volume number,
 * view type and gesture listener are fixed at construction. Clip number, search keyword and rank
 * are optional, stay null until their setters run, and setSearch assigns keyword and rank
 * together. MugViewerAdapterImpl reads the template type to pick its layout, the view type to flag
 * preview mode, the gesture listener for its pager's detector and the clip number for the link
 * fragment.
 */
package com.nhn.android.post.viewer.viewer;

import android.view.GestureDetector;

public class MugViewerVO {

	private final MugTemplateType templateType;
	private final String authorId;
	private final String volumeNo;
	private final String authorNo;
	@Deprecated
	private final int viewType;
	private final GestureDetector.OnGestureListener gestureListener;
	
	
	private String searchKeyword;
	private String searchRank;
	private String clipNo;
	
	public MugViewerVO(MugTemplateType templateType, String authorId, String volumeNo, String authorNo, int viewType, GestureDetector.OnGestureListener gestureListener) {
		this.templateType = templateType;
		this.authorId = authorId;
		this.volumeNo = volumeNo;
		this.authorNo = authorNo;
		this.viewType = viewType;
		this.gestureListener = gestureListener;
		
	}

	public String getAuthorId() {
		return authorId;
	}


	public String getAuthorNo() {
		return authorNo;
	}


	public String getClipNo() {
		return clipNo;
	}


	public GestureDetector.OnGestureListener getGestureListener() {
		return gestureListener;
	}


	public String getSearchKeyword() {
		return searchKeyword;
	}


	public String getSearchRank() {
		return searchRank;
	}


	public MugTemplateType getTemplateType() {
		return templateType;
	}


	public int getViewType() {
		return viewType;
	}


	public String getVolumeNo() {
		return volumeNo;
	}


	public void setClipNo(String clipNo) {
		this.clipNo = clipNo;
	}


	public void setSearch(String keyword, String rank) {
		this.searchKeyword = keyword;
		this.searchRank = rank;
	}
	
	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}


	public void setSearchRank(String searchRank) {
		this.searchRank = searchRank;
	}	
}
