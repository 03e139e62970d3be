/*
 * Opens files bundled in the app's assets as buffered streams, using the path left after FileUtils
 * removes the asset prefix.
 */
package com.navercorp.cineditor.data.file.datasource

import android.content.Context

import com.navercorp.cineditor.data.file.FileUtils
import com.navercorp.cineditor.data.file.model.OpenedStreamModel

import io.reactivex.Single

import okio.Okio

class AssetFileDataSource(
    private val context: Context
) : FileDataSource {

    override fun openStream(id: String, uri: String): Single<OpenedStreamModel> {
        // Opening is deferred until subscription, and a missing asset's IOException reaches the
        // subscriber as the Single's error.
        return Single.fromCallable {
            OpenedStreamModel(
                id = id,
                url = uri,
                stream = Okio.buffer(
                    Okio.source(
                        context.applicationContext.assets.open(FileUtils.stripAssetBasePath(uri))
                    )
                )
            )
        }
    }
}
