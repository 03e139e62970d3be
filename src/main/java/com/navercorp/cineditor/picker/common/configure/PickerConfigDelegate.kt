/*
 * Receives picker log events as screen, category and action strings.
 */
package com.navercorp.cineditor.picker.common.configure

interface PickerConfigDelegate {
    fun movieEditNdsFromPicker(screen: String, category: String, action: String)
}
