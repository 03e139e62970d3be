/*
 * Sets out the file operations a source may offer, each returning an Rx result. Every default
 * fails with UnsupportedOperationException, so an implementation overrides only what it supports,
 * as the asset source does with openStream alone.
 */
package com.navercorp.cineditor.data.file.datasource

import com.navercorp.cineditor.data.file.model.OpenedStreamModel
import com.navercorp.cineditor.data.file.model.StoredStreamModel

import io.reactivex.Completable
import io.reactivex.Single

import okio.BufferedSource

interface FileDataSource {

    fun openStream(id: String, uri: String): Single<OpenedStreamModel> {
        return Single.error(UnsupportedOperationException())
    }

    fun storeStream(id: String, uri: String, stream: BufferedSource): Single<StoredStreamModel> {
        return Single.error(UnsupportedOperationException())
    }

    fun storeAndDecompressStream(
        id: String,
        uri: String,
        stream: BufferedSource
    ): Single<List<StoredStreamModel>> {
        return Single.error(UnsupportedOperationException())
    }

    fun storeContent(id: String, uri: String, content: String): Single<StoredStreamModel> {
        return Single.error(UnsupportedOperationException())
    }

    fun loadContent(id: String, uri: String): Single<String> {
        return Single.error(UnsupportedOperationException())
    }

    /**
     * This fails by default instead of completing quietly, so a caller learns that the source
     * cannot delete.
     */
    fun deleteAll(uris: List<String>): Completable {
        return Completable.error(UnsupportedOperationException())
    }
}
