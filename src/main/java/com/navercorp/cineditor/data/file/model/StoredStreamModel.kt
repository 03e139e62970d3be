package com.navercorp.cineditor.data.file.model

/**
 * Links a remote uri to the local path its content was written to.
 */
data class StoredStreamModel(
    val id: String,   // 정제 전 파일 식별자
    val uri: String,  // 원격저장소의 리소스 위치
    val path: String  // 로컬의 파일 위치
)
