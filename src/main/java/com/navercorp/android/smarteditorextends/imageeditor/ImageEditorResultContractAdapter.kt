/*
 * Builds the input Bundle that opens the image editor, turns it into an Intent for
 * ImageEditorActivity, and converts the editor's result back into a list of image paths. makeParam
 * clamps the initial index and stores a Parcelable Param under EXTRA_PARAM. It also stores launch
 * flags under EXTRA_FLAGS, but only when they are given. createIntent reads those flags back and
 * copies every extra onto the Intent. On the return path, makeResult stores the paths and
 * parseResult reads them back under the same private key, so the two must stay paired.
 */
package com.navercorp.android.smarteditorextends.imageeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio

/**
 * [ActivityResultContract]를 구현하기 위해 사용하는 유틸리티입니다.
 *
 * 이미지 에디터로 넘길 파라미터를 [Bundle]로 구성하고, 이를 이용해 [Intent]를 만들거나 결과 [Intent]를 해석합니다.
 */
class ImageEditorResultContractAdapter {
    /**
     * 이미지 에디터로 전달되는 파라미터입니다.
     */
    data class Param(
        val imagePaths: List<String>,
        val initialIndex: Int,
        val relativeSavePath: String?,
        val defaultTextSign: String?,
        val features: ArrayList<ImageEditorFeature>?,
        val ratioLimits: ArrayList<CropRatio>?,
        val squareMosaic: Boolean,
        val initialFeature: ImageEditorFeature?
    ) : Parcelable {
        /**
         * Fields are written in a fixed order that createFromParcel reads back in exactly the same
         * sequence. Each nullable value is preceded by a 1 or 0 presence marker. Enums are stored
         * by name, so renaming a constant makes valueOf throw when reading.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(imagePaths)
            parcel.writeInt(initialIndex)
            parcel.writeString(relativeSavePath)
            parcel.writeString(defaultTextSign)
            // Example: features [A, B] writes 1, 2, "A", "B", while null writes only 0.
            features?.let { featureList ->
                parcel.writeInt(1)
                parcel.writeInt(featureList.size)
                featureList.forEach { feature ->
                    parcel.writeString(feature.name)
                }
            } ?: run {
                parcel.writeInt(0)
            }
            ratioLimits?.let { ratioLimits ->
                parcel.writeInt(1)
                parcel.writeInt(ratioLimits.size)
                ratioLimits.forEach { ratio ->
                    parcel.writeString(ratio.name)
                }
            } ?: run {
                parcel.writeInt(0)
            }
            // The boolean is stored as 1 or 0, and reading treats any nonzero value as true.
            parcel.writeInt(if (squareMosaic) 1 else 0)
            initialFeature?.let { feature ->
                parcel.writeInt(1)
                parcel.writeString(feature.name)
            } ?: run {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Param> {
            /**
             * Kotlin evaluates constructor arguments left to right, which keeps these reads
             * aligned with the write order.
             */
            override fun createFromParcel(parcel: Parcel): Param = Param(
                parcel.createStringArrayList()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else arrayListOf<ImageEditorFeature>().apply {
                    // The count is read once, when the range is built, before the loop body reads
                    // each name.
                    for (index in 0 until parcel.readInt()) {
                        add(ImageEditorFeature.valueOf(parcel.readString()!!))
                    }
                },
                if (parcel.readInt() == 0) null else arrayListOf<CropRatio>().apply {
                    for (index in 0 until parcel.readInt()) {
                        add(CropRatio.valueOf(parcel.readString()!!))
                    }
                },
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ImageEditorFeature.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Unlike the other keys this one is public, so code outside the class can read the Param
         * back by this key.
         */
        const val EXTRA_PARAM = "extra_param"

        private const val EXTRA_FLAGS = "extra_flags"
        private const val EXTRA_RESULT_PATH = "extra_result_path"
        private const val NO_FLAG = -1

        /**
         * [ImageEditorResultContractAdapter.makeParam]을 이용하여 세팅한 파라미터를 이미지 에디터로 전달하기 위한
         * [Intent]를 반환합니다.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            input: Bundle
        ): Intent {
            // A missing EXTRA_FLAGS yields NO_FLAG (-1), which maps to null so the Intent keeps
            // its default flags; a stored -1 is therefore treated as absent.
            val flags = input.getInt(EXTRA_FLAGS, NO_FLAG).let {
                if (it == NO_FLAG) null else it
            }
            return Intent(context, ImageEditorActivity::class.java).apply {
                if (flags != null) {
                    this.flags = flags
                }
                // Copies the whole bundle, including EXTRA_PARAM and EXTRA_FLAGS, onto the Intent.
                putExtras(input)
            }
        }

        /**
         * 새로 생성된 이미지들의 경로를 [Intent]로부터 추출합니다.
         * 결과가 [Activity.RESULT_OK]가 아니면 null을 반환합니다.
         */
        @JvmStatic
        fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): List<String>? = if (resultCode == Activity.RESULT_OK) {
            // A successful result with no intent or no extra gives an empty list, so null signals
            // only a result code other than RESULT_OK.
            intent?.getStringArrayListExtra(EXTRA_RESULT_PATH) ?: listOf()
        } else {
            null
        }

        /**
         * 이미지 에디터에서 세팅된 이미지 경로들을 결과로 반환합니다.
         */
        @JvmStatic
        fun makeResult(resultPaths: List<String>?): Intent = Intent().apply {
            // Null resultPaths stores a null extra, which parseResult turns into an empty list.
            putStringArrayListExtra(EXTRA_RESULT_PATH, resultPaths?.toCollection(ArrayList()))
        }

        /**
         * 이미지 에디터로 필요한 파라미터를 전달하기 위해 [Bundle]을 세팅합니다.
         */
        @JvmStatic
        @JvmOverloads
        fun makeParam(
            imagePaths: List<String>,
            initialIndex: Int?,
            relativeSavePath: String? = null,
            flags: Int? = null,
            defaultTextSign: String? = null,
            features: ArrayList<ImageEditorFeature>? = null,
            ratioLimits: ArrayList<CropRatio>? = null,
            squareMosaic: Boolean = true,
            initialFeature: ImageEditorFeature? = null
        ): Bundle = (initialIndex?.takeIf { it in imagePaths.indices } ?: 0).let { index ->
            Bundle().apply {
                // The index falls back to 0 when it is null or outside imagePaths.indices. For
                // example, with 3 paths, 5 becomes 0 while 2 is kept; an empty list always gives
                // 0.
                putParcelable(
                    EXTRA_PARAM, Param(
                        imagePaths,
                        index,
                        relativeSavePath,
                        defaultTextSign,
                        features,
                        ratioLimits,
                        squareMosaic,
                        initialFeature
                    )
                )
                // The key is written only when flags are present, so createIntent otherwise sees
                // NO_FLAG.
                if (flags != null) {
                    putInt(EXTRA_FLAGS, flags)
                }
            }
        }
    }
}
