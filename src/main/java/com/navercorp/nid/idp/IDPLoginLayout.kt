package com.navercorp.nid.idp

import android.content.Context
import android.view.View
import android.widget.ImageView

/** A provider's round icon button in the social sign-in row. */
class IDPLoginLayout(context: Context, info: IDPInfo) : ImageView(context) {
    init {
        setImageResource(info.iconResId)
        contentDescription = info.name
    }

    fun setIconOnClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }
}
