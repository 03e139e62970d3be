/*
 * Maps each bottom menu entry to the fragment class for that menu. getFragment builds a new
 * instance of that class by reflection each time it is called, so callers never get a shared
 * fragment.
 */
package com.navercorp.cineditor.presentation.menu

import androidx.fragment.app.Fragment
import com.navercorp.cineditor.presentation.menu.crop.CropMenuFragment
import com.navercorp.cineditor.presentation.menu.filter.FilterMenuFragment
import com.navercorp.cineditor.presentation.menu.music.MusicMenuFragment
import com.navercorp.cineditor.presentation.menu.sign.SignMenuFragment
import com.navercorp.cineditor.presentation.menu.speed.SpeedMenuFragment
import com.navercorp.cineditor.presentation.menu.volume.VolumeMenuFragment

enum class BottomMenu(private val fragmentClass: Class<*>?) {

    FILTER(FilterMenuFragment::class.java),
    SPEED(SpeedMenuFragment::class.java),
    MUSIC(MusicMenuFragment::class.java),
    VOLUME(VolumeMenuFragment::class.java),
    CROP(CropMenuFragment::class.java),
    SIGN(SignMenuFragment::class.java);

    fun getFragment(): Fragment? {
        // Needs a public no-argument constructor, or getConstructor throws. Null is returned only
        // when the entry has no class.
        val constructor = fragmentClass?.getConstructor() ?: return null
        return constructor.newInstance() as Fragment
    }
}
