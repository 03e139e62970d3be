/*
 * Loads local images at a reduced size and turns them upright according to their EXIF orientation,
 * resolves content URIs to readable file paths, and computes scale factors for the editor.
 * Decoding first reads only the bounds. calculateSampleSize then picks a power-of-two factor using
 * the orientation from getOrientationFromExif, and rotateBitmapAccordingToExifOrientation turns
 * the decoded pixels upright. getPathFromURI asks MediaStore for a file path and, in some cases
 * where none comes back, getImagePathFromUri copies the content into the cache. The remaining
 * helpers derive a memory-based resize factor and a fit scale for a transformed crop; no member
 * keeps state.
 */
package com.navercorp.android.smarteditorextends.imageeditor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.navercorp.android.smarteditorextends.imageeditor.configs.Logger
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxTransformFilterModel
import java.io.File
import java.io.FileNotFoundException
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class ImageUtils {

    companion object {

        private const val TAG = "ImageUtils"

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun sampledImageOutRect(imagePath: String, reqWidth: Int, reqHeight: Int): Rect {
            FileUtils.checkFileExist(imagePath)

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)

            val rotation = getOrientationFromExif(imagePath)
            val sampleSize =
                calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight, rotation)

            // A 90 or 270 degree orientation means the bitmap ends up rotated, so the stored width
            // and height swap places in the result.
            return if (rotation == ExifInterface.ORIENTATION_ROTATE_90 || rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                Rect(0, 0, options.outHeight / sampleSize, options.outWidth / sampleSize)
            } else {
                Rect(0, 0, options.outWidth / sampleSize, options.outHeight / sampleSize)
            }
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun decodeSampledBitmap(imagePath: String, destWidth: Int, destHeight: Int): Bitmap? {
            FileUtils.checkFileExist(imagePath)

            val orientation = getOrientationFromExif(imagePath)

            // Get Image Size Info
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)

            options.inSampleSize =
                calculateSampleSize(options.outWidth, options.outHeight, destWidth, destHeight, orientation)
            // Without resetting this flag, the second decodeFile would again return no pixels.
            options.inJustDecodeBounds = false

            if (imagePath.endsWith(".gif")) {
                options.inMutable = true
            }

            // A failed decode returns null, which the non-null bitmap parameter of the rotation
            // call rejects. That, or any other throwable such as running out of memory, is caught
            // here and yields null.
            return try {
                val bitmap = BitmapFactory.decodeFile(imagePath, options)
                rotateBitmapAccordingToExifOrientation(bitmap, orientation)
            } catch (e: Throwable) {
                null
            }
        }

        @JvmStatic
        fun checkImageFromPath(imagePath: String): Boolean {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)
            return options.outWidth > 0 && options.outHeight > 0 && options.outMimeType != null
        }

        @JvmStatic
        fun getPathFromURI(context: Context, content: Uri): String? {
            var filePath: String? = null
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            if (DocumentsContract.isDocumentUri(context, content)) {
                val wholeID = DocumentsContract.getDocumentId(content)
                // A document id such as "image:42" splits into the type and the id. Only the part
                // after the first colon is used as the MediaStore _ID.
                val ids = wholeID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val id = ids.getOrNull(1) ?: return getImagePathFromUri(context, content)
                val selection = MediaStore.Images.Media._ID + "=?"
                val selectionArgs = arrayOf(id)
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null
                )?.use { cursor ->
                    val columnIndex = cursor.getColumnIndex(projection[0])
                    filePath = if (cursor.moveToFirst()) cursor.getString(columnIndex) else null
                }
            } else {
                // runCatching covers providers that throw, for example when getColumnIndexOrThrow
                // finds no DATA column, so they reach the copy fallback instead of failing.
                filePath = runCatching {
                    context.contentResolver.query(content, projection, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        } else null
                    }
                }.getOrNull()
                // No file path available: copy the content into the cache instead
                if (filePath == null) {
                    filePath = getImagePathFromUri(context, content)
                }
            }
            return filePath
        }

        private fun getImagePathFromUri(context: Context, uri: Uri): String? {
            // The copy is named after the current time in milliseconds with a .jpg suffix whatever
            // the source format, so two calls within the same millisecond write to the same file.
            val filePath = System.currentTimeMillis().toString() + ".jpg"
            val tmpFile = File(
                "" + context.cacheDir + File.separator + "ImageEditor",
                filePath
            )
            tmpFile.parentFile?.run {
                if (!this.exists()) this.mkdirs()
            }
            return try {
                // A provider that gives no stream makes the function return null. Any I/O failure
                // while copying also gives null, and a partly written file may stay in the cache.
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    tmpFile.outputStream().use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                } ?: return null
                tmpFile.path
            } catch (e: Throwable) {
                null
            }
        }

        @JvmStatic
        fun calculateSampleSize(
            srcWidth: Int, srcHeight: Int, destWidth: Int, destHeight: Int, orientation: Int,
        ): Int {
            var destWidth = destWidth
            var destHeight = destHeight
            var sampleSize = 1

            // The target is given in display orientation, so for quarter-turn images it is swapped
            // to match the stored, unrotated pixel dimensions.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                val tmpWidth = destWidth
                destWidth = destHeight
                destHeight = tmpWidth
            }

            if (srcHeight > destHeight || srcWidth > destWidth) {
                val halfHeight = srcHeight / 2
                val halfWidth = srcWidth / 2
                while (halfHeight / sampleSize >= destHeight || halfWidth / sampleSize >= destWidth) {
                    sampleSize *= 2
                }
            }
            return sampleSize
        }

        @JvmStatic
        fun rotateBitmapAccordingToExifOrientation(bitmap: Bitmap, orientation: Int): Bitmap {
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> return bitmap
                ExifInterface.ORIENTATION_UNDEFINED -> return bitmap
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.setRotate(180f)
                    matrix.setScale(1f, -1f)
                }
                // Transpose and transverse combine a quarter turn with a horizontal mirror applied
                // after the rotation.
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
                else -> return bitmap
            }

            return try {
                val bmRotated =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

                // After a successful transform the source is recycled, so callers must only use
                // the returned bitmap. On failure the source is returned as is.
                if (!bitmap.isRecycled) {
                    bitmap.recycle() // release old bitmap
                }
                bmRotated
            } catch (e: Exception) {
                Logger.e(TAG, "failed to decode a bitmap: ${e.localizedMessage}", e, true)
                bitmap
            }
        }

        @JvmStatic
        fun getOrientationFromExif(imagePath: String): Int {
            // 0 is the value of ORIENTATION_UNDEFINED, so an unreadable file or missing tag leads
            // the rotation step to leave the bitmap unchanged.
            var orientation = 0
            try {
                val exif = ExifInterface(imagePath)
                orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            } catch (e: Throwable) {
                Logger.e(TAG, "Failed to retrieve EXIF data from $imagePath: ${e.localizedMessage}", e, true)
            }
            return orientation
        }

        @JvmStatic
        fun getBitmapResizeConstant(imageCount: Int): Float {
            val runtime = System.getProperty("java.vm.version")
            // VM versions starting below '2' get the smaller memory share
            val defaultMaxMemoryAreaConstant =
                if (runtime == null || runtime[0] < '2') {
                    0.19f
                } else {
                    0.3f
                }

            val screenSize = ScreenUtils.getScreenSize()
            val deviceWidth = screenSize.x
            val deviceHeight = screenSize.y
            val maxMemory = Runtime.getRuntime().maxMemory()
            var resizeConstant = (maxMemory
                .times(defaultMaxMemoryAreaConstant)
                .div(min(5, imageCount))
                .div(4 * deviceWidth * deviceHeight))
                .toFloat()
            resizeConstant =
                sqrt(resizeConstant).coerceAtMost(1.0f).coerceAtLeast(0.8f)
            return resizeConstant
        }

        /**
         * 전달받은 이미지 정보에 실제 사이즈 정보를 적용하여 실 원본이미지와 디폴트 크롭 이미지사이의 스케일을 리턴한다
         *
         * @return 스케일
         */
        @JvmStatic
        fun getDefaultCropFitScale(
            maxSize: Point,
            srcImageSize: Rect,
            transformModel: VfxTransformFilterModel,
        ): Float {
            // The image size after the rotate and pinch scales is converted to double for the
            // trigonometry below.
            var widthTmp: Double =
                srcImageSize.width().times(transformModel.rotateScale).times(transformModel.pinchScale)
                    .toDouble()
            var heightTmp: Double =
                srcImageSize.height().times(transformModel.rotateScale).times(transformModel.pinchScale)
                    .toDouble()

            // 회전횟수가 홀수면, 가로/세로값 전환
            if (transformModel.rightRotateCnt.rem(2) == 1) {
                val dTmp = widthTmp
                widthTmp = heightTmp
                heightTmp = dTmp
            }

            // The bounding box of a w by h rectangle turned by an angle is w·cos+h·sin wide and
            // w·sin+h·cos tall. Taking the absolute value keeps both terms non-negative for tilts
            // up to 90 degrees.
            val rotAngle = abs(Math.toRadians(transformModel.rotateDegree.toDouble()))
            val dBB1 = widthTmp * cos(rotAngle) + heightTmp * sin(rotAngle)
            val dBB2 = widthTmp * sin(rotAngle) + heightTmp * cos(rotAngle)
            val dBB1Cos = dBB1 * transformModel.cropWidthRatio
            val dBB2Cos = dBB2 * transformModel.cropHeightRatio

            // Compares aspect ratios by cross-multiplying, so whichever side limits the fit
            // decides the scale. With maxSize 1000x1000 and a 2000x1000 box, the width limits it
            // and the scale is 0.5.
            val scale =
                if (maxSize.y * dBB1Cos > maxSize.x * dBB2Cos) maxSize.x / dBB1Cos else maxSize.y / dBB2Cos
            return scale.toFloat()
        }
    }

}
