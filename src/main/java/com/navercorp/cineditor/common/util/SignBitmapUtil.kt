/*
 * Maps a sign between view pixels and fractions of the player size, and loads its image upright.
 * calcBitmapSizePixelToPrism and calcBitmapSizePrismToPixel convert in opposite directions, and
 * getRightOrientedBitmap uses shouldSwapWidthAndHeight to fit the rotated size into the bounds.
 */
package com.navercorp.cineditor.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.View
import androidx.exifinterface.media.ExifInterface
import com.navercorp.apollo.uisupport.util.Quadruple
import com.navercorp.cineditor.model.sticker.StickerClip
import kotlin.math.min

/**
 * Converts a sign between the view's pixels and the engine's form: the centre as a fraction of the
 * player size and the size as a fraction of the player size.
 */
object SignBitmapUtil {

    /**
     * True for the four EXIF orientations that turn the image a quarter turn; for these the
     * upright width is the stored height.
     */
    fun shouldSwapWidthAndHeight(orientation: Int): Boolean =
        orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
            orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE

    fun calcBitmapSizePixelToPrism(signView: View, parent: View): Quadruple<Float, Float, Float, Float> {
        // The size includes the view's scale, but the centre uses the unscaled width, because with
        // the default centre pivot, scaling leaves the centre in place. Example: width 100, scaleX
        // 2 and x 50 in a 400-wide parent give a centre of 0.25 and a width of 0.5.
        val width = signView.width * signView.scaleX
        val height = signView.height * signView.scaleY
        val centerX = signView.x + signView.width / 2f
        val centerY = signView.y + signView.height / 2f
        return Quadruple(centerX / parent.width, centerY / parent.height, width / parent.width, height / parent.height)
    }

    fun calcBitmapSizePrismToPixel(sticker: StickerClip, parent: View): Quadruple<Float, Float, Float, Float> {
        val width = sticker.scaleX * parent.width
        val height = sticker.scaleY * parent.height
        // Returns left, top, width and height. The top-left is the centre fraction times the
        // parent size, minus half the scaled size; e.g. x 0.25 and scaleX 0.5 in a 400 px parent
        // give left 0 and width 200.
        return Quadruple(sticker.x * parent.width - width / 2f, sticker.y * parent.height - height / 2f, width, height)
    }

    /**
     * The sign's image turned upright by its EXIF orientation and scaled down to fit the bounds.
     */
    fun getRightOrientedBitmap(sticker: StickerClip, maxWidth: Int, maxHeight: Int): Bitmap {
        val source = BitmapFactory.decodeFile(sticker.filePath)
        val orientation = ExifInterface(sticker.filePath)
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val matrix = Matrix().apply {
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> postRotate(270f)
                ExifInterface.ORIENTATION_TRANSPOSE -> { postRotate(90f); postScale(-1f, 1f) }
                ExifInterface.ORIENTATION_TRANSVERSE -> { postRotate(270f); postScale(-1f, 1f) }
            }
            // The bound check uses the size after rotation, so a 4000x3000 image tagged ROTATE_90
            // is compared as 3000 wide by 4000 high.
            val w = if (shouldSwapWidthAndHeight(orientation)) source.height else source.width
            val h = if (shouldSwapWidthAndHeight(orientation)) source.width else source.height
            // The scale is capped at 1, so small images are never enlarged; e.g. 3000x4000 into
            // 1080x1920 gives min(0.36, 0.48) = 0.36.
            val scale = min(1f, min(maxWidth / w.toFloat(), maxHeight / h.toFloat()))
            postScale(scale, scale)
        }
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }
}
