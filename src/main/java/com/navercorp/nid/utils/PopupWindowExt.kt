package com.navercorp.nid.utils

import android.view.View
import android.widget.PopupWindow

/** Shows the popup below the anchor, moved by (x, y). */
fun PopupWindow.show(anchor: View, x: Int, y: Int) {
    showAsDropDown(anchor, x, y)
}
