/*
 * Supplies the fragment's host activity as the ViewModelStoreOwner on each call, which requires
 * the fragment to be attached.
 */
package com.navercorp.cineditor.presentation.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class PreviewFragmentActivityOwner(private val fragment: Fragment) : (() -> ViewModelStoreOwner) {
  override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
