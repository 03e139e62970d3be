package com.navercorp.nid.idp

import android.view.View

/** One provider's button: its icon, its name and what a click does. */
class IDPInfo(
    val iconResId: Int,
    val name: String,
    val clickListener: View.OnClickListener,
)
