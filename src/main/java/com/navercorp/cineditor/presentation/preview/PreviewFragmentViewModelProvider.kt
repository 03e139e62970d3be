/*
 * Function object whose invocation returns the PreviewViewModel scoped to the given LifecycleOwner
 * through Koin's getViewModel.
 */
package com.navercorp.cineditor.presentation.preview

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class PreviewFragmentViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : (() -> ViewModel) {

  override fun invoke() = owner.getViewModel<PreviewViewModel>(qualifier, parameters)
}
