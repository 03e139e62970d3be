package com.navercorp.cineditor.data.filter.model

/**
 * 로컬에 저장된 필터의 정보
 */
data class LocalFilterModel(
    val id: String,
    val version: Long,
    val title: String,
    val nick: String,
    val url: String,
    val thumbUrl: String,
    val thumbStoredPath: String?,
    val storedPath: String?
)
