/*
 * Implements FileDataSource on the local file system. Stored streams and text go through
 * FileStorageApi, and each resulting File's absolute path is paired with the caller's id and uri
 * in a StoredStreamModel. Opening a stream is left to the interface default.
 */
package com.navercorp.cineditor.data.file.datasource

import com.navercorp.cineditor.data.file.model.OpenedStreamModel
import com.navercorp.cineditor.data.file.model.StoredStreamModel
import io.reactivex.Completable
import io.reactivex.Single
import okio.BufferedSource
import java.io.File

class LocalFileDataSource(
    private val fileStorageApi: FileStorageApi
) : FileDataSource {
    override fun openStream(id: String, uri: String): Single<OpenedStreamModel> {
        return super.openStream(id, uri)
    }

    override fun storeStream(id: String, uri: String, stream: BufferedSource): Single<StoredStreamModel> {
        return fileStorageApi.storeStream(uri, stream).map {
            StoredStreamModel(id, uri, it.absolutePath)
        }
    }

    override fun storeAndDecompressStream(
        id: String,
        uri: String,
        stream: BufferedSource
    ): Single<List<StoredStreamModel>> {
        // The steps run in order: the stream is stored first, then the stored file's path is
        // decompressed. Every file that decompression yields gets the same id and uri, so one
        // input can give several models.
        return storeStream(id, uri, stream)
            .flatMap { fileStorageApi.decompress(it.path) }
            .map { files -> files.map { StoredStreamModel(id, uri, it.absolutePath) } }
    }

    override fun storeContent(id: String, uri: String, content: String): Single<StoredStreamModel> {
        return fileStorageApi.storeContent(uri, content)
            .map { StoredStreamModel(id, uri, it.absolutePath) }
    }

    override fun loadContent(id: String, uri: String): Single<String> {
        return fileStorageApi.loadContent(uri)
    }

    override fun deleteAll(uris: List<String>): Completable {
        return Completable.fromAction {
            uris.forEach {
                // Each uri is taken as a local file path. Missing files are skipped, and the
                // result of delete() is not checked.
                val file = File(it)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }
}
