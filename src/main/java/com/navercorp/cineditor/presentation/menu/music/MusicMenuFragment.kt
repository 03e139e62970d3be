/*
 * Drives the music menu screen by keeping its timeline, title and repeat icon in step with the
 * background track of the shared CineditorViewModel's media. It binds a per-screen
 * MusicMenuViewModel to the layout and hands it the shared model. LiveData observers bring in
 * frame positions, loaded music, repeat changes, waveform data and list visibility. The timeline
 * listener sends changes back by writing the new start offset to the current BGM and notifying the
 * shared model. onViewCreated runs its setup steps in a fixed order: view model, observers, view,
 * then click listeners.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.common.widget.CineditorToast
import com.navercorp.cineditor.databinding.CineditorFragmentMenuMusicBinding
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseFragment
import kotlinx.android.synthetic.main.cineditor_fragment_menu_music.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MusicMenuFragment : MenuBaseFragment() {

    private val globalViewModel: CineditorViewModel by sharedViewModel()

    private lateinit var binding: CineditorFragmentMenuMusicBinding

    override val viewModel: MusicMenuViewModel by viewModel()

    /**
     * Records whether playback was running when a scroll began, so onScrollFinished resumes only
     * what onScrollStart paused.
     */
    private var isPlayingOnScrollStart = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.cineditor_fragment_menu_music, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initObserver()
        initView()
        initListener()
    }

    private fun initViewModel() {
        viewModel.init(globalViewModel)
    }

    private fun initObserver() {
        // currentFrameByUser emits an object whose currentFrame is forwarded, while
        // currentFrameByPlayer's value goes straight to moveSeekBarByFrame.
        globalViewModel.currentFrameByUser.observe(viewLifecycleOwner, Observer {
            timelineHandler.moveSeekBarByFrame(it.currentFrame)
        })
        globalViewModel.currentFrameByPlayer.observe(viewLifecycleOwner, timelineHandler::moveSeekBarByFrame)
        viewModel.selectedBgmLoaded.observe(viewLifecycleOwner, Observer { selectedBgmLoaded() })
        viewModel.repeatChanged.observe(viewLifecycleOwner, Observer { drawWaveform() })
        // Null waveform values are skipped here, while drawWaveform reads the current value as it
        // is, null included.
        viewModel.waveformData.observe(viewLifecycleOwner, Observer { it?.let { timelineHandler.updateWaveform(it) } })
        // The menu is rebuilt only when the music list becomes hidden, so coming back from the
        // list picks up a new selection or the existing BGM.
        globalViewModel.isMusicListVisible.observe(viewLifecycleOwner, Observer {
            if (!it) {
                initMusicMenuView()
            }
        })
        // The toast appears on every emission, whatever value is emitted.
        viewModel.isNetworkError.observe(viewLifecycleOwner, Observer {
            CineditorToast.show(requireContext(), getString(R.string.cineditor_toast_network_fail))
        })
    }

    private fun initView() {
        downloadMusicLoadingBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.color_ffffff_opa60), PorterDuff.Mode.MULTIPLY
        )

        // With no current clip, the timeline is set up for a 0 ms duration.
        timelineHandler.initialize(
            globalViewModel.currentClip?.scaledDuration ?: 0L,
            globalViewModel.configuration.minDurationMs
        )

        timelineHandler.listener = object : MusicTimelineHandlerLayout.TimelineListener {
            override fun onBgmStartChanged(newStartOffset: Long) {
                globalViewModel.currentBgm?.also {
                    it.startOffset = newStartOffset
                }
                globalViewModel.notifyMediaUpdated()
            }

            override fun onScrollStart() {
                NEvent.Movedit.mu_adjust_scroll()
                // The !! throws if isPlaying has no value yet.
                isPlayingOnScrollStart = globalViewModel.isPlaying.value!!
                if (isPlayingOnScrollStart) {
                    globalViewModel.pausePlayer()
                }
            }

            override fun onScrollFinished() {
                if (isPlayingOnScrollStart) {
                    globalViewModel.playPlayer()
                }
            }
        }
    }

    private fun showBgmDownloadSyncProgress() {
        downloadMusicLoadingBar.visibility = View.VISIBLE
        timelineHandler.visibility = View.INVISIBLE
    }

    private fun hideBgmDownloadSyncProgress() {
        downloadMusicLoadingBar.visibility = View.GONE
        timelineHandler.visibility = View.VISIBLE
    }

    private fun showNoMusicView() {
        addMusicGroup.visibility = View.VISIBLE
        groupMusicInfo.visibility = View.GONE
        timelineHandler.visibility = View.GONE
    }

    private fun showMusicView() {
        addMusicGroup.visibility = View.GONE
        groupMusicInfo.visibility = View.VISIBLE
        timelineHandler.visibility = View.VISIBLE
        setMusicView()
    }

    private fun setMusicView() {
        val musicTitle = globalViewModel.listSelectedBgmEntity?.title
            ?: globalViewModel.currentBgm?.title
            ?: ""

        // Repeat counts as on when the BGM track holds more than one clip; for example, two clips
        // gives 2 > 1.
        val isRepeated = (globalViewModel.media.bgmTrack?.bgmClips?.size() ?: 0) > 1
        // Repeat is allowed only when the BGM is shorter than the whole media. A 30000 ms song
        // under 60000 ms of media can repeat, but a 60000 ms song cannot.
        val canRepeat = (globalViewModel.currentBgm?.totalDuration ?: 0L) < globalViewModel.media.totalDuration

        tvMusicTitle.text = musicTitle
        ivRepeat.isSelected = isRepeated
        ivRepeat.isEnabled = canRepeat
    }

    private fun initMusicMenuView() {
        val currentTrack = globalViewModel.currentBgm
        // An existing BGM takes priority over a list selection and has its waveform loaded by id
        // and drawn. A list selection alone shows the loading bar until selectedBgmLoaded fires.
        // With neither, the empty view is shown.
        when {
            currentTrack != null -> {
                showMusicView()
                // The !! requires the current BGM to have a non-null id.
                viewModel.loadWaveform(currentTrack.id!!)
                drawWaveform()
            }

            globalViewModel.listSelectedBgmEntity != null -> {
                showMusicView()
                showBgmDownloadSyncProgress()
                viewModel.loadMusic(globalViewModel.listSelectedBgmEntity!!.id)
            }

            else -> {
                showNoMusicView()
            }
        }
    }

    private fun initListener() {
        ivDelete.setOnClickListener {
            NEvent.Movedit.mu_delete()
            viewModel.removeSelectedMusic()
            clearWaveform()
            showNoMusicView()
            // The loading bar is hidden as well, in case the delete happens while a download is
            // still showing.
            downloadMusicLoadingBar.visibility = View.GONE
        }
    }

    private fun selectedBgmLoaded() {
        // Clearing the selection stops a later initMusicMenuView from choosing the list-selection
        // branch and loading the same entity again.
        globalViewModel.listSelectedBgmEntity = null
        hideBgmDownloadSyncProgress()
        setMusicView()
        drawWaveform()
    }

    private fun drawWaveform() {
        globalViewModel.media.bgmTrack?.let {
            ivRepeat.isSelected = it.isRepeated
            // The waveform value may still be null here; the observer on waveformData updates the
            // timeline once data arrives.
            timelineHandler.drawWaveform(it.bgmClips, it.isRepeated, viewModel.waveformData.value)
        }
    }

    private fun clearWaveform() {
        timelineHandler.clear()
        ivRepeat.isSelected = false
        // Besides the timeline and the view model's waveform, this empties the shared track's clip
        // list, so the change is seen by every screen sharing the media.
        globalViewModel.media.bgmTrack?.bgmClips?.clear()
        viewModel.clearWaveform()
    }
}
