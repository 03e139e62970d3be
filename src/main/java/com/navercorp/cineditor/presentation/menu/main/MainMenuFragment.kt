/*
 * Shows the bottom main menu and keeps its volume button enabled or disabled to match the editor's
 * shared view model. onCreateView hands that activity-scoped model to a per-fragment
 * MainMenuViewModel before binding it, so clicks from the layout reach the shared model.
 * onViewCreated then starts observing enableVolumeMenu, tied to the view lifecycle.
 */
package com.navercorp.cineditor.presentation.menu.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.cineditor.R
import com.navercorp.cineditor.databinding.CineditorFragmentMenuMainBinding
import com.navercorp.cineditor.presentation.CineditorViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class MainMenuFragment : Fragment() {
    /**
     * Resolved from the host activity's ViewModelStore, so every fragment of that activity shares
     * one editor model instance.
     */
    private val globalViewModel: CineditorViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val viewModel: MainMenuViewModel by viewModel()

    private lateinit var binding: CineditorFragmentMenuMainBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.cineditor_fragment_menu_main, container, false
        )
        // Must run before the binding gets the view model, otherwise a click would hit the
        // uninitialized lateinit globalViewModel and throw.
        viewModel.init(globalViewModel)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
    }

    private fun initObserver()
    {
        // Scoped to viewLifecycleOwner so updates stop once the view is destroyed and requireView
        // below always finds a view.
        globalViewModel.enableVolumeMenu.observe(viewLifecycleOwner) {
            setVolumeMenuEnable(it)
        }
    }

    private fun setVolumeMenuEnable(isEnable: Boolean) {
        requireView().findViewById<Button>(R.id.volumeBtn).isEnabled = isEnable
    }
}
