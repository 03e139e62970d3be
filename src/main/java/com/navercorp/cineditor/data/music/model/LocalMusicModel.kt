package com.navercorp.cineditor.data.music.model

/** Model class for music local data. */
data class LocalMusicModel(
  val id: String,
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
