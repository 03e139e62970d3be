/*
 * Reads and writes local files inside deferred Singles, so no file work happens before
 * subscription. Writes go through prepareFile, which deletes any existing file and creates missing
 * parent folders before an Okio sink writes the new content. decompress unpacks a stored zip into
 * a flattened file list.
 */
package com.navercorp.cineditor.data.file.datasource

import android.net.Uri

import com.navercorp.cineditor.data.support.DecompressUtil

import io.reactivex.Single

import java.io.File
import java.io.FileNotFoundException
import java.io.StreamCorruptedException
import java.nio.charset.Charset

import okhttp3.internal.io.FileSystem

import okio.BufferedSource
import okio.Okio

class FileStorageApi {

    fun storeStream(fileUri: String, stream: BufferedSource): Single<File> {
        return Single.fromCallable {
            // A closed source cannot be copied, so the Single fails before any file is touched.
            if (stream.isOpen.not()) {
                throw StreamCorruptedException()
            }

            val outputFile = prepareFile(fileUri)

            // The sink is closed in finally, so the file handle is released even when writeAll
            // throws.
            Okio.buffer(Okio.sink(outputFile))
                .apply {
                    try {
                        writeAll(stream)
                    } finally {
                        close()
                    }
                }

            outputFile
        }
    }

    fun decompress(fileUri: String): Single<List<File>> {
        return Single.fromCallable {
            val file = File(fileUri)
            // Anything DecompressUtil does not report as a zip fails with IllegalArgumentException
            // naming the path.
            if (DecompressUtil.isZip(file) == false) {
                throw IllegalArgumentException("$fileUri is not a zip file.")
            }
            val unzippedFiles =
                DecompressUtil.unzip(
                    file,
                    flatten = true
                )
            unzippedFiles
        }
    }

    fun storeContent(fileUri: String, content: String): Single<File> {
        return Single.fromCallable {
            val file = prepareFile(fileUri)
            Okio.buffer(Okio.sink(file))
                .apply {
                    try {
                        writeString(content, Charset.defaultCharset())
                    } finally {
                        close()
                    }
                }

            file
        }
    }

    fun loadContent(fileUri: String): Single<String> {
        val file = File(fileUri)

        return Single.fromCallable {
            // A missing file fails the Single with FileNotFoundException instead of returning an
            // empty string.
            if (file.exists()) {
                Okio.buffer(FileSystem.SYSTEM.source(file))
                    .run {
                        val text = try {
                            readUtf8()
                        } finally {
                            close()
                        }
                        text
                    }
            } else {
                throw FileNotFoundException()
            }
        }
    }

    private fun prepareFile(fileUri: String): File {
        val uri: Uri = Uri.parse(fileUri)
        val outputFile = File(uri.path)
        if (outputFile.isFile && outputFile.exists()) {
            outputFile.delete()
        }
        // mkdirs creates every missing ancestor folder in one call.
        if (outputFile.parentFile.exists() == false || outputFile.parentFile.isDirectory == false) {
            outputFile.parentFile.mkdirs()
        }

        return outputFile
    }
}
