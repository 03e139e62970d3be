package com.navercorp.cineditor.data.music.model

/** Model class for music feature. */
data class MusicModel(
  val version: Long,
  val title: String,
  val artist: String,
  val url: String,
)
