/*
 * Jackson-bound wrapper whose list holds BookMarkExist entries. Unknown JSON properties are
 * ignored, and the list stays null if the JSON has none.
 */
package com.nhn.android.post.share;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BookMarkCheckResultInner {
	private List<BookMarkExist> list;

	public List<BookMarkExist> getList() {
		return list;
	}

	public void setList(List<BookMarkExist> list) {
		this.list = list;
	}
}
