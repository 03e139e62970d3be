package com.navercorp.cineditor.data.music.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Model class for music local data. */
@Entity(tableName = "music")
data class LocalMusicModel(
  @PrimaryKey val id: String,
  val gid: String,
  val version: Long,
  val title: String,
  val producer: String,
  val duration: Int,
  val url: String,
  val previewUrl: String,
  val storedPath: String?,
  val storedWaveformPath: String?,
)
