/*
 * A menu that can be cancelled or confirmed by its host.
 */
package com.navercorp.cineditor.presentation.menu

interface MenuBaseAware {
    fun cancel()
    fun confirm()
}
