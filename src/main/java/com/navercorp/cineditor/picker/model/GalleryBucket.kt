/*
 * Models a gallery bucket (a named group of media with an id and a type) that can be sorted by
 * name and sent through an Android Parcel. The constructor properties are written first and the
 * count, thumbnail and picture fields follow, so the Parcel constructor must read in exactly the
 * order writeToParcel writes. Because this is a data class, equality and hashing cover only
 * bucketId, bucketName and bucketType.
 */
package com.navercorp.cineditor.picker.model

import android.os.Parcel
import android.os.Parcelable

data class GalleryBucket(
        var bucketId: String?,
        var bucketName: String,
        var bucketType: Type = Type.NORMAL
) : Comparable<GalleryBucket>, Parcelable {
    enum class Type {
        SNS,
        TIME,
        LOCATION,
        ALL_MEDIA,
        ALL_PHOTO,
        ALL_VIDEO,
        NORMAL
    }

    var count: Int = 0
    var thumbPath = ""
    var pictureId: Int = 0

    /**
     * A null name in the parcel falls back to an empty string, and the type is restored from its
     * Serializable form before the body fields are read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readSerializable() as Type
    ) {
        count = parcel.readInt()
        thumbPath = parcel.readString() ?: ""
        pictureId = parcel.readInt()
    }

    /**
     * Orders only by bucketName, case-sensitively, so "Zoo" sorts before "apple". Buckets with
     * equal names compare as 0 even when their ids differ.
     */
    override fun compareTo(other: GalleryBucket): Int {
        return bucketName.compareTo(other.bucketName)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bucketId)
        parcel.writeString(bucketName)
        parcel.writeSerializable(bucketType)
        parcel.writeInt(count)
        parcel.writeString(thumbPath)
        parcel.writeInt(pictureId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GalleryBucket> {
        override fun createFromParcel(parcel: Parcel): GalleryBucket {
            return GalleryBucket(parcel)
        }

        override fun newArray(size: Int): Array<GalleryBucket?> {
            return arrayOfNulls(size)
        }
    }
}
