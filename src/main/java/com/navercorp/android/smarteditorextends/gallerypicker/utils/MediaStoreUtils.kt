/*
 * Saves images into the shared image collection through the content resolver, and converts between
 * content URIs and file paths. Both public save methods pass either a bitmap or a file to one
 * private routine. That routine runs only in scoped-storage mode. It inserts a pending record,
 * streams the bytes into it, then clears the pending flag. On an IOException it reports false and
 * deletes the partial record. The two converters query the DATA column in opposite directions.
 * When no row matches, they return an empty string or Uri.EMPTY.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException

object MediaStoreUtils {

    /**
     * Used as RELATIVE_PATH by the save routine, giving a folder under the DCIM directory.
     */
    @JvmStatic
    fun getScopeStorageImagePath() = Environment.DIRECTORY_DCIM + "/NaverPost"

    /**
     * EXTERNAL_CONTENT_URI에 이미지 레코드를 insert 하고, 생성된 Uri를 반환한다.
     */
    @JvmStatic
    fun createImageUri(context: Context, fileName: String, relativePath: String): Uri? {
        // Unlike the save routine, this sets no IS_PENDING flag and does not check the storage
        // mode. The caller chooses the folder. It returns null when the insert fails.
        return ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
        }.let { contentValues ->
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        }
    }

    @JvmStatic
    private fun saveImage(file: File? = null,
                          fileBitmap: Bitmap? = null,
                          fileName: String,
                          context: Context,
                          compressFormat: Bitmap.CompressFormat? = Bitmap.CompressFormat.PNG,
                          quality: Int? = 100,
                          mimeType: String? = "image/*",
                          callback: ((Boolean) -> Unit)?): Uri? {

        /** 스코프 스토리지 모드일 때만 처리, 아닐 시 빈 URI */
        if(isScopeStorageMode().not()) {
            // Outside scoped storage the callback is never invoked. Callers get Uri.EMPTY rather
            // than null, so this case differs from a failed save, which returns null.
            return Uri.EMPTY
        }

        ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType ?: "image/*")
            put(MediaStore.Images.Media.RELATIVE_PATH, getScopeStorageImagePath())
            // Keeps the new record pending while its bytes are written. The flag is reset to 0
            // only after writing succeeds.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }.let { contentValues ->
            var fileUri: Uri? = null
            try {
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    ?: throw IOException("Failed to create new MediaStore record.")
                // Stored before any write, so the catch block can delete a record whose content
                // was never completed.
                fileUri = uri

                // Each public wrapper passes only one of bitmap and file, so only one of these two
                // blocks writes. A false result from compress becomes an IOException and takes the
                // cleanup path.
                fileBitmap?.let { bitmap ->
                    context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                        if (bitmap.compress(compressFormat ?: Bitmap.CompressFormat.PNG, quality ?: 100, outputStream) == false) {
                            throw IOException("Failed to save bitmap.")
                        }
                    }
                }

                file?.let {
                    // Reads the whole source file into memory before writing. A read error is an
                    // IOException and leads to cleanup.
                    context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                        outputStream.write(file.readBytes())
                    }
                }

                // Cleared first so that the update changes only the pending flag and does not
                // resend the name, type or path.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                context.contentResolver.update(uri, contentValues, null, null)

                // The callback runs on the calling thread before the method returns the Uri.
                callback?.invoke(true)
            } catch (e: IOException) {
                callback?.invoke(false)
                // Only IOException is caught here. Any other exception skips both the callback and
                // the deletion.
                fileUri?.let { context.contentResolver.delete(it, null, null) }
                fileUri = null
            }

            return fileUri
        }
    }

    @JvmStatic
    fun saveBitmapImage(fileBitmap: Bitmap,
                        fileName: String,
                        context: Context,
                        compressFormat: Bitmap.CompressFormat? = Bitmap.CompressFormat.PNG,
                        quality: Int? = 100,
                        mimeType: String? = "image/*",
                        callback: ((Boolean) -> Unit)?): Uri? {

        return saveImage(fileBitmap = fileBitmap,
                         fileName = fileName,
                         context = context,
                         compressFormat = compressFormat,
                         quality = quality,
                         mimeType = mimeType,
                         callback = callback)
    }

    @JvmStatic
    fun saveFileImage(file: File,
                      fileName: String,
                      context: Context,
                      mimeType: String? = "image/*",
                      callback: ((Boolean) -> Unit)?): Uri? {

        return saveImage(file = file,
                         fileName = fileName,
                         context = context,
                         mimeType = mimeType,
                         callback = callback)
    }

    @JvmStatic
    fun isScopeStorageMode(): Boolean {
        // On API 29 and later, scoped mode means the app is not running with legacy external
        // storage. Below API 29 this is always false, so every save there returns Uri.EMPTY.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Environment.isExternalStorageLegacy().not()
        } else {
            false
        }
    }

    @JvmStatic
    fun uriToPath(context: Context, uri: Uri): String {
        var path = ""
        // Reads the DATA column of the first row. If the query returns no row, the result stays an
        // empty string.
        MediaStore.Images.Media.DATA.let { colname ->
            context.contentResolver.query(uri, arrayOf(colname), null, null, null)?.use { cursor ->
                if (cursor.moveToNext()) {
                    cursor.getColumnIndex(colname).let { index ->
                        path = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return path
    }

    @JvmStatic
    fun pathToUri(context: Context, path: String): Uri {
        var uri: Uri = Uri.EMPTY
        context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "${MediaStore.Images.Media.DATA} = ?", arrayOf(path), null)?.let { cursor ->
            if (cursor.moveToNext()) {
                cursor.getColumnIndex(MediaStore.Images.Media._ID).let { index ->
                    val id = cursor.getLong(index)
                    uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )
                }
            }
            cursor.close()
        }
        return uri
    }
}
