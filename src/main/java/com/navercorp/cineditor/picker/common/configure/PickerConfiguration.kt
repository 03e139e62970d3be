/*
 * init() points NPickerEvent.send at pickerConfigDelegate; the delegate is read on each event, so
 * it may be set before or after init.
 */
package com.navercorp.cineditor.picker.common.configure

import com.navercorp.cineditor.picker.common.NPickerEvent

object PickerConfiguration {
    var pickerConfigDelegate: PickerConfigDelegate? = null

    fun init() {
        addNDSLogger()
    }

    private fun addNDSLogger() {
        NPickerEvent.send = { screen, category, action ->
            pickerConfigDelegate?.movieEditNdsFromPicker(screen, category, action)
        }
    }
}
