package com.navercorp.nid.login.domain.vo

import com.navercorp.nid.login.NidLoginManager

/** One id of the simple-login list: its full id and whether a simple-login token is kept for it. */
data class NidSimpleLoginId(
    val fullId: String,
    val hasSimpleLoginToken: Boolean,
) {
    /** The id is the one signed in now. */
    fun isLoggedIn(): Boolean = NidLoginManager.isLoggedIn() && NidLoginManager.getEffectiveId() == fullId
}
