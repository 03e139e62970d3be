/*
 * Fetches files for the domain layer and stores them through a local data source, returning
 * LocalFileEntity values. The two download methods choose a reader by URI, open its stream and
 * pass the stream to the local source. They then turn each stored model's path into an entity that
 * carries the caller's id. storeContent and loadContent use only the local source.
 */
package com.navercorp.cineditor.data.file.repository

import com.navercorp.cineditor.data.file.FileUtils
import com.navercorp.cineditor.data.file.datasource.AssetFileDataSource
import com.navercorp.cineditor.data.file.datasource.FileDataSource
import com.navercorp.cineditor.data.file.datasource.LocalFileDataSource
import com.navercorp.cineditor.data.file.datasource.RemoteFileDataSource
import com.navercorp.cineditor.domain.file.entity.LocalFileEntity
import com.navercorp.cineditor.domain.file.repository.FileRepository

import io.reactivex.Single

class FileRepositoryImpl(
    private val localFileDataSource: LocalFileDataSource,
    private val remoteFileDataSource: RemoteFileDataSource,
    private val assetFileDataSource: AssetFileDataSource
) : FileRepository {

    override fun download(id: String, remoteUri: String, localUri: String): Single<LocalFileEntity> {
        // chooseDataSource runs as soon as download is called, so an unsupported URI throws
        // IllegalArgumentException straight to the caller instead of failing the returned Single.
        return chooseDataSource(remoteUri).openStream(id, remoteUri)
            .flatMap { remoteFileStream ->
                localFileDataSource.storeStream(id, localUri, remoteFileStream.stream)
            }
            .map { localFileModel ->
                LocalFileEntity(id, localFileModel.path)
            }
    }

    /**
     * Every extracted file becomes its own entity with the same id, and an empty extraction gives
     * an empty list.
     */
    override fun downloadAndDecompress(id: String, remoteUri: String, localUri: String): Single<List<LocalFileEntity>> {
        return chooseDataSource(remoteUri).openStream(id, remoteUri)
            .flatMap { remoteFileStream ->
                localFileDataSource.storeAndDecompressStream(id, localUri, remoteFileStream.stream)
            }
            .map { localFileModel ->
                localFileModel.map { localFileEntity ->
                    LocalFileEntity(id, localFileEntity.path)
                }
            }
    }

    /**
     * The HTTP check runs first. A URI that passes neither check, such as a plain file path,
     * throws an exception with no message.
     */
    private fun chooseDataSource(uri: String): FileDataSource {
        return when {
            FileUtils.isHttpUri(uri) -> remoteFileDataSource
            FileUtils.isAssetUri(uri) -> assetFileDataSource
            else -> throw IllegalArgumentException()
        }
    }

    override fun storeContent(id: String, localUri: String, content: String): Single<LocalFileEntity> {
        return localFileDataSource.storeContent(id, localUri, content).map { localFileModel ->
            LocalFileEntity(id, localFileModel.path)
        }
    }

    override fun loadContent(id: String, localUri: String): Single<String> {
        return localFileDataSource.loadContent(id, localUri)
    }
}
