/*
 * Defines five fixed aspect ratios, each with a label and an icon resource, and picks the one
 * closest to a media's shape. getMediaOriginSize reads a clip's pixel size. For images it uses the
 * decoded bounds, swapped according to EXIF orientation; for video it uses the extractor's surface
 * size. getRatioTypeFromAbsoluteRatio compares height/width with each entry's yRatio/xRatio and
 * keeps the smallest difference.
 */
package com.navercorp.cineditor.model

import android.graphics.BitmapFactory
import android.util.Size

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.exifinterface.media.ExifInterface

import com.navercorp.apollo.uisupport.util.VideoUtils
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.util.SignBitmapUtil
import com.navercorp.vtech.vodsdk.decoder.MediaInfoExtractor
import com.navercorp.vtech.vodsdk.editor.models.clips.ImageMediaClipModel
import com.navercorp.vtech.vodsdk.editor.models.clips.MediaClipBaseModel

enum class AspectRatio(val xRatio:Int,
                       val yRatio: Int,
                       @StringRes val strResId: Int,
                       @DrawableRes val drawableResId: Int) {
    // 반드시 순서대로 정의
    RATIO_16_9(16, 9, R.string.cineditor_aspect_ratio_16_9, R.drawable.cineditor_selector_se_ratio_16),
    RATIO_4_3(4,3, R.string.cineditor_aspect_ratio_4_3, R.drawable.cineditor_selector_se_ratio_4),
    RATIO_1_1(1,1, R.string.cineditor_aspect_ratio_1_1, R.drawable.cineditor_selector_se_ratio_1),
    RATIO_3_4(3,4, R.string.cineditor_aspect_ratio_3_4, R.drawable.cineditor_selector_se_ratio_3),
    RATIO_9_16(9,16, R.string.cineditor_aspect_ratio_9_16, R.drawable.cineditor_selector_se_ratio_9)
    ;

    companion object {
        // 원본과의 비율 차이를 최소화 하여 AspectRatio 반환
        // ABS(y / x - 세로 / 가로) 값을 비교
        fun getRatioTypeFromAbsoluteRatio(width: Int, height: Int, rotation: Int): AspectRatio {
            // When VideoUtils.isRotated reports true, width and height are swapped so the
            // comparison uses the displayed shape.
            val h = if (VideoUtils.isRotated(rotation)) width else height
            val w = if (VideoUtils.isRotated(rotation)) height else width
            // The default survives only if no difference is below Float.MAX_VALUE, such as when w
            // is 0 and h/w becomes infinite or NaN.
            var ratio: AspectRatio = RATIO_16_9
            var minDiff = Float.MAX_VALUE
            // Entries are checked in declaration order, and only a strictly smaller difference
            // replaces the pick, so a tie keeps the earlier entry. For example, 1920x1080 with no
            // rotation gives 0.5625, which exactly equals 9/16, so RATIO_16_9 returns at once.
            for (r in AspectRatio.values()) {
                val diff = Math.abs(calculateAbsoluteRatio(r) - (h.toFloat() / w.toFloat()))
                if (diff == 0.0f) {
                    return r
                } else if (diff < minDiff) {
                    minDiff = diff
                    ratio = r
                }
            }
            return ratio
        }

        // 비율의 절대값 계산
        private fun calculateAbsoluteRatio(ratioType: AspectRatio): Float {
            // Converting xRatio to Float makes this a float division, so RATIO_4_3 gives 0.75
            // rather than integer 0.
            return ratioType.yRatio / ratioType.xRatio.toFloat()
        }

        fun getMediaOriginSize(curMediaClip: MediaClipBaseModel): Size {
            val mediaWidth: Int
            val mediaHeight: Int
            if (curMediaClip is ImageMediaClipModel) {
                val bitmapOptions = BitmapFactory.Options()
                // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
                // decodes no pixels.
                bitmapOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFile(curMediaClip.getMediaPath(), bitmapOptions)
                if (shouldSwapWidthAndHeight(curMediaClip.getMediaPath())) {
                    mediaWidth = bitmapOptions.outHeight
                    mediaHeight = bitmapOptions.outWidth
                } else {
                    mediaWidth = bitmapOptions.outWidth
                    mediaHeight = bitmapOptions.outHeight
                }
            } else {
                // The video branch uses the surface size directly and applies no EXIF-style swap.
                val mediaInfoExtractor = MediaInfoExtractor.create(null, curMediaClip.getMediaPath(), false)
                val videoMediaInfo = mediaInfoExtractor.extractDefaultVideoMediaInfo()
                mediaWidth = videoMediaInfo.getSurfaceWidth()
                mediaHeight = videoMediaInfo.getSurfaceHeight()
            }
            return Size(mediaWidth, mediaHeight)
        }

        // 이미지가 angle 0이 아닌경우 width / height 스왑이 필요하다.
        private fun shouldSwapWidthAndHeight(filePath: String): Boolean {
            // A missing orientation tag falls back to ORIENTATION_NORMAL.
            val exifInterface = ExifInterface(filePath)
            val orientation =
                exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            return SignBitmapUtil.shouldSwapWidthAndHeight(orientation)
        }
    }
}
