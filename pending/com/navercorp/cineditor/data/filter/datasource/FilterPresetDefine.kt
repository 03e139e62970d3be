package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.domain.filter.entity.FilterEntity

val FILTER_PRESET_N1 = FilterEntity(
    id = "COLOR_N1",
    version = 0,
    name = "Natural1",
    shortName = "N1",
    path = "file:///android_asset/prism_natural1.png",
    thumbPath = "file:///android_asset/se_thumbnail_01_original.png"
)
val FILTER_PRESET_N2 = FilterEntity(
    id = "COLOR_1027",
    version = 0,
    name = "Natural2",
    shortName = "N2",
    path = "file:///android_asset/N2_180830.png",
    thumbPath = "file:///android_asset/Thumbnail_COLOR_Natural2.png"
)
val FILTER_PRESET_N3 = FilterEntity(
    id = "COLOR_1008",
    version = 0,
    name = "Natural3",
    shortName = "N3",
    path = "file:///android_asset/N3(Clear)_20180828.png",
    thumbPath = "file:///android_asset/Thumbnail_COLOR_Natural3.jpg"
)
val FILTER_PRESET_N4 = FilterEntity(
    id = "COLOR_1009",
    version = 0,
    name = "Natural4",
    shortName = "N4",
    path = "file:///android_asset/Warm4.png",
    thumbPath = "file:///android_asset/Thumbnail_COLOR_Natural4.jpg"
)
val FILTER_PRESET_V1 = FilterEntity(
    id = "COLOR_1014",
    version = 0,
    name = "Vivid1",
    shortName = "V1",
    path = "file:///android_asset/Vivid1.png",
    thumbPath = "file:///android_asset/Thumbnail_COLOR_Vivid1.jpg"
)

/**
 * This order is the order loadFilters emits.
 */
val FILTER_PRESET = listOf(
    FILTER_PRESET_N1,
    FILTER_PRESET_N2,
    FILTER_PRESET_N3,
    FILTER_PRESET_N4,
    FILTER_PRESET_V1
)
