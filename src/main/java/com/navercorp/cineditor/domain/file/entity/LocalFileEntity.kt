/*
 * Pairs an identifier with the local path of a file.
 */
package com.navercorp.cineditor.domain.file.entity

data class LocalFileEntity(val id: String, val path: String)
