/*
 * Compares local and remote lists by key and version. It returns local items missing remotely,
 * remote items whose version differs locally, and remote items with no local match. Each property
 * rebuilds its map on every access.
 */
package com.navercorp.cineditor.data.support

open class FilterSyncResultBase<T, Key, Version>(
    private val localItems: List<T>,
    private val remoteItems: List<T>,
    val keyAccessor: (T) -> Key,
    val versionAccessor: (T) -> Version
) {
    val removed: List<T> get() {
        val remotePolyTrackMap = remoteItems.toMap(keyAccessor)
        return localItems.filter { local ->
            !remotePolyTrackMap.containsKey(keyAccessor(local))
        }
    }

    /**
     * Returns remote items. For example, local {a:1, b:1} and remote {a:2, c:1} give removed [b],
     * outdated [a:2] and newlyAdded [c].
     */
    val outdated: List<T> get() {
        val localPolyTrackMap = localItems.toMap(keyAccessor)
        return remoteItems.filter { remote ->
            val local = localPolyTrackMap[keyAccessor(remote)]
            local != null && versionAccessor(local) != versionAccessor(remote)
        }
    }

    val newlyAdded: List<T> get() {
        val localPolyTrackMap = localItems.toMap(keyAccessor)
        return remoteItems.filter { remote ->
            !localPolyTrackMap.containsKey(keyAccessor(remote))
        }
    }

    /**
     * For duplicate keys, associateBy keeps the last item.
     */
    private fun List<T>.toMap(keyAccessor: (T) -> Key) =
        this.associateBy { keyAccessor(it) }
}
