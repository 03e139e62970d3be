/*
 * Compound view that inflates the bottom menu layout through data binding and attaches it to
 * itself. It takes an optional title from an XML attribute. The layout binds to a menu view model
 * that is set later with setViewModel.
 */
package com.navercorp.cineditor.presentation.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.navercorp.cineditor.R
import com.navercorp.cineditor.databinding.CineditorBottomMenuViewBinding

internal class BottomMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: CineditorBottomMenuViewBinding

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.cineditor_bottom_menu_view, this, true
        )

        context.obtainStyledAttributes(attrs, R.styleable.BottomMenuView).apply {
            // -1 is the fallback when the attribute is absent; only positive resource ids replace
            // the layout's own text.
            val titleRes = getResourceId(R.styleable.BottomMenuView_bottomNavTitle, -1)
            if (titleRes > 0) {
                binding.centerText.setText(titleRes)
            }
        }.recycle()
    }

    fun setViewModel(viewModel: MenuBaseViewModel) {
        binding.viewModel = viewModel
    }
}
