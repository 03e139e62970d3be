/*
 * One table-of-contents entry, a clip number and title read from JSON; toEpubData turns each into
 * a navigation item linking to that clip.
 */
package com.nhn.android.post.viewer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class TableOfContentVO {
	private String clipNo;
	private String title;

	public String getClipNo() {
		return clipNo;
	}

	public String getTitle() {
		return title;
	}

	public void setClipNo(String clipNo) {
		this.clipNo = clipNo;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
