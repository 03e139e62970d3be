package com.navercorp.cineditor.model

/**
 * 카테고리 요소 정보를 저장하는 data class
 *
 * @property itemId CategoryId
 * @property version Item version
 * @property itemOption Item option(flag)
 * @property title 아이템 제목
 * @property shortTitle 아이템 짧은 제목
 * @property producer 아이템 제작자
 * @property type 아이템 타입
 * @property resourceUrl 리소스 요청 URL
 * @property thumbnailUrl 아이템 썸네일 URL
 * @property animatedThumbnailUrl 아이템 애니메이션 썸네일 URL
 * @property extraThumbnailUrl 엑스트라 아이템 썸네일 URL
 * @property fontInfo 폰트 정보(font 아이템인 경우 폰트의 Resource ID)
 * @property previewUrl effect 프리뷰 영상 정보
 * @property checksum 아티템 체크섬
 * @property coverageCode 아이템 적용 방법
 * @property serviceList 서비스 리스트
 */
data class CategoryItem(
    val itemId: String,
    val version: Int,
    val itemOption: String?,
    val title: String?,
    val shortTitle: String?,
    val producer: String?,
    val type: String?,
    val resourceUrl: String,
    val thumbnailUrl: String?,
    val animatedThumbnailUrl: String?,
    val extraThumbnailUrl: String?,
    val fontInfo: String?,
    val previewUrl: String?,
    val checksum: String,
    val duration: Int?,
    val opacity: Float?,
    val recommendFlag: Boolean,
    val testFlag: Boolean,
    val coverageCode: String?,
    val serviceList: List<String>?
)
