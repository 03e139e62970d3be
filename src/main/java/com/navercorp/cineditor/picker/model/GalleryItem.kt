/*
 * Holds one media entry's path, MIME type, id, capture time, size, orientation, video length,
 * generation format and bucket id, and moves it through an Android Parcel. The Parcel constructor
 * reads fields in the same order writeToParcel writes them. Changing one order without the other
 * shifts every later field.
 */
package com.navercorp.cineditor.picker.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

open class GalleryItem(
    var path: String?,
    val mimeType: String
) : Parcelable {
    constructor(mimeType: String) : this(null, mimeType)

    var id: String? = null
    var dateTaken: Long = 0
    var width: Int = 0
    var height: Int = 0
    var orientation: Int = 0
    var videoDuration: Long = 0
    /**
     * Holds one of the GenerationFormat Int constants and stays UNCHECKED until it is set.
     */
    var generationFormat = GenerationFormat.UNCHECKED
    var bucketId: String? = null

    /**
     * Splits videoDuration, in milliseconds, into whole minutes and leftover seconds, so 125000
     * gives "02:05". Minutes are not wrapped into hours, so 3700000 gives "61:40".
     */
    fun getFormattedDuration(): String {
        val minutes = videoDuration / (60 * 1000)
        val seconds = (videoDuration / 1000) % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /**
     * A null MIME type in the parcel becomes an empty string, while path, id and bucketId stay
     * nullable.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString() ?: "") {
        id = parcel.readString()
        dateTaken = parcel.readLong()
        width = parcel.readInt()
        height = parcel.readInt()
        orientation = parcel.readInt()
        videoDuration = parcel.readLong()
        generationFormat = parcel.readInt()
        bucketId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(mimeType)
        parcel.writeString(id)
        parcel.writeLong(dateTaken)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(orientation)
        parcel.writeLong(videoDuration)
        parcel.writeInt(generationFormat)
        parcel.writeString(bucketId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GalleryItem> {
        override fun createFromParcel(parcel: Parcel): GalleryItem {
            return GalleryItem(parcel)
        }

        override fun newArray(size: Int): Array<GalleryItem?> {
            return arrayOfNulls(size)
        }
    }

    object MimeType {
        const val IMAGE = "image/*"
        const val EXTRA = "extra/*"
        const val VIDEO = "video/*"
    }

    object GenerationFormat {
        const val NORMAL = 0
        const val VR360 = 1
        const val ANIMATION_GIF = 2
        const val UNCHECKED = 99
    }
}
