package com.navercorp.cineditor.data.filter.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 로컬에 저장된 필터의 정보
 */
@Entity(tableName = "filter")
data class LocalFilterModel(
    @PrimaryKey val id: String,
    val version: Long,
    val title: String,
    val nick: String,
    val url: String,
    val thumbUrl: String,
    val thumbStoredPath: String?,
    val storedPath: String?
)
