/*
 * Edits the background-music track of the media held by the shared CineditorViewModel while this
 * menu is open. init keeps a copy of the current track, so that isMenuMediaValueChanged can
 * compare against it and restoreMenuMediaValue can put it back. loadMusic syncs one track on the
 * io scheduler and replaces the clips with a single clip built from the result, then requests its
 * waveform into waveformData. setRepeat rebuilds the clip list to loop the music across the
 * current clip. Both go through setBgm, which creates the track if it is missing and rechecks
 * whether the volume menu is enabled.
 */
package com.navercorp.cineditor.presentation.menu.music

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.navercorp.apollo.uisupport.extension.bind
import com.navercorp.apollo.uisupport.livedata.SingleLiveEvent
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.data.exception.NetworkException
import com.navercorp.cineditor.domain.base.SchedulerProvider
import com.navercorp.cineditor.domain.music.usecase.LoadMusicWaveformUseCase
import com.navercorp.cineditor.domain.music.usecase.SyncMusicUseCase
import com.navercorp.cineditor.model.bgm.BgmClip
import com.navercorp.cineditor.model.bgm.BgmTrack
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseViewModel
import io.reactivex.disposables.Disposable
import timber.log.Timber

class MusicMenuViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val syncMusicUseCase: SyncMusicUseCase,
    private val loadMusicWaveformUseCase: LoadMusicWaveformUseCase
) : MenuBaseViewModel() {

    /**
     * Copy of the bgm track taken in init, used for change detection and restore; it is null when
     * the media had no track at that time.
     */
    private var originBgmTrack: BgmTrack? = null

    /**
     * Kept so that each loadWaveform call disposes the previous request and only the latest
     * waveform reaches waveformData.
     */
    private var waveformDisposable: Disposable? = null

    private val _waveformData: MutableLiveData<List<Int>> = MutableLiveData()
    val waveformData: LiveData<List<Int>> = _waveformData

    val repeatChanged = SingleLiveEvent<Unit>()

    val selectedBgmLoaded = SingleLiveEvent<Unit>()

    var isNetworkError = SingleLiveEvent<Unit>()

    override fun init(globalViewModel: CineditorViewModel) {
        super.init(globalViewModel)

        originBgmTrack = globalViewModel.media.bgmTrack?.copy()
    }

    override fun isMenuMediaValueChanged(): Boolean {
        return originBgmTrack != globalViewModel.media.bgmTrack
    }

    override fun restoreMenuMediaValue(): Boolean {
        globalViewModel.media.bgmTrack = originBgmTrack
        return false
    }

    fun addMusic() {
        NEvent.Movedit.mu_attach()
        globalViewModel.isMusicListVisible.value = true
        globalViewModel.pausePlayer()
    }

    fun reentryMusicList() {
        NEvent.Movedit.mu_title()
        globalViewModel.isMusicListVisible.value = true
        globalViewModel.pausePlayer()
    }

    fun loadMusic(musicId: String) {
        // The old clips are cleared and the media notified before the sync starts, so the previous
        // music is gone while the new one loads.
        globalViewModel.media.bgmTrack?.bgmClips?.clear()
        globalViewModel.notifyMediaUpdated()

        syncMusicUseCase.execute(SyncMusicUseCase.Params(musicId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                {
                    // The synced music becomes one clip spanning its full duration, and it carries
                    // the metadata the menu displays.
                    val bgmClip = BgmClip(it.storedPath!!, 0, it.duration, it.duration, 100, 0, 0).apply {
                        id = it.id
                        title = it.title
                        producer = it.producer
                        previewUrl = it.previewUrl
                        waveformPath = it.storedWaveformPath
                    }
                    setBgm(bgmClip)
                    notifyMediaUpdated()

                    // after bgm track updated...
                    loadWaveform(it.id)

                    selectedBgmLoaded.call()

                    // 현재 클립의 scaleDuration이 BgmClip의 duration보다 길다면 현재 프레임을 0으로 초기화
                    if ((globalViewModel.currentClip?.scaledDuration ?: 0L) > bgmClip.duration) {
                        globalViewModel.updateCurrentFrameByUser(0, false)
                    }
                },
                {
                    // Only network failures are reported to the UI; other errors are only logged.
                    Timber.e(it)
                    if (it is NetworkException) {
                        isNetworkError.call()
                    }
                }
            ).bind(this)
    }

    fun setRepeat(isRepeat: Boolean) {
        // Both a current clip and a current bgm are required; otherwise nothing changes and no
        // event fires.
        val clip = globalViewModel.currentClip ?: return
        val bgm = globalViewModel.currentBgm ?: return
        // Whether looping or not, the music restarts from its beginning.
        bgm.startOffset = 0
        if (isRepeat) {
            NEvent.Movedit.mu_loop()
            // Example: scaledDuration 25000 and bgm duration 10000 give two full copies plus a
            // final copy cut to 5000, three clips in all. An exact multiple still appends a final
            // copy whose duration is 0.
            val repeatCount = (clip.scaledDuration / bgm.duration).toInt()
            val remainTime = clip.scaledDuration % bgm.duration
            val repeatBgmClips = mutableListOf<BgmClip>()
            for (i in 0 until repeatCount) {
                repeatBgmClips.add(bgm.copy())
            }
            val finalBgmClip = bgm.copy()
            finalBgmClip.duration = remainTime
            repeatBgmClips.add(finalBgmClip)
            setBgm(*repeatBgmClips.toTypedArray())
        } else {
            NEvent.Movedit.mu_loopcancel()
            setBgm(bgm)
        }

        notifyMediaUpdated()
        repeatChanged.call()
    }

    /**
     * Replaces the track's clips in place rather than assigning a new list, creating an empty
     * BgmTrack first when none exists.
     */
    private fun setBgm(vararg clips: BgmClip) {
        if (globalViewModel.media.bgmTrack == null) {
            globalViewModel.media.bgmTrack = BgmTrack()
        }
        globalViewModel.media.bgmTrack?.bgmClips?.let {
            it.clear()
            clips.forEach { bgmClip -> it.add(bgmClip) }
        }
        globalViewModel.checkVolumeMenuEnable()
    }

    fun removeSelectedMusic() {
        globalViewModel.listSelectedBgmEntity = null
        globalViewModel.media.bgmTrack?.bgmClips?.clear()
        globalViewModel.notifyMediaUpdated()
        globalViewModel.checkVolumeMenuEnable()
    }

    fun loadWaveform(musicId: String) {
        waveformDisposable?.dispose()
        waveformDisposable = loadMusicWaveformUseCase.execute(musicId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { data -> _waveformData.value = data },
                { error ->
                    Timber.e(error)
                }
            )
            .bind(this)
    }

    fun clearWaveform() {
        this.onCleared()
        _waveformData.value = null
    }

    override fun isTimelineTrimEnable(): Boolean = false

    /**
     * 확인
     */
    override fun confirm() {
        NEvent.Movedit.mu_confirm()
        super.confirm()
        globalViewModel.checkVolumeMenuEnable()
        // Confirm and cancel both clear the list selection after the base handling, so the picker
        // starts empty next time.
        globalViewModel.listSelectedBgmEntity = null
    }

    /**
     * 취소
     */
    override fun cancel() {
        NEvent.Movedit.mu_cancel()
        super.cancel()
        globalViewModel.checkVolumeMenuEnable()
        globalViewModel.listSelectedBgmEntity = null
    }
}
