package com.navercorp.cineditor.domain

/**
 * Resolves a local path from a resource type and name.
 */
interface ResourcePathProvider {
    /**
     * 클립 리소스(음악, 필터같은 외부 리소스)의 로컬 경로를 반환한다.
     */
    fun getPath(type: ResourceType, name: String): String
}
