/*
 * Forwards a bottom-menu click to the shared editor model and logs the chosen menu through
 * NEventHelper. init must be called first, because the lateinit model is read on every click.
 */
package com.navercorp.cineditor.presentation.menu.main

import androidx.lifecycle.ViewModel
import com.navercorp.cineditor.common.nclicks.NEventHelper
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.BottomMenu

internal class MainMenuViewModel: ViewModel() {
    private lateinit var globalViewModel: CineditorViewModel

    fun onClickMenuItem(clickedMenu: BottomMenu) {
        globalViewModel.selectBottomMenu(clickedMenu)
        NEventHelper.sendCurrentMenuInfo(clickedMenu)
    }

    fun init(globalViewModel: CineditorViewModel) {
        this.globalViewModel = globalViewModel
    }
}
