/*
 * Wraps the image editor launch as an ActivityResultContract whose input is the Bundle built by
 * makeParam and whose output is the list of result paths. Both the Intent creation and the result
 * parsing delegate to ImageEditorResultContractAdapter. The result is null when the result code is
 * not RESULT_OK and an empty list when no paths come back.
 */
package com.navercorp.android.smarteditorextends.imageeditor

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio

class SimpleImageEditorResultContract : ActivityResultContract<Bundle, List<String>?>() {
    override fun createIntent(context: Context, input: Bundle): Intent =
        ImageEditorResultContractAdapter.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): List<String>? =
        ImageEditorResultContractAdapter.parseResult(resultCode, intent)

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
    ): Bundle = ImageEditorResultContractAdapter.makeParam(
        imagePaths,
        initialIndex,
        relativeSavePath,
        flags,
        defaultTextSign,
        features,
        ratioLimits,
        squareMosaic,
        initialFeature
    )
}
