/*
 * Compares local and remote music entities by id and version through MusicSyncResultBase, and
 * builds the merged result from the remote list. Each remote entity takes the stored media and
 * waveform paths of the local entity with the same id.
 */
package com.navercorp.cineditor.data.music.model

import com.navercorp.cineditor.data.support.MusicSyncResultBase
import com.navercorp.cineditor.domain.music.entity.MusicEntity

/** Holds synchronization result of music list data. */
internal class MusicSyncResult(
  localItems: List<MusicEntity>,
  remoteItems: List<MusicEntity>,
) : MusicSyncResultBase<MusicEntity, String, Long>(
  localItems = localItems,
  remoteItems = remoteItems,
  keyAccessor = { it.id },
  versionAccessor = { it.version },
) {

  // Each read changes the remote entities in place and returns that same list, so every access
  // repeats the copy.
  override val merged: List<MusicEntity>
    get() {
      remoteItems.forEach { entity ->
        val localEntity = localItemMap[keyAccessor(entity)]
        // A remote entity with no local match keeps whatever paths it already had.
        if (localEntity != null) {
          entity.storedPath = localEntity.storedPath
        }
        if (localEntity != null) {
          entity.storedWaveformPath = localEntity.storedWaveformPath
        }
      }
      return remoteItems
    }

  // Reading merged here also runs the path copy into the remote entities.
  override fun toString(): String =
    "Outdated : ${outdated.size}, Merged: ${merged.size}"
}
