/*
 * Represents one table-of-contents entry: id, href, title, nesting depth and a hidden flag.
 * subLink and pageNo are filled in later through setters. It is Parcelable so entries can move
 * between Android components. The constructor and writeToParcel must keep the same field order:
 * id, href, title, depth, isHidden, subLink, pageNo.
 */
package com.nhn.android.post.viewer.viewer;

import android.os.Parcel;
import android.os.Parcelable;

public class MugNavigation implements Parcelable {

	private String id;
	private String href;
	private String title;
	private int depth;
	private boolean isHidden;

	private String subLink;
	private int pageNo;

	/**
	 * subLink starts null and pageNo starts 0 until setSubLink and setPageNo are called.
	 */
	public MugNavigation(String id, String href, String title, int depth, boolean isHidden) {
		this.id = id;
		this.href = href;
		this.title = title;
		this.depth = depth;
		this.isHidden = isHidden;
	}

	public MugNavigation(Parcel parcel) {
		this.id = parcel.readString();
		this.href = parcel.readString();
		this.title = parcel.readString();
		this.depth = parcel.readInt();
		// The flag travels as the text "true" or "false". Boolean.parseBoolean turns anything
		// other than "true" (ignoring case), including null, into false.
		this.isHidden = Boolean.parseBoolean(parcel.readString());

		this.subLink = parcel.readString();
		this.pageNo = parcel.readInt();
	}

	@Override
	public String toString() {
		return "id=" + id + " href=" + href + " title=" + title + " depth=" + depth + " subLink=" + subLink + " pageNo=" + pageNo + " isHidden=" + isHidden;
	}

	public static final Parcelable.Creator<MugNavigation> CREATOR = new Parcelable.Creator<MugNavigation>() {
		@Override
        public MugNavigation[] newArray(int size) {
			return new MugNavigation[size];
		}

		@Override
        public MugNavigation createFromParcel(Parcel parcel) {
			return new MugNavigation(parcel);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(href);
		dest.writeString(title);
		dest.writeInt(depth);
		// String.valueOf writes the flag as "true" or "false", which the Parcel constructor parses
		// back.
		dest.writeString(String.valueOf(isHidden));

		dest.writeString(subLink);
		dest.writeInt(pageNo);
	}

	@Override
    public int describeContents() {
		return 0;
	}

	public int getDepth() {
		return depth;
	}

	public String getHref() {
		return href;
	}

	public String getId() {
		return id;
	}

	public int getPageNo() {
		return pageNo;
	}

	public String getSubLink() {
		return subLink;
	}

	public String getTitle() {
		return title;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setSubLink(String subLink) {
		this.subLink = subLink;
	}

}
