package com.navercorp.cineditor.data.file.model

import okio.BufferedSource

/**
 * Pairs a file id and remote url with its unread body stream.
 */
data class OpenedStreamModel(
    val id: String,         // 파일 식별자
    val url: String,        // 원격저장소의 리소스 위치
    val stream: BufferedSource // 정제되지 않은 파일 입력스트림
)
