package com.navercorp.cineditor.domain.filter.entity

/**
 * Data class to represent the filter route.
 */
data class FilterRouteEntity(val schemeVersion: Int, val version: String, val url: String, val fallbackUrl: String, val filtersSynced: Boolean) {
    companion object {
        /**
         * Shared placeholder route with empty URLs and filtersSynced set to true.
         */
        val unknownFilterRoute = FilterRouteEntity(0, "UNKNOWN_VERSION", "", "", true)
    }
}
