package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.domain.filter.entity.FilterEntity

/**
 * The id does not follow from the title or nick: the nick carries the short display label and the
 * id is a separate key.
 */
val FILTER_PRESET_N1 = FilterEntity(
    id = "COLOR_N1",
    version = 0,
    title = "Natural1",
    nick = "N1",
    url = "file:///android_asset/prism_natural1.png",
    thumbUrl = "file:///android_asset/se_thumbnail_01_original.png"
)
val FILTER_PRESET_N2 = FilterEntity(
    id = "COLOR_1027",
    version = 0,
    title = "Natural2",
    nick = "N2",
    url = "file:///android_asset/N2_180830.png",
    thumbUrl = "file:///android_asset/Thumbnail_COLOR_Natural2.png"
)
val FILTER_PRESET_N3 = FilterEntity(
    id = "COLOR_1008",
    version = 0,
    title = "Natural3",
    nick = "N3",
    url = "file:///android_asset/N3(Clear)_20180828.png",
    thumbUrl = "file:///android_asset/Thumbnail_COLOR_Natural3.jpg"
)
val FILTER_PRESET_N4 = FilterEntity(
    id = "COLOR_1009",
    version = 0,
    title = "Natural4",
    nick = "N4",
    url = "file:///android_asset/Warm4.png",
    thumbUrl = "file:///android_asset/Thumbnail_COLOR_Natural4.jpg"
)
val FILTER_PRESET_V1 = FilterEntity(
    id = "COLOR_1014",
    version = 0,
    title = "Vivid1",
    nick = "V1",
    url = "file:///android_asset/Vivid1.png",
    thumbUrl = "file:///android_asset/Thumbnail_COLOR_Vivid1.jpg"
)

/**
 * loadFilters returns the filters in this list order, with the four Natural presets first and
 * Vivid1 last.
 */
val FILTER_PRESET = listOf(
    FILTER_PRESET_N1,
    FILTER_PRESET_N2,
    FILTER_PRESET_N3,
    FILTER_PRESET_N4,
    FILTER_PRESET_V1
)
