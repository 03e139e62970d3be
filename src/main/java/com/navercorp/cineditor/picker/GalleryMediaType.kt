/*
 * Media kinds the picker can show. Each carries an optional list of filename suffixes to exclude.
 */
package com.navercorp.cineditor.picker

enum class GalleryMediaType {
    ALL_MEDIA, PHOTO, VIDEO;

    private var excludeFileExtensionList: ArrayList<String>? = null

    fun isSupportFilteringFileExtension() =
            this.excludeFileExtensionList != null &&
                    this.excludeFileExtensionList!!.size > 0

    fun checkExcludeFileExtension(fileName: String) =
            isSupportFilteringFileExtension() &&
                    this.excludeFileExtensionList!!.any { fileName.toLowerCase().endsWith(it) }

    /**
     * Enum constants are singletons, so this list is shared by every use of the constant.
     */
    internal fun addFilterExtension(fileExtensions: ArrayList<String>?) {
        this.excludeFileExtensionList = fileExtensions
    }
}
