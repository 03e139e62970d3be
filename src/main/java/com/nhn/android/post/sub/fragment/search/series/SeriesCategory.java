/*
 * Jackson-bound bean for one series category: its number, sort order, display name and nclicks
 * code. Unknown JSON fields are skipped, and the boxed Integer fields stay null when the JSON
 * leaves them out.
 */
package com.nhn.android.post.sub.fragment.search.series;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeriesCategory {

	private Integer categoryNo;
	private Integer sortNo;
	private String categoryName;
	private String nclicks;

	@Override
	public String toString() {
		// Lists all four fields, which can include null values.
		return "SeriesCategory{categoryNo=" + categoryNo + ", categoryName='" + categoryName + "', nclicks='" + nclicks + "', sortNo=" + sortNo + "}";
	}

	public String getCategoryName() {
		return categoryName;
	}

	public Integer getCategoryNo() {
		return categoryNo;
	}

	public String getNclicks() {
		return nclicks;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryNo(Integer categoryNo) {
		this.categoryNo = categoryNo;
	}

	public void setNclicks(String nclicks) {
		this.nclicks = nclicks;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

}
