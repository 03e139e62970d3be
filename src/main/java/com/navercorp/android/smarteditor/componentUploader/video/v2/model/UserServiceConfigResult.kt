/*
 * Holds editor, infrastructure and user settings as nested data classes whose property names match
 * JSON keys, so Gson can fill and write them by reflection. editorInfo and infraInfo are declared
 * non-null, while userInfo may be null. toJsonString turns the whole tree back into a JSON string.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class UserServiceConfigResult(
    val editorInfo: EditorInfo,
    val infraInfo: InfraInfo,
    val userInfo: UserInfo?
) {
    data class EditorInfo(
        val serverHost: String?,
        val placesMapInfo: PlacesMapInfo?
    ) {
        /**
         * Each SerializedName binds a hyphenated JSON key, such as image-place1-x1, to an
         * underscore-named property, because a hyphen cannot appear in a Kotlin identifier.
         * Without the annotation, Gson would look for the key image_place1_x1 instead.
         */
        data class PlacesMapInfo(
            @SerializedName("image-place1-x1")
            val image_place1_x1: String?,

            @SerializedName("image-place1-x2")
            val image_place1_x2: String?,

            @SerializedName("image-place2-x1")
            val image_place2_x1: String?,

            @SerializedName("image-place2-x2")
            val image_place2_x2: String?,

            @SerializedName("image-place3-x1")
            val image_place3_x1: String?,

            @SerializedName("image-place3-x2")
            val image_place3_x2: String?,

            @SerializedName("image-place4-x1")
            val image_place4_x1: String?,

            @SerializedName("image-place4-x2")
            val image_place4_x2: String?,

            @SerializedName("image-place5-x1")
            val image_place5_x1: String?,

            @SerializedName("image-place5-x2")
            val image_place5_x2: String?,

            @SerializedName("image-dot-x1")
            val image_dot_x1: String?,

            @SerializedName("image-dot-x2")
            val image_dot_x2: String?,

            @SerializedName("image-marker-x1")
            val image_marker_x1: String?,

            @SerializedName("image-marker-x2")
            val image_marker_x2: String?,

            @SerializedName("image-marker-selected-x1")
            val image_marker_selected_x1: String?,

            @SerializedName("image-marker-selected-x2")
            val image_marker_selected_x2: String?
        )
    }

    data class InfraInfo(
        val photoInfra: PhotoInfraInfo,
        val videoInfra: VideoInfraInfo
    ) {
        /**
         * Only the thumbnail types and thumbnailDomain are declared nullable; the service name,
         * image domain and upload host are declared non-null.
         */
        data class PhotoInfraInfo(
            val pcThumbnailDefaultType: String?,
            val mobileThumbnailDefaultType: String?,
            val photoinfraServiceName: String,
            val imageDomain: String,
            val thumbnailDomain: String?,
            val photoUploadHost: String
        )

        data class VideoInfraInfo(
            val warpHost: String,
            val serviceId: String,
            val nexusHost: String
        )
    }

    data class UserInfo(
        val pageId: String?,
        val userId: String?
    )

    /**
     * Builds a new Gson with default settings on each call. With those defaults, null properties
     * such as an absent userInfo are left out of the output, and PlacesMapInfo fields are written
     * under their hyphenated names.
     */
    fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
