package com.navercorp.cineditor.data.filter.model

/**
 * 필터를 다운로드 받기 위한 URL 정보 및 이름
 */
data class RemoteFilterRouteModel(
    val categoryId: String,
    val categoryUniqueKey: String,
    val resourceUrl: String,
    val fallbackUrl: String
)
