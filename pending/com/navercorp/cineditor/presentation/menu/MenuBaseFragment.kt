package com.navercorp.cineditor.presentation.menu

import com.navercorp.apollo.uisupport.base.BaseFragment

/**
 * Cancel and confirm go straight to the view model returned by getViewModel.
 */
abstract class MenuBaseFragment : BaseFragment(), MenuBaseAware {

    abstract fun getViewModel(): MenuBaseViewModel

    override fun cancel() {
        getViewModel().cancel()
    }

    override fun confirm() {
        getViewModel().confirm()
    }
}
