/*
 * Forwards picker analytics events to NEvent.send, which Configuration.init points at the host
 * delegate; nothing is sent while send is null.
 */
package com.navercorp.cineditor.common.config

import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.picker.common.configure.PickerConfigDelegate

class CinePickerConfigDelegate : PickerConfigDelegate {
    override fun movieEditNdsFromPicker(screen: String, category: String, action: String) {
        NEvent.send?.invoke(screen, category, action)
    }
}
