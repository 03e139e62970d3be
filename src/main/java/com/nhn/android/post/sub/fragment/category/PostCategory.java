/*
 * One post category bound from JSON: name, number, type and sort order. Numeric keys missing from
 * the payload stay 0.
 */
package com.nhn.android.post.sub.fragment.category;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra keys in the payload are ignored instead of failing the binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostCategory {

	String categoryName;
	int categoryNo;
	String categoryType;
	int sortNo;

	public String getCategoryName() {
		return categoryName;
	}

	public int getCategoryNo() {
		return categoryNo;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryNo(int categoryNo) {
		this.categoryNo = categoryNo;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
}
