/*
 * Drives the background-music picker. loadMusicList syncs the music list on the io scheduler and
 * falls back to the local list when syncing fails. It publishes the outcome on the ui scheduler
 * into loadedMusicList, while musicLoadProgress tracks the request. The chosen entry lives in
 * selectedMusic, set by onMusicSelected or by matching a requested id after loading.
 * addSelectedBgm and cancelSelect write to the shared CineditorViewModel, so initViewModel must
 * run before either is called.
 */
package com.navercorp.cineditor.presentation.menu.music

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.navercorp.apollo.uisupport.ProgressState
import com.navercorp.apollo.uisupport.Result
import com.navercorp.apollo.uisupport.base.BaseViewModel
import com.navercorp.apollo.uisupport.extension.asResult
import com.navercorp.apollo.uisupport.extension.bind
import com.navercorp.apollo.uisupport.extension.syncProgressState
import com.navercorp.apollo.uisupport.livedata.SingleLiveEvent
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.data.exception.NetworkException
import com.navercorp.cineditor.domain.base.SchedulerProvider
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import com.navercorp.cineditor.domain.music.usecase.LoadMusicListUseCase
import com.navercorp.cineditor.domain.music.usecase.SyncMusicListUseCase
import com.navercorp.cineditor.presentation.CineditorViewModel

class MusicListViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val loadMusicListUseCase: LoadMusicListUseCase,
    private val syncMusicListUseCase: SyncMusicListUseCase
) : BaseViewModel() {

    /**
     * Set only by initViewModel; because it is lateinit, reading it before that throws.
     */
    private lateinit var globalViewModel: CineditorViewModel

    private val _loadedMusicList = MutableLiveData<Result<List<MusicEntity>>>()
    val loadedMusicList: LiveData<Result<List<MusicEntity>>> = _loadedMusicList

    private val _musicLoadProgress = MutableLiveData<ProgressState>()
    val musicLoadProgress: LiveData<ProgressState> = _musicLoadProgress

    private var _selectedMusic = MutableLiveData<MusicEntity>()
    val selectedMusic: LiveData<MusicEntity> = _selectedMusic

    /**
     * Fires when syncing failed with a NetworkException and the fallback list is empty, so there
     * is nothing to show offline.
     */
    var bgmLoadFailEvent = SingleLiveEvent<Unit>()

    fun loadMusicList(selectedMusicId: String? = null) {
        // excepted error의 경우 offline fallback을 위해 사용
        var expectedError: Throwable? = null

        // On any sync error the stream switches to loadMusicListUseCase and keeps the error in
        // expectedError, so the subscriber can tell a fallback result from a synced one.
        val disposable = syncMusicListUseCase.execute()
            .subscribeOn(schedulerProvider.io())
            .onErrorResumeNext {
                expectedError = it
                loadMusicListUseCase.execute()
            }
            .observeOn(schedulerProvider.ui())
            .asResult(_loadedMusicList).syncProgressState(_musicLoadProgress)
            .doFinally { expectedError = null }
            .subscribe {
                // Example: the sync throws NetworkException and the fallback returns an empty
                // list, so the fail event fires and no reselection is tried.
                if (expectedError is NetworkException && it.result?.isEmpty() == true) {
                    bgmLoadFailEvent.call()
                } else if (selectedMusicId != null) {
                    // Reselects by id; if no entry matches, selectedMusic keeps its current value.
                    it.result?.forEach { musicEntity ->
                        if (musicEntity.id == selectedMusicId) {
                            _selectedMusic.value = musicEntity
                        }
                    }
                }
                _loadedMusicList.value = it
            }.bind(this)
    }

    fun refreshMusicList() {
        // Clears the selection, and the reload passes no id, so nothing is reselected afterwards.
        _selectedMusic.value = null
        loadMusicList()
    }

    fun addSelectedBgm() {
        NEvent.Muli.btn_confirm()

        // Does nothing without a selection; otherwise it clears the old bgm clips, hands the
        // entity to the shared view model and hides the list.
        selectedMusic.value?.let {
            NEvent.Muli.mu_param(it.id)

            globalViewModel.media.bgmTrack?.bgmClips?.clear()
            globalViewModel.listSelectedBgmEntity = it
            globalViewModel.isMusicListVisible.value = false
        }
    }

    fun cancelSelect() {
        NEvent.Muli.btn_cancel()
        globalViewModel.isMusicListVisible.value = false
    }

    fun initViewModel(viewModel: CineditorViewModel) {
        this.globalViewModel = viewModel
    }

    val onMusicSelected: (MusicEntity) -> Unit = {
        _selectedMusic.value = it
    }
}
