/*
 * Produces a track's waveform as growing lists of sample values. It reads a cached copy from disk
 * when the stored waveform file exists and otherwise generates the waveform. Generated samples
 * gather into one list shared across emissions. On completion that list is written as
 * comma-separated text and its path is saved, so later calls take the cached route.
 */
package com.navercorp.cineditor.domain.music.usecase

import com.navercorp.cineditor.domain.ResourcePathProvider
import com.navercorp.cineditor.domain.ResourceType
import com.navercorp.cineditor.domain.base.ObservableUseCase
import com.navercorp.cineditor.domain.file.repository.FileRepository
import com.navercorp.cineditor.domain.music.repositoty.MusicRepository
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit

class LoadMusicWaveformUseCase(
    private val musicRepository: MusicRepository,
    private val fileRepository: FileRepository,
    private val resourcePathProvider: ResourcePathProvider
) : ObservableUseCase<String, List<Int>> {

    override fun execute(musicId: String?): Observable<List<Int>> {
        // Null or blank ids fail at once, before the repository is touched.
        if (musicId.isNullOrBlank()) return Observable.error(IllegalArgumentException())

        // One list per execute call, and each emission is a copy of it so far, e.g. batches [1,2]
        // then [3] emit [1,2] then [1,2,3].
        val data = mutableListOf<Int>()
        return musicRepository.loadMusic(musicId)
            .flatMapObservable { musicEntity ->
                if (File(musicEntity.storedWaveformPath ?: "").exists()) {
                    // The cached file yields a single emission holding the whole waveform.
                    fileRepository.loadContent(musicEntity.id, musicEntity.storedWaveformPath!!)
                        .map { deserializeWaveform(it) }
                        .toObservable()
                } else {
                    // Emit the accumulated waveform every 100 ms while it is being generated
                    musicRepository.makeMusicWaveform(musicEntity.storedPath!!)
                        .buffer(100L, TimeUnit.MILLISECONDS)
                        .doOnNext { data.addAll(it) }
                        .map { data.toList() }
                        .doOnComplete {
                            // Cache the finished waveform on disk and remember its path
                            val rawWaveform = serializeWaveform(data)
                            // Runs before completion passes downstream and blocks until the file
                            // is stored and the path recorded.
                            fileRepository.storeContent(
                                musicEntity.id,
                                resourcePathProvider.getPath(ResourceType.MUSIC_WAVEFORM, musicEntity.id + ".wf"),
                                rawWaveform
                            ).flatMapCompletable {
                                musicRepository.updateStoredWaveformPath(musicEntity.id, it.path)
                            }.blockingAwait()
                        }
                }
            }
    }

    private fun serializeWaveform(waveform: List<Int>): String {
        // The default ", " separator is undone by deserializeWaveform, which splits on commas and
        // trims each part.
        return waveform.joinToString()
    }

    private fun deserializeWaveform(waveform: String): List<Int> {
        return waveform.split(",").map { it.trim().toInt() }
    }
}
