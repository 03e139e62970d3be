/*
 * Holds the Intent extra key that setImageEditorFeatures writes.
 */
@file:JvmName("GalleryPickerIntentHelperKt")

package com.navercorp.cineditor.picker

const val IMAGEEDITOR_EXTRA_FEATURE_LIST  = "feature.list"
