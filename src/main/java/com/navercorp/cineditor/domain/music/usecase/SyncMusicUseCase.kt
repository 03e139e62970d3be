/*
 * Makes sure one track's file is present locally and returns its entity. A track whose stored path
 * points at an existing file is returned as loaded. Otherwise its url is downloaded and
 * decompressed into the music resource directory, and the first resulting file's path is stored.
 * The entity is then reloaded so it carries the new path.
 */
package com.navercorp.cineditor.domain.music.usecase

import com.navercorp.cineditor.domain.ResourcePathProvider
import com.navercorp.cineditor.domain.ResourceType
import com.navercorp.cineditor.domain.base.SingleUseCase
import com.navercorp.cineditor.domain.file.repository.FileRepository
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import com.navercorp.cineditor.domain.music.repositoty.MusicRepository
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

class SyncMusicUseCase(
    private val musicRepository: MusicRepository,
    private val fileRepository: FileRepository,
    private val resourcePathProvider: ResourcePathProvider
) : SingleUseCase<SyncMusicUseCase.Params, MusicEntity> {

    data class Params(
        val id: String
    )

    override fun execute(param: Params?): Single<MusicEntity> {
        /**
         * Only a null Params reaches this branch, since id is non-nullable, and it fails at once.
         */
        if (param?.id == null) {
            return Single.error(IllegalArgumentException())
        }

        return musicRepository.loadMusic(param.id)
            .flatMap { musicEntity ->
                if (exists(musicEntity.storedPath)) {
                    Single.just(musicEntity)
                } else {
                    createDownloadRequest(musicEntity).andThen(musicRepository.loadMusic(param.id))
                }
            }
    }

    private fun createDownloadRequest(musicEntity: MusicEntity): Completable {
        // Repeats the check so that this method on its own skips a file that is already present.
        if (exists(musicEntity.storedPath)) return Completable.complete()

        return fileRepository.downloadAndDecompress(
            musicEntity.id,
            musicEntity.url,
            resourcePathProvider.getPath(
                ResourceType.MUSIC,
                extractFileNameFromUri(musicEntity.url)
            )
        ).map { it.first() }
            .flatMapCompletable { musicRepository.updateStoredPath(it.id, it.path) }
    }

    private fun extractFileNameFromUri(uri: String): String {
        // Keeps the text after the last slash, e.g. "a/b/song.zip" gives "song.zip". A url with no
        // slash is kept whole, because lastIndexOf returns -1.
        return uri.substring(uri.lastIndexOf("/") + 1, uri.length)
    }

    private fun exists(path: String?): Boolean {
        // A null path counts as missing.
        return path != null && File(path).exists()
    }
}
