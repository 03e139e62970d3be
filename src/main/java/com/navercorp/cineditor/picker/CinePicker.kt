package com.navercorp.cineditor.picker

import com.navercorp.cineditor.picker.common.configure.PickerConfigDelegate
import com.navercorp.cineditor.picker.common.configure.PickerConfiguration

object CinePicker {

    /**
     * Initialize Configuration Delegate.
     *
     * @param configs PickerConfigDelegate to delegate configuration of Picker
     */
    @JvmStatic
    fun initConfigDelegate(configs: PickerConfigDelegate) {
        PickerConfiguration.pickerConfigDelegate = configs
    }
}
