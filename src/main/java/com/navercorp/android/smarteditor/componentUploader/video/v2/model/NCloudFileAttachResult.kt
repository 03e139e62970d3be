/*
 * Carries the outcome of a video attach, a success flag plus the attached file's name, size and
 * id, and lets it be passed between Android components through Parcel. The outer writeToParcel
 * writes the flag as one byte and then the nested NCloudFileInfo, which writes its own three
 * fields. Each Parcel constructor reads the same values back in the same order. errorType is not
 * part of the parcel, and toString renders the object as JSON with Gson.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

/**
 * 동영상 첨부 결과 관련 정보를 담은 모델.
 */
class NCloudFileAttachResult() : Parcelable {

    /*
        성공 유무
     */
    var isSuccess = true

    /**
     * API에서 error 반환시 해당 error의 타입.
     */
    var errorType: Any? = null

    /*
        동영상 첨부 결과
     */
    lateinit var result: NCloudFileInfo

    /**
     * A parcel that gives back no result makes !! throw. errorType is not read here, so it stays
     * null.
     */
    constructor(parcel: Parcel) : this() {
        isSuccess = parcel.readByte() != 0.toByte()
        result = parcel.readParcelable(NCloudFileInfo::class.java.classLoader)!!
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * 첨부된 동영상의 정보를 담은 내부 모델
     */
    class NCloudFileInfo() : Parcelable {

        lateinit var fileName: String
        var fileSize: Long = 0
        lateinit var id: String

        /**
         * Reads in the same order writeToParcel writes. A null string is read as empty, so both
         * lateinit fields end up set.
         */
        constructor(parcel: Parcel) : this() {
            fileName = parcel.readString() ?: ""
            fileSize = parcel.readLong()
            id = parcel.readString() ?: ""
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fileName)
            parcel.writeLong(fileSize)
            parcel.writeString(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<NCloudFileInfo> {
            override fun createFromParcel(parcel: Parcel): NCloudFileInfo {
                return NCloudFileInfo(parcel)
            }

            override fun newArray(size: Int): Array<NCloudFileInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The byte-then-parcelable order must match the Parcel constructor. result must be set before
     * this runs, or reading the lateinit field throws.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isSuccess) 1 else 0)
        parcel.writeParcelable(result, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NCloudFileAttachResult> {
        override fun createFromParcel(parcel: Parcel): NCloudFileAttachResult {
            return NCloudFileAttachResult(parcel)
        }

        override fun newArray(size: Int): Array<NCloudFileAttachResult?> {
            return arrayOfNulls(size)
        }
    }

}
