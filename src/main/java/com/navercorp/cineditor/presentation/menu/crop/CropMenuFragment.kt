/*
 * Builds the crop menu screen: it inflates a data-bound layout, connects its own CropMenuViewModel
 * to the activity-scoped CineditorViewModel, and fills a horizontal list of aspect ratios. Ratio
 * taps go from RatioAdapter to setRatio, and crop gestures published on the shared cropEvent go to
 * setCropEvent. Both paths end up editing the shared editor state.
 */
package com.navercorp.cineditor.presentation.menu.crop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.navercorp.cineditor.R
import com.navercorp.cineditor.databinding.CineditorFragmentMenuCropBinding
import com.navercorp.cineditor.model.AspectRatio
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class CropMenuFragment : MenuBaseFragment() {
    override val viewModel: CropMenuViewModel by viewModel()

    private lateinit var binding: CineditorFragmentMenuCropBinding

    /**
     * Scoped to the hosting activity, so this fragment gets the same editor view model instance as
     * the rest of the editor screens.
     */
    private val globalViewModel: CineditorViewModel by sharedViewModel(from = { (activity as ViewModelStoreOwner) })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.cineditor_fragment_menu_crop, container, false
        )

        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the adapter and observer are created, so the menu view model has already
        // taken its snapshots when a tap or crop event arrives.
        initViewModel()
        initView()
        initObserver()
    }

    private fun initViewModel() {
        viewModel.init(globalViewModel)
    }

    private fun initView() {
        binding.ratioRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.ratioRecyclerView.adapter =
            RatioAdapter(globalViewModel.cropSolidColorBGFilter?.aspectRatio ?: AspectRatio.RATIO_16_9) {
                Timber.d(it.name)
                viewModel.setRatio(it)
            }
    }

    private fun initObserver() {
        // Uses the fragment as lifecycle owner, so events are delivered only while the fragment is
        // started.
        globalViewModel.cropEvent.observe(this, Observer { viewModel.setCropEvent(it) })
    }
}
