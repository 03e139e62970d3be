/*
 * Describes one entry in the gallery picker: id, mime type string, path, duration, generation
 * format and view type. Int constants give the values for generation format and view type, and
 * string constants give the mime type groups. Items are equal, and hash, by id alone. All six
 * fields go through a Parcel in one fixed order. The mime type is fixed at construction.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GalleryItem implements Parcelable
{
	private String id;

	/**
	 * Final, so only the constructors set it.
	 */
	private final String mimeType;
	private String path;
	private String duration;

	/**
	 * Starts as UNCHECKED_NORMAL (4) for every constructor but the Parcel one, which reads the
	 * stored value.
	 */
	private int generationFormat = UNCHECKED_NORMAL;

	private int viewType;

	public static final String MIME_TYPE_IMAGE = "image";
	public static final String MIME_TYPE_VIDEO = "video";
	public static final String MIME_TYPE_EXTRA = "extra";

	/**
	 * Declares no allowed values itself, so nothing checks arguments against the constants.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface MimeType {}

	/**
	 * Generation format values run 0 to 4, declared out of numeric order.
	 */
	public static final int ANIMATION_GIF = 2;
	public static final int NORMAL = 0;
	public static final int PANORAMA = 3;
	public final static int UNCHECKED_NORMAL = 4;
	public static final int VR360 = 1;

	@Retention(RetentionPolicy.SOURCE)
	public @interface GenerationFormat {}

	/**
	 * View type values run 0 to 7; an item whose view type is never set keeps 0, VIEW_TYPE_IMAGE.
	 */
	public static final int VIEW_TYPE_GIF_VIDEO = 2;
	public static final int VIEW_TYPE_CAMERA_GIF = 3;
	public static final int VIEW_TYPE_CAMERA_IMAGE = 4;
	public static final int VIEW_TYPE_CAMERA_VIDEO = 5;
	public static final int VIEW_TYPE_IMAGE = 0;
	public static final int VIEW_TYPE_IMAGE_GIF = 7;
	public static final int VIEW_TYPE_IMAGE_VR360 = 6;
	public static final int VIEW_TYPE_VIDEO = 1;

	@Retention(RetentionPolicy.SOURCE)
	public @interface ViewType {}

	/**
	 * The one-String and (String, String) constructors differ by arity: a lone string is the mime
	 * type, and with two the first is the path.
	 */
	public GalleryItem(String mimetype)
	{
		this.mimeType = mimetype;
	}

	public GalleryItem(String path, String mimeType)
	{
		this.path = path;
		this.mimeType = mimeType;
	}

	/**
	 * An int first argument selects this constructor, setting view type instead of path.
	 */
	public GalleryItem(@ViewType int viewType, String mimeType)
	{
		setViewType(viewType);
		this.mimeType = mimeType;
	}

	protected GalleryItem(Parcel in)
	{
		// Reads in the order writeToParcel writes; both must change together.
		id = in.readString();
		mimeType = in.readString();
		path = in.readString();
		duration = in.readString();
		generationFormat = in.readInt();
		viewType = in.readInt();
	}

	@Override
	public boolean equals(Object o)
	{
		// Two items with null ids are equal, consistent with hashCode giving 0.
		return o instanceof GalleryItem && TextUtils.equals(((GalleryItem) o).getId(), id);
	}

	@Override
	public int hashCode()
	{
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(mimeType);
		dest.writeString(path);
		dest.writeString(duration);
		dest.writeInt(generationFormat);
		dest.writeInt(viewType);
	}

	public static final Creator<GalleryItem> CREATOR = new Creator<GalleryItem>()
	{
		@Override
		public GalleryItem createFromParcel(Parcel in)
		{
			return new GalleryItem(in);
		}

		@Override
		public GalleryItem[] newArray(int size)
		{
			return new GalleryItem[size];
		}
	};

	public String getDuration()
	{
		return duration;
	}

	public int getGenerationFormat()
	{
		return generationFormat;
	}

	public String getId()
	{
		return id;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public String getPath()
	{
		return path;
	}

	public int getViewType()
	{
		return viewType;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public void setGenerationFormat(@GenerationFormat int generationFormat)
	{
		this.generationFormat = generationFormat;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setViewType(@ViewType int viewType)
	{
		this.viewType = viewType;
	}
}
