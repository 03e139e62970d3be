/*
 * A contract with two back-press callbacks, each returning a Boolean.
 */
package com.navercorp.apollo.uisupport.base

interface BackPressAware {
    fun onBackPressed(): Boolean

    fun onTransferBackPressed(): Boolean
}
