package com.navercorp.cineditor.presentation.menu

import com.navercorp.apollo.uisupport.base.BaseFragment

/**
 * Cancel and confirm go straight to the view model of the menu.
 */
abstract class MenuBaseFragment : BaseFragment(), MenuBaseAware {

    abstract val viewModel: MenuBaseViewModel

    override fun cancel() {
        viewModel.cancel()
    }

    override fun confirm() {
        viewModel.confirm()
    }
}
