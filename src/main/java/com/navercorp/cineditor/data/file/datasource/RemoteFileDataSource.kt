/*
 * Implements FileDataSource for remote reads. Only openStream has its own logic: it fetches the
 * uri through FileRetrofitApi and wraps the response body's source, with the id and uri, in an
 * OpenedStreamModel. Storing, loading and deleting defer to the FileDataSource defaults.
 */
package com.navercorp.cineditor.data.file.datasource

import com.navercorp.cineditor.data.file.model.OpenedStreamModel
import com.navercorp.cineditor.data.file.model.StoredStreamModel
import io.reactivex.Completable
import io.reactivex.Single
import okio.BufferedSource

class RemoteFileDataSource(
    private val fileRetrofitApi: FileRetrofitApi
) : FileDataSource {

    override fun deleteAll(uris: List<String>): Completable {
        return super.deleteAll(uris)
    }

    override fun loadContent(id: String, uri: String): Single<String> {
        return super.loadContent(id, uri)
    }

    override fun storeAndDecompressStream(
        id: String,
        uri: String,
        stream: BufferedSource
    ): Single<List<StoredStreamModel>> {
        return super.storeAndDecompressStream(id, uri, stream)
    }

    override fun storeContent(id: String, uri: String, content: String): Single<StoredStreamModel> {
        return super.storeContent(id, uri, content)
    }

    override fun storeStream(id: String, uri: String, stream: BufferedSource): Single<StoredStreamModel> {
        return super.storeStream(id, uri, stream)
    }

    override fun openStream(id: String, uri: String): Single<OpenedStreamModel> {
        return fileRetrofitApi.openStream(uri).map {
            // The model carries the response body's source itself, so whoever consumes the
            // OpenedStreamModel reads the body directly from it.
            OpenedStreamModel(id, uri, it.body()?.source()!!)
        }
    }
}
