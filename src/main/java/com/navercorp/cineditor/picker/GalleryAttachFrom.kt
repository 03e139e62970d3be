/*
 * Serializable source of attached media, with GALLERY its one value.
 */
package com.navercorp.cineditor.picker

import java.io.Serializable

enum class GalleryAttachFrom : Serializable {
    GALLERY
}
