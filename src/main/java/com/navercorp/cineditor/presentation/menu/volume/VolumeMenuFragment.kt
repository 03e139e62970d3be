/*
 * Runs the volume menu screen, with one slider row for the clip's own sound and one for background
 * music, each with a mute icon and a number label. The screen takes its state from
 * VolumeMenuViewModel, which it links to the activity-wide CineditorViewModel in onViewCreated
 * before anything reads it. Slider values flow from the view model's LiveData into the icon and
 * label. Mute taps go to the view model, which answers with one-shot events that move the sliders.
 * A row is hidden when its media is missing.
 */
package com.navercorp.cineditor.presentation.menu.volume

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.common.widget.CineditorSeekbar
import com.navercorp.cineditor.databinding.CineditorFragmentMenuVolumeBinding
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class VolumeMenuFragment : MenuBaseFragment() {
    override val viewModel: VolumeMenuViewModel by viewModel()
    /**
     * Scoped to the activity's ViewModelStore, so every fragment of that activity shares this
     * instance and its current clip and background music.
     */
    private val globalViewModel: CineditorViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private lateinit var binding: CineditorFragmentMenuVolumeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.cineditor_fragment_menu_volume, container, false
        )
        // Gives the layout's binding expressions access to the menu view model.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: init loads videoVolume and musicVolume from the current clip and
        // background music, and both the observers and initVolumeSeekbar read those values.
        initViewModel()
        initObserver()
        initVolumeSeekbar()
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        requireView().apply {
            // A selected icon means muted. The view model saves or restores the volume, then posts
            // uiUpdateRequestForVideoVolume, and the observer below moves the slider.
            findViewById<ImageView>(R.id.ivVideoVolume).setOnClickListener {
                it.isSelected = !it.isSelected
                viewModel.setVideoVolumeMute(it.isSelected)
                
                if (it.isSelected)
                    NEvent.Movedit.vl_msmute()
                else
                    NEvent.Movedit.vl_msunmute()
            }
            findViewById<ImageView>(R.id.ivMusicVolume).setOnClickListener {
                it.isSelected = !it.isSelected
                viewModel.setMusicVolumeMute(it.isSelected)
                
                if (it.isSelected)
                    NEvent.Movedit.vl_vlmute()
                else
                    NEvent.Movedit.vl_vlunmute()
            }
        }
    }

    private fun initViewModel() {
        viewModel.init(globalViewModel)
    }

    private fun initObserver() {
        // Both volume observers select the icon whenever the value is 0, so dragging a slider to 0
        // also shows the muted look without a tap.
        viewModel.videoVolume.observe(this) { volume ->
            setVideoVolume(volume)
        }
        viewModel.musicVolume.observe(this) { volume ->
            setMusicVolume(volume)
        }
        // These events fire once per mute toggle and carry the new progress. A null value is
        // ignored. Setting the progress keeps the slider in step with the saved or zeroed value.
        viewModel.uiUpdateRequestForVideoVolume.observe(this, Observer { volume ->
            volume ?: return@Observer
            requireView().apply {
                findViewById<CineditorSeekbar>(R.id.videoVolumeSeekbar).setProgress(volume)
            }
        })
        viewModel.uiUpdateRequestForMusicVolume.observe(this, Observer { volume ->
            volume ?: return@Observer
            requireView().apply {
                findViewById<CineditorSeekbar>(R.id.musicVolumeSeekbar).setProgress(volume)
            }
        })
    }

    private fun setMusicVolume(volume: Int) {
        requireView().apply {
            findViewById<ImageView>(R.id.ivMusicVolume).isSelected = volume == 0
            findViewById<TextView>(R.id.tvMusicVolume).text = volume.toString()
        }
    }

    private fun setVideoVolume(volume: Int) {
        requireView().apply {
            findViewById<ImageView>(R.id.ivVideoVolume).isSelected = volume == 0
            findViewById<TextView>(R.id.tvVideoVolume).text = volume.toString()
        }
    }

    private fun initVolumeSeekbar() {
        // The music row appears only when background music exists; its slider starts at the value
        // init derived from that music's volume.
        if (globalViewModel.currentBgm != null) {
            requireView().findViewById<CineditorSeekbar>(R.id.musicVolumeSeekbar)
                .setProgress(viewModel.musicVolume.value)
        } else {
            requireView().findViewById<Group>(R.id.groupMusicVolume).isVisible = false
        }
        // The video row is hidden both when there is no current clip and when the clip has no
        // audio track.
        globalViewModel.currentClip?.let {
            if (it.hasAudioTrack) {
                requireView().findViewById<CineditorSeekbar>(R.id.videoVolumeSeekbar)
                    .setProgress(viewModel.videoVolume.value)
            } else {
                requireView().findViewById<Group>(R.id.groupVideoVolume).isVisible = false
            }
        } ?: kotlin.run {
            requireView().findViewById<Group>(R.id.groupVideoVolume).isVisible = false
        }
    }
}
