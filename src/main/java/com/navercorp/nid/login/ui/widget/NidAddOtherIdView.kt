/*
 * A ConstraintLayout that inflates its binding's layout into itself from either constructor and
 * attaches the views as children. The binding object is not kept, so this class offers nothing
 * beyond ConstraintLayout.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.login.databinding.NidAddOtherIdViewBinding

public class NidAddOtherIdView : ConstraintLayout {

    public constructor(context: Context) : super(context) {
        NidAddOtherIdViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        NidAddOtherIdViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
