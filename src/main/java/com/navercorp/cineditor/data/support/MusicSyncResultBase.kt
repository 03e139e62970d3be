/*
 * Holds a local and a remote item list, keyed and versioned through caller-supplied accessors, and
 * indexes both into insertion-ordered maps at construction. outdated is rebuilt on every read, and
 * subclasses define merged.
 */
package com.navercorp.cineditor.data.support

internal abstract class MusicSyncResultBase<T, Key, Version>(
    val localItems: List<T>,
    val remoteItems: List<T>,
    val keyAccessor: (item: T) -> Key,
    val versionAccessor: (item: T) -> Version,
) {
    val localItemMap: LinkedHashMap<Key, T> = toMap(localItems)
    val remoteItemMap: LinkedHashMap<Key, T> = toMap(remoteItems)

    /**
     * Returns outdated items of local list by comparing remote list.
     */
    val outdated: List<T>
        get() {
            val outdatedList = mutableListOf<T>()
            localItems.forEach {
                val remoteItem = remoteItemMap[keyAccessor(it)]
                // A local item is outdated when its key is missing remotely or its version
                // differs; for duplicate keys the map keeps the last remote item.
                if (remoteItem == null || versionAccessor(it) != versionAccessor(remoteItem)) {
                    outdatedList.add(it)
                }
            }
            return outdatedList
        }

    abstract val merged: List<T>

    private fun toMap(items: List<T>): LinkedHashMap<Key, T> {
        val map = LinkedHashMap<Key, T>()
        items.forEach {
            map[keyAccessor(it)] = it
        }
        return map
    }
}
