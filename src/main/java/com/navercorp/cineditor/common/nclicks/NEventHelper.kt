/*
 * Maps playback speeds, aspect ratios and bottom-menu taps to the matching NEvent.Movedit call,
 * with one call for each recognized value.
 */
package com.navercorp.cineditor.common.nclicks

import com.navercorp.cineditor.model.AspectRatio
import com.navercorp.cineditor.presentation.menu.BottomMenu

object NEventHelper {

    /**
     * Floats are compared exactly, so only these seven values send an event; null, or a speed such
     * as 0.3f, sends nothing.
     */
    fun sendCurrentSpeedInfo(speed: Float?) {
        when (speed) {
            0.25f -> NEvent.Movedit.sp_x025_scroll()
            0.5f -> NEvent.Movedit.sp_x050_scroll()
            0.75f -> NEvent.Movedit.sp_x075_scroll()
            1f -> NEvent.Movedit.sp_x100_scroll()
            1.25f -> NEvent.Movedit.sp_x125_scroll()
            1.5f -> NEvent.Movedit.sp_x150_scroll()
            2f -> NEvent.Movedit.sp_x200_scroll()
        }
    }

    /**
     * This when is a statement, so any AspectRatio constant not listed here sends nothing.
     */
    fun sendCurrentRatioInfo(aspectRatio: AspectRatio) {
        when (aspectRatio) {
            AspectRatio.RATIO_16_9 -> { NEvent.Movedit.rt_w16h9() }
            AspectRatio.RATIO_4_3 -> { NEvent.Movedit.rt_w4h3() }
            AspectRatio.RATIO_1_1 -> { NEvent.Movedit.rt_w1h1() }
            AspectRatio.RATIO_3_4 -> { NEvent.Movedit.rt_w3h4() }
            AspectRatio.RATIO_9_16 -> { NEvent.Movedit.rt_w9h16() }
        }
    }

    /**
     * CROP is reported as ratio and SIGN as copy; any other menu value sends nothing.
     */
    fun sendCurrentMenuInfo(clickedMenu: BottomMenu) {
        when (clickedMenu) {
            BottomMenu.FILTER -> NEvent.Movedit.vm_filter()
            BottomMenu.SPEED -> NEvent.Movedit.vm_speed()
            BottomMenu.MUSIC -> NEvent.Movedit.vm_music()
            BottomMenu.VOLUME -> NEvent.Movedit.vm_volume()
            BottomMenu.CROP -> NEvent.Movedit.vm_ratio()
            BottomMenu.SIGN -> NEvent.Movedit.vm_copy()
        }
    }
}
