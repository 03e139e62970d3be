/*
 * Saves a Bitmap as a quality-90 JPEG in shared storage and returns its file path, and also checks
 * whether a path exists. On Android Q and later, it inserts a pending MediaStore row, writes
 * through the row's file descriptor, clears the pending flag and reads back the DATA column.
 * Earlier versions write straight to a file under external storage and then ask the media scanner
 * to index it. Every failure surfaces as FileNotFoundException, so callers handle a single
 * exception type.
 */
package com.navercorp.android.smarteditorextends.imageeditor.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object FileUtils {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun checkFileExist(imagePath: String?) {
        // A null path is treated the same as a missing file.
        if (imagePath == null) {
            throw FileNotFoundException()
        }

        val file = File(imagePath)

        if (!file.exists()) {
            throw FileNotFoundException()
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun saveImage(context: Context, image: Bitmap, relativePath: String, fileName: String): String {
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveImageToFile(context, image, relativePath, fileName)
            } else {
                saveImageToFilePreQ(context, image, relativePath, fileName)
            }
        } catch (ex: Throwable) {
            // An existing FileNotFoundException is rethrown unchanged. Anything else is wrapped,
            // keeping its message.
            throw if (ex is FileNotFoundException) ex else FileNotFoundException(ex.message)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    @Throws(FileNotFoundException::class)
    private fun saveImageToFile(context: Context, image: Bitmap, relativePath: String, fileName: String): String {
        val resolver = context.contentResolver
        // The order matters: the row must exist before the write, and it is published only after
        // the write succeeds.
        val targetUri = insertImageToMedia(resolver, relativePath, fileName)
        val result = saveImageToUri(resolver, targetUri, image)

        return tryGetPathFromNewUri(resolver, result, targetUri)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    @Throws(FileNotFoundException::class)
    private fun insertImageToMedia(resolver: ContentResolver, relativePath: String, fileName: String): Uri {
        val newImageDetails = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val newImageValue = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // IS_PENDING set to 1 keeps the entry hidden from other apps while its bytes are still
            // being written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
        }
        val insertedUri = resolver.insert(newImageDetails, newImageValue)

        return insertedUri ?: throw FileNotFoundException()
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    @Throws(FileNotFoundException::class)
    private fun saveImageToUri(resolver: ContentResolver, targetUri: Uri, image: Bitmap): Boolean {
        // The inner return exits the function with compress's result. If openFileDescriptor
        // returns null, execution falls through to return false.
        resolver.openFileDescriptor(targetUri, "w", null)?.use { pfd -> return FileOutputStream(pfd.fileDescriptor).use { fos ->
            image.compress(Bitmap.CompressFormat.JPEG, 90, fos)
        }}

        return false
    }

    @RequiresApi (Build.VERSION_CODES.Q)
    @Throws(FileNotFoundException::class)
    private fun tryGetPathFromNewUri(resolver: ContentResolver, result: Boolean, targetUri: Uri): String {
        // On a failed write, the pending row is deleted so that no empty entry is left behind.
        if(!result) {
            resolver.delete(targetUri, null, null)
            throw FileNotFoundException()
        }

        val publishNewImage = ContentValues()
        // Setting IS_PENDING to 0 makes the finished image visible.
        publishNewImage.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(targetUri, publishNewImage, null, null)

        // A null cursor or a null DATA value both lead to FileNotFoundException below.
        val path: String? = resolver
            .query(targetUri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            ?.use {
                it.moveToFirst()
                it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            }

        return path ?: throw FileNotFoundException()
    }

    @Throws(FileNotFoundException::class)
    private fun saveImageToFilePreQ(context: Context, image: Bitmap, relativePath: String, fileName: String): String {
        // For example, relativePath "Pictures/App" and fileName "a.jpg" become "<external
        // storage>/Pictures/App/a.jpg".
        val filePath = StringBuilder()
            .append(Environment.getExternalStorageDirectory())
            .append(File.separator)
            .append(relativePath)
            .append(File.separator)
            .append(fileName)
            .toString()
        val outputFile = File(filePath)
        val parent = outputFile.parentFile

        // Missing parent directories are created so that FileOutputStream can open the file.
        if(parent != null && !parent.exists()) {
            parent.mkdirs()
        }

        FileOutputStream(filePath).use { fos -> image.compress(Bitmap.CompressFormat.JPEG, 90, fos) }
        // The scan runs asynchronously with no callback, so the path is returned before indexing
        // finishes.
        MediaScannerConnection.scanFile(context, arrayOf(filePath), arrayOf("image/jpeg"), null)

        return filePath
    }
}
