/*
 * Serializable, Jackson-bound bundle of posting settings: comment type and order, open type,
 * blocked-user and terms flags, Facebook and Twitter link flags, a category list and a list of
 * Series entries. JSON keys starting with "is" are bound through @JsonProperty on the fields.
 * setBoardSelection is the one setter that changes what it is given, because it HTML-unescapes
 * each Series name. getSeriesSelection then returns that same list.
 */
package com.nhn.android.post.write.metainfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaDataVO implements Serializable {

	/**
	 * A fixed id keeps Java serialization from depending on an id computed from the class shape.
	 */
	private static final long serialVersionUID = 7542882351359503268L;
	
	@JsonProperty("cmtType")
	private int cmtType;

	@JsonProperty("comOrderType")
	private int comOrderType;

	@JsonProperty("isBlockedUser")
	private boolean blockedUser;

	private List<SeriesCategory> categoryList;
	private ArrayList<Series> boardSelection;
	
	private int openType;
	
	@JsonProperty("isTermsAccepted")
	private boolean termsAccepted;
	
	@JsonProperty("isLinkFacebook")
	private boolean isLinkFacebook;
	
	@JsonProperty("isLinkTwitter")
	private boolean isLinkTwitter;

	// GETTER
	public List<SeriesCategory> getCategoryList() {
		return categoryList;
	}

	public int getCmtType() {
		return cmtType;
	}

	public int getComOrderType() {
		return comOrderType;
	}

	public int getOpenType() {
		return openType;
	}

	/**
	 * Returns the list stored by setBoardSelection, with its names already unescaped.
	 */
	public ArrayList<Series> getSeriesSelection() {
		return boardSelection;
	}

	public boolean isBlockedUser() {
		return blockedUser;
	}
	
	public boolean isLinkFacebook() {
		return isLinkFacebook;
	}
	
	public boolean isLinkTwitter() {
		return isLinkTwitter;
	}

	public boolean isTermsAccepted() {
		return termsAccepted;
	}

	// SETTER
	public void setBlockedUser(boolean blockedUser) {
		this.blockedUser = blockedUser;
	}

	public void setCategoryList(List<SeriesCategory> categoryList) {
		this.categoryList = categoryList;
	}
	
	public void setBoardSelection(ArrayList<Series> boardSelection) {
		this.boardSelection = boardSelection;
		// Each name is HTML-unescaped in place, so "A &amp; B" becomes "A & B". The caller's list
		// and Series objects are changed directly, and a null list is stored as null.
		if (boardSelection == null) {
			return;
		}
		for (Series board : boardSelection) {
			// A null name stays null, since unescapeHtml4 returns null for null input.
			board.setName(StringEscapeUtils.unescapeHtml4(board.getName()));
		}
	}

	public void setCmtType(int cmtType) {
		this.cmtType = cmtType;
	}

	public void setComOrderType(int comOrderType) {
		this.comOrderType = comOrderType;
	}
	
	public void setLinkFacebook(boolean isLinkFacebook) {
		this.isLinkFacebook = isLinkFacebook;
	}
	
	public void setLinkTwitter(boolean isLinkTwitter) {
		this.isLinkTwitter = isLinkTwitter;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setTermsAccepted(boolean termsAccepted) {
		this.termsAccepted = termsAccepted;
	}

	/**
	 * One series entry; JSON keys it does not declare are skipped.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Series {
		private int categoryNo;
		private int seriesNo;
		private String name;
		private int openType;
		private int seriesType;

		/**
		 * Jackson builds instances through this constructor; name stays null.
		 */
		public Series() {
			openType = 0;
			seriesType = 0;
			categoryNo = 0;
		}

		/**
		 * categoryNo, openType and seriesType keep their default of 0.
		 */
		public Series(String name, int seriesNo) {
			this.name = name;
			this.seriesNo = seriesNo;
		}

		@Override
		public String toString() {
			// For example, new Series("Travel", 3) gives Series{seriesNo=3, name='Travel',
			// openType=0, seriesType=0, categoryNo=0}.
			return "Series{" + "seriesNo=" + seriesNo + ", name='" + name + '\''
					+ ", openType=" + openType + ", seriesType=" + seriesType
					+ ", categoryNo=" + categoryNo + '}';
		}

		public int getCategoryNo() {
			return categoryNo;
		}

		public String getName() {
			return name;
		}

		public int getOpenType() {
			return openType;
		}

		public int getSeriesNo() {
			return seriesNo;
		}

		public int getSeriesType() {
			return seriesType;
		}

		public void setCategoryNo(int categoryNo) {
			this.categoryNo = categoryNo;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOpenType(int openType) {
			this.openType = openType;
		}

		public void setSeriesNo(int seriesNo) {
			this.seriesNo = seriesNo;
		}

		public void setSeriesType(int seriesType) {
			this.seriesType = seriesType;
		}
	}

}
