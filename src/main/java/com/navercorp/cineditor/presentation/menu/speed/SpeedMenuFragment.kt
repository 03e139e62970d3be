/*
 * Shows the speed menu by inflating a data-bound layout and passing the activity-scoped
 * CineditorViewModel to its own view model, whose LiveData then drives a speed label, an error
 * toast and the seekbar position. The view model has to be initialised before the seekbar is first
 * set, because the seekbar position is derived from the speed that init loads from the current
 * clip. Frame changes reported by the player tell the view model to drop its cached frame.
 */
package com.navercorp.cineditor.presentation.menu.speed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.widget.CineditorSeekbar
import com.navercorp.cineditor.common.widget.CineditorToast
import com.navercorp.cineditor.databinding.CineditorFragmentMenuSpeedBinding
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpeedMenuFragment : MenuBaseFragment() {
    override val viewModel: SpeedMenuViewModel by viewModel()
    /**
     * Scoped to the hosting activity, so this fragment reads and edits the same current clip and
     * playback state as the rest of the editor.
     */
    private val globalViewModel: CineditorViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private lateinit var binding: CineditorFragmentMenuSpeedBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.cineditor_fragment_menu_speed, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
        initObserver()
        initSpeedSeekbar()
    }

    private fun initViewModel() {
        viewModel.init(globalViewModel)
    }

    private fun initObserver() {
        viewModel.speed.observe(this) { speed ->
            requireView().findViewById<TextView>(R.id.tvSpeed).apply {
                text = String.format(resources.getString(R.string.cineditor_speed_postfix), speed)
            }
        }

        viewModel.showErrorToast.observe(this) {
            CineditorToast.show(requireContext(), getString(R.string.cineditor_toast_notuse))
        }

        viewModel.updateProgressBar.observe(this) {
            initSpeedSeekbar()
        }

        // Any new frame from the player discards the unrounded frame the view model carried across
        // earlier speed changes.
        globalViewModel.currentFrameByPlayer.observe(this) {
            viewModel.resetNewFrame()
        }
    }

    private fun initSpeedSeekbar() {
        requireView().findViewById<CineditorSeekbar>(R.id.speedSeekbar).setProgress(viewModel.getProgressFromSpeed())
    }
}
