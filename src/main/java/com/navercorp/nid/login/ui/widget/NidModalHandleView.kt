/*
 * A LinearLayout that fills itself with its binding's layout in either constructor and attaches
 * the inflated views as children. It keeps no binding and adds no methods of its own.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.navercorp.nid.login.databinding.NidModalHandleViewBinding

public class NidModalHandleView : LinearLayout {

    public constructor(context: Context) : super(context) {
        NidModalHandleViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        NidModalHandleViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
