/*
 * Function object whose invocation resolves the activity-shared CineditorViewModel through Koin's
 * getSharedViewModel, passing on the stored qualifier, store-owner supplier and parameters.
 */
package com.navercorp.cineditor.presentation.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.cineditor.presentation.CineditorViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class PreviewFragmentSharedViewModel(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: (() -> DefinitionParameters)?
) : (() -> ViewModel) {

  override fun invoke() = fragment.getSharedViewModel<CineditorViewModel>(qualifier, from, parameters)
}
