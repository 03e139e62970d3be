/*
 * Describes a remote file by its URL string, size and thumbnail URL, and can be passed through a
 * Parcel. fileName and fileURI are derived from fileUri on every read, so they follow later
 * changes to it.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class NCloudFileResult(
        var fileUri: String = "",
        var fileSize: Long = 0,
        var thumbUrl: String = "") : Parcelable {

    val fileName: String?
        get() = getFileName(fileUri)

    val fileURI: Uri
        get() = Uri.parse(fileUri)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileUri)
        parcel.writeLong(fileSize)
        parcel.writeString(thumbUrl)
    }

    class Creator : Parcelable.Creator<NCloudFileResult> {
        override fun createFromParcel(parcel: Parcel): NCloudFileResult {
            // Reads URL, size and thumbnail in the order writeToParcel writes them. A null string
            // makes !! throw.
            return NCloudFileResult(parcel.readString()!!, parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NCloudFileResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NCloudFileResult> = Creator()

        /**
         * getFileName
         * Ncloud remote file url에서 파일명을 추출합니다.
         *
         * @param ncloudFileUrl Ncloud remote file Url
         * @return 파일 명
         */
        fun getFileName(ncloudFileUrl: String): String? {
            val uri = Uri.parse(ncloudFileUrl)
            // orgresource wins over subpath. For ...?orgresource=/a/b/clip.mp4 the result is
            // clip.mp4. With neither parameter the result is null, and a trailing slash gives an
            // empty string.
            val path = uri.getQueryParameter("orgresource") ?: uri.getQueryParameter("subpath")
            return path?.split("/")?.lastOrNull()
        }

    }
}
