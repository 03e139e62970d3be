/*
 * Holds one gallery folder for the picker: its id, name, a path and picture id, plus total and
 * selected counts. Buckets sort by name but are equal, and hash, by id alone. Only id, name, path
 * and picture id travel through a Parcel. A bucket rebuilt from a Parcel therefore gets count and
 * selectedCount of 0 from the field initializers.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GalleryBucket implements Comparable<GalleryBucket>, Parcelable
{
	private String id;
	private String bucket;
	private String path;
	private int pictureId;
	/**
	 * Boxed, so setters accept null and getCount can then return null.
	 */
	private Integer count = 0;
	private Integer selectedCount = 0;

	/**
	 * bucket ID : bucket name
	 *
	 * @param id id
	 * @param bucket bucket name
	 */
	public GalleryBucket(String id, String bucket)
	{
		this.id = id;
		this.bucket = bucket;
	}

	public GalleryBucket() {}

	protected GalleryBucket(Parcel in)
	{
		// Reads in the same order writeToParcel writes; changing one without the other shifts
		// every field.
		id = in.readString();
		bucket = in.readString();
		path = in.readString();
		pictureId = in.readInt();
	}

	@Override
	public int compareTo(GalleryBucket another)
	{
		// Case-sensitive String order; a null name on this bucket throws NullPointerException.
		return this.bucket.compareTo(another.getBucket());
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof GalleryBucket)) {
			return false;
		}
		String id = ((GalleryBucket) o).getId();
		// TextUtils.equals counts two null ids as equal, matching hashCode returning 0 for null.
		return TextUtils.equals(this.getId(), id);
	}

	@Override
	public int hashCode()
	{
		return getId() == null ? 0 : getId().hashCode();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Counts are not written, so they are lost across a Parcel.
		dest.writeString(id);
		dest.writeString(bucket);
		dest.writeString(path);
		dest.writeInt(pictureId);
	}

	public String getBucket()
	{
		return bucket;
	}

	public Integer getCount()
	{
		return count;
	}

	public String getId()
	{
		return id;
	}

	public String getPath()
	{
		return path;
	}

	public int getPictureId()
	{
		return pictureId;
	}

	public Integer getSelectedCount()
	{
		return selectedCount;
	}

	public void setBucket(String bucket)
	{
		this.bucket = bucket;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setPictureId(int pictureId)
	{
		this.pictureId = pictureId;
	}

	public void setSelectedCount(Integer selectedCount)
	{
		this.selectedCount = selectedCount;
	}

	public static final Creator<GalleryBucket> CREATOR = new Creator<GalleryBucket>()
	{
		@Override
		public GalleryBucket createFromParcel(Parcel in)
		{
			return new GalleryBucket(in);
		}

		@Override
		public GalleryBucket[] newArray(int size)
		{
			return new GalleryBucket[size];
		}
	};
}
