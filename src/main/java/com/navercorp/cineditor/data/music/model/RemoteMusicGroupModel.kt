package com.navercorp.cineditor.data.music.model

/** Model class for a remote music group. */
data class RemoteMusicGroupModel(
  val groupId: String,
  val items: List<RemoteMusicModel>?,
)
