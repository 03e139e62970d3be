/*
 * Lists resource kinds, each carrying a fixed string in typeName.
 */
package com.navercorp.cineditor.domain

enum class ResourceType(val typeName: String) {
    COLOR_FILTER("filter"),
    MUSIC("music"),
    MUSIC_WAVEFORM("music_waveform")
}
