/*
 * Holds the volume menu's slider state and writes each change into the shared editor state: the
 * current clip's volume and the background music track's volume. Slider values are kept in
 * progress units and converted to media volume on each write, and back once in init. The values
 * present when the menu opens are kept so that a change can be detected and undone. Mute toggles
 * save the last nonzero progress and restore it later. They also post one-shot events so the
 * fragment can move the sliders.
 */
package com.navercorp.cineditor.presentation.menu.volume

import android.widget.SeekBar
import com.navercorp.apollo.uisupport.livedata.LiveData2
import com.navercorp.apollo.uisupport.livedata.MutableLiveData2
import com.navercorp.apollo.uisupport.livedata.SingleLiveEvent
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseViewModel

/**
 * 메뉴의 진행값은 0~50 구간에서 클립 볼륨 0~100 으로 두 배 환산하고,
 * 50 을 넘는 구간은 볼륨오버부스트 구간으로 50 을 더해 클립 볼륨으로 설정한다.
 */
class VolumeMenuViewModel : MenuBaseViewModel() {
    /**
     * These values are slider progress, not media volume; the default 50 maps to a media volume of
     * 100.
     */
    private val _videoVolume = MutableLiveData2(DEFAULT_VOLUME)
    val videoVolume: LiveData2<Int> = _videoVolume
    private val _musicVolume = MutableLiveData2(DEFAULT_VOLUME)
    val musicVolume: LiveData2<Int> = _musicVolume

    /**
     * These hold the last nonzero progress before a mute, so unmute can return to it; null makes
     * unmute fall back to 50.
     */
    private var backupVideoVolume: Int? = null
    private var backupMusicVolume: Int? = null
    
    val uiUpdateRequestForVideoVolume = SingleLiveEvent<Int>()
    val uiUpdateRequestForMusicVolume = SingleLiveEvent<Int>()

    override fun isTimelineTrimEnable(): Boolean = true

    /**
     * These hold the progress at the time the menu opened, for the change check and for restoring.
     */
    private var originVideoVolume: Int = DEFAULT_VOLUME
    private var originMusicVolume: Int = DEFAULT_VOLUME

    override fun init(globalViewModel: CineditorViewModel) {
        super.init(globalViewModel)
        
        // With no current clip, the slider starts at the default of 50.
        globalViewModel.currentClip?.let {
            originVideoVolume = calcProgressVolume(prismVolume = it.volume)
        } ?: kotlin.run {
            originVideoVolume = DEFAULT_VOLUME
        }
        _videoVolume.value = originVideoVolume
        
        globalViewModel.currentBgm?.let {
            originMusicVolume = calcProgressVolume(prismVolume = it.volume)
        } ?: kotlin.run {
            originMusicVolume = DEFAULT_VOLUME
        }
        _musicVolume.value = originMusicVolume
    }

    override fun isMenuMediaValueChanged(): Boolean {
        // This is true if either slider differs from its value when the menu opened.
        return originVideoVolume != videoVolume.value || originMusicVolume != musicVolume.value
    }

    override fun restoreMenuMediaValue(): Boolean {
        // Writes the opening values back into the clip and the music track; the LiveData values
        // themselves are not reset here.
        setVideoVolume(originVideoVolume)
        setMusicVolume(originMusicVolume)
        return true
    }

    override fun cancel() {
        NEvent.Movedit.vl_cancel()
        super.cancel()
    }

    override fun confirm() {
        NEvent.Movedit.vl_confirm()
        super.confirm()
    }

    fun onVideoVolumeTrackingStarted() {
        NEvent.Movedit.vl_msslider_scroll()
        // Because of takeIf, a drag that starts at 0 keeps the earlier backup instead of
        // overwriting it with 0.
        backupVideoVolume = videoVolume.value.takeIf { it != 0 } ?: backupVideoVolume
    }
    
    fun setVideoVolumeFromProgress(progress: Int) {
        // Publishes the progress to the observers first, then converts it and writes it into the
        // clip.
        _videoVolume.value = progress
        setVideoVolume(progress)
    }

    /**
     * For example, progress 30 gives volume 60, and progress 80 gives 80 + 50 = 130.
     */
    private fun calcAdjustedVolume(halfVolume: Int): Int {
        return if (halfVolume <= DEFAULT_VOLUME) {
            halfVolume * 2
        } else {
            halfVolume + DEFAULT_VOLUME
        }
    }

    /**
     * This is the inverse mapping with integer division: volume 75 gives progress 37, which later
     * writes back as 74, and volume 130 gives progress 80.
     */
    private fun calcProgressVolume(prismVolume: Int): Int {
        return if (prismVolume <= 100) {
            prismVolume / 2
        } else {
            prismVolume - DEFAULT_VOLUME
        }
    }
    
    fun onMusicVolumeTrackingStarted() {
        NEvent.Movedit.vl_vlslider_scroll()
        backupMusicVolume = musicVolume.value.takeIf { it != 0 } ?: backupMusicVolume
    }
    
    fun setMusicVolumeFromProgress(progress: Int) {
        _musicVolume.value = progress
        setMusicVolume(progress)
    }
    
    private fun setVideoVolume(halfVolume: Int) {
        // If there is no current clip, nothing is written, but the media update is still sent.
        globalViewModel.currentClip?.volume = calcAdjustedVolume(halfVolume)
        notifyMediaUpdated()
    }
    
    private fun setMusicVolume(halfVolume: Int) {
        // Writes through media.bgmTrack, while init read the starting volume from currentBgm.
        globalViewModel.media.bgmTrack?.setVolume(calcAdjustedVolume(halfVolume))
        notifyMediaUpdated()
    }
    
    fun onStopVideoTrackingTouch(seekbar: SeekBar) {
        // Logs an event only when the slider is released at 0.
        if (seekbar.progress == 0)
            NEvent.Movedit.vl_muslidermt_scroll()
    }

    fun onStopVolumeTrackingTouch(seekbar: SeekBar) {
        if (seekbar.progress == 0)
            NEvent.Movedit.vl_vlslidermt_scroll()
    }
    
    fun setMusicVolumeMute(mute: Boolean) {
        // Example: muting at progress 30 saves 30 and sets 0, and unmuting restores 30 and clears
        // the backup. Unmuting with no backup gives 50.
        if (mute) {
            backupMusicVolume = musicVolume.value.takeIf { it != 0 } ?: backupMusicVolume
            setMusicVolumeFromProgress(0)
        } else {
            setMusicVolumeFromProgress(backupMusicVolume ?: DEFAULT_VOLUME)
            backupMusicVolume = null
        }
        // Posts the resulting progress so the fragment can move the music slider to match.
        uiUpdateRequestForMusicVolume.value = musicVolume.value
    }
    
    fun setVideoVolumeMute(mute: Boolean) {
        if (mute) {
            backupVideoVolume = videoVolume.value.takeIf { it != 0 } ?: backupVideoVolume
            setVideoVolumeFromProgress(0)
        } else {
            setVideoVolumeFromProgress(backupVideoVolume ?: DEFAULT_VOLUME)
            backupVideoVolume = null
        }
        uiUpdateRequestForVideoVolume.value = videoVolume.value
    }
    
    companion object {
        /** 볼륨오버부스트 구간을 포함한 최대 볼륨값 */
        private const val MAX_VOLUME = 150
        
        /** 시작지점 볼륨값 설정 */
        private const val DEFAULT_VOLUME = 50
    }
}
