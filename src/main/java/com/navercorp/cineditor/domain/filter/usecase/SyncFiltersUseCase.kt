/*
 * Brings the local color filters up to date in two download passes, then returns the stored list.
 * The first pass covers the preset entities from fillUpPresetIfNeed. The second pass covers the
 * entities from the filter route: already loaded ones when the route says filters are synced,
 * otherwise ones freshly synced for the route's version. In each pass only entities missing a
 * stored path or thumbnail path are downloaded, and each download writes its path back to the
 * repository. Any failed download or repository step fails the whole chain.
 */
package com.navercorp.cineditor.domain.filter.usecase

import com.navercorp.cineditor.domain.ResourcePathProvider
import com.navercorp.cineditor.domain.ResourceType
import com.navercorp.cineditor.domain.base.SingleUseCase
import com.navercorp.cineditor.domain.file.repository.FileRepository
import com.navercorp.cineditor.domain.filter.entity.FilterEntity
import com.navercorp.cineditor.domain.filter.repositoty.FilterRepository

import io.reactivex.Completable
import io.reactivex.Single

class SyncFiltersUseCase(
    private val filterRepository: FilterRepository,
    private val fileRepository: FileRepository,
    private val resourcePathProvider: ResourcePathProvider,
) : SingleUseCase<Unit, List<FilterEntity>> {

    override fun execute(param: Unit?): Single<List<FilterEntity>> {
        return filterRepository
            .fillUpPresetIfNeed()
            .map { it.filter(::isContentEmpty) }
            .flattenAsObservable { it }
            .flatMapCompletable(::createDownloadRequests)
            .andThen(filterRepository.syncFilterRoute())
            .flatMap { filterRoute ->
                if (filterRoute.filtersSynced) {
                    filterRepository.loadFilters()
                } else {
                    filterRepository.syncFilters(filterRoute.version)
                }
            }
            .map { it.filter(::isContentEmpty) }
            .flattenAsObservable { it }
            .flatMapCompletable(::createDownloadRequests)
            .andThen(filterRepository.loadFilters())
    }

    /**
     * The main file is downloaded and its path recorded first. The thumbnail download starts only
     * after that succeeds.
     */
    private fun createDownloadRequests(filterEntity: FilterEntity): Completable {
        return fileRepository
            .download(
                filterEntity.id,
                filterEntity.url,
                resourcePathProvider.getPath(ResourceType.COLOR_FILTER, extractFileNameFromUri(filterEntity.url))
            )
            .flatMapCompletable { fileEntity ->
                filterRepository.updateStoredPath(fileEntity.id, fileEntity.path)
            }
            .andThen(
                fileRepository
                    .download(
                        filterEntity.id,
                        filterEntity.thumbUrl,
                        resourcePathProvider.getPath(ResourceType.COLOR_FILTER, extractFileNameFromUri(filterEntity.thumbUrl))
                    )
                    .flatMapCompletable { fileEntity ->
                        filterRepository.updateThumbStoredPath(fileEntity.id, fileEntity.path)
                    }
            )
    }

    /**
     * For example, "a/b/c.png" gives "c.png". With no slash, lastIndexOf returns -1, so the whole
     * string is returned.
     */
    private fun extractFileNameFromUri(uri: String): String {
        val indexOfLastSlash = uri.lastIndexOf("/")
        return uri.substring(indexOfLastSlash + 1)
    }

    /**
     * Returns true when either the main file path or the thumbnail path is null.
     */
    private fun isContentEmpty(filterEntity: FilterEntity): Boolean {
        return filterEntity.storedPath == null || filterEntity.thumbStoredPath == null
    }
}
