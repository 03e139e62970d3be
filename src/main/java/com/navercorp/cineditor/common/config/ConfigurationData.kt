package com.navercorp.cineditor.common.config

import com.navercorp.cineditor.model.encode.Resolution
import java.io.Serializable

/**
 * Serializable, so it can be passed inside a Bundle.
 */
data class ConfigurationData(
    val inputFilePath: String?,
    // 출력 해상도
    val resolution: Resolution,
    // 출력 비트레이트
    val bitrate: Int,
    // 출력 폴더
    val outputDirPath: String,
    val transcodingOutputDirPath: String,
    // 최소 편집 시간
    val minDurationMs: Long,
    val maxDurationMs: Long,
    val maxFileByteSize: Long,
    // 메타데이터 설정 가능 여부
    val enableMetaData: Boolean
): Serializable
