/*
 * Base view model for the editor's bottom sub-menus. init must run before cancel or confirm
 * because globalViewModel is lateinit. Both cancel and confirm close the current sub-menu, and
 * subclasses decide through the abstract checks whether media history is saved or an update is
 * sent.
 */
package com.navercorp.cineditor.presentation.menu

import com.navercorp.apollo.uisupport.base.BaseViewModel
import com.navercorp.cineditor.presentation.CineditorViewModel

abstract class MenuBaseViewModel : BaseViewModel() {

    protected lateinit var globalViewModel: CineditorViewModel

    open fun init(globalViewModel: CineditorViewModel) {
        this.globalViewModel = globalViewModel
        globalViewModel.setEnableTimelineTrim(
            isEnable = isTimelineTrimEnable()
        )
    }

    abstract fun isTimelineTrimEnable(): Boolean

    abstract fun isMenuMediaValueChanged(): Boolean

    abstract fun restoreMenuMediaValue(): Boolean

    open fun cancel() {
        // A false result from the restore triggers a media update notice before the sub-menu
        // closes.
        if (!restoreMenuMediaValue()) {
            notifyMediaUpdated()
        }
        globalViewModel.removeCurrentBottomSubMenu()
    }

    open fun confirm() {
        if (isMenuMediaValueChanged()) {
            globalViewModel.saveMediaHistory()
        }
        globalViewModel.removeCurrentBottomSubMenu()
    }

    fun notifyMediaUpdated() {
        globalViewModel.notifyMediaUpdated()
    }
}
