/*
 * Immutable description of a provider: its type, display name, and icons for the rounded and
 * horizontal buttons.
 */
package com.navercorp.nid.idp.domain.vo

data class NidIDP(
    val type: NidIDPType,
    val name: String,
    val iconResourceIdForRoundedButton: Int,
    val iconResourceIdForHorizontalButton: Int
)
