/*
 * Represents one manifest entry: id, href, properties, media type and clip number. It is
 * Parcelable so it can move between Android components. An entry with a null id counts as empty,
 * and EMPTY_MANIFEST is such an entry, built by the no-argument constructor.
 */
package com.nhn.android.post.viewer.viewer;

import android.os.Parcel;
import android.os.Parcelable;

public class MugManifest implements Parcelable {

	public static MugManifest EMPTY_MANIFEST = new MugManifest();

	private String id;
	private String href;
	private String mediaType;
	private String properties;
	private String clipNo;

	/**
	 * The field order (href, properties, id, mediaType, clipNo) must match writeToParcel.
	 */
	public MugManifest(Parcel parcel) {
		this.href = parcel.readString();
		this.properties = parcel.readString();
		this.id = parcel.readString();
		this.mediaType = parcel.readString();
		// A failure while reading the trailing clipNo is swallowed and leaves it null, so the rest
		// of the entry still loads.
		try {
			this.clipNo = parcel.readString();
		} catch (Throwable ignore) {
		}
	}

	/**
	 * Leaves mediaType null.
	 */
	public MugManifest(String id, String href, String properties, String clipNo) {
		this(id, href, properties, null, clipNo);
	}

	public MugManifest(String id, String href, String properties, String mediaType, String clipNo) {
		this.href = href;
		this.properties = properties;
		this.id = id;
		this.mediaType = mediaType;
		this.clipNo = clipNo;
	}

	public MugManifest() {
		super();
	}

	@Override
	public String toString() {
		// clipNo is left out of this text.
		return "id : " + id + ", href : " + href + ", properties : " + properties + ", mediaType : " + mediaType;
	}

	public static final Parcelable.Creator<MugManifest> CREATOR = new Parcelable.Creator<MugManifest>() {
		@Override
        public MugManifest[] newArray(int size) {
			return new MugManifest[size];
		}

		@Override
        public MugManifest createFromParcel(Parcel parcel) {
			return new MugManifest(parcel);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(href);
		dest.writeString(properties);
		dest.writeString(id);
		dest.writeString(mediaType);
		dest.writeString(clipNo);
	}

	@Override
    public int describeContents() {
		return 0;
	}

	public String getClipNo() {
		return clipNo;
	}

	public String getHref() {
		return href;
	}

	public String getId() {
		return id;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getProperties() {
		return properties;
	}

	/**
	 * Only the id decides emptiness. An entry with an href but no id still counts as empty.
	 */
	public boolean isEmpty() {
		return id == null;
	}

	/**
	 * href is the only field that can change after construction.
	 */
	public void setHref(String href) {
		this.href = href;
	}

}
