/*
 * Loads an input video, checks whether it can be edited as is, needs transcoding or must be
 * rejected, and turns a usable file into an editable Media model. It then holds that Media with an
 * undo/redo history and exposes the editor state (playback position, menus, crop, stickers,
 * encoding) as LiveData and one-shot events for the screen to observe. Control starts in
 * initConfiguration, runs through analysis, optionally through transcodingCompleted, then
 * createMedia and afterMediaInitialize. Until afterMediaInitialize has run, mediaHistory is unset,
 * so undo, redo and saveMediaHistory must not be called before mediaInitCompleted fires.
 */
package com.navercorp.cineditor.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.navercorp.apollo.uisupport.base.BaseViewModel
import com.navercorp.apollo.uisupport.extension.bind
import com.navercorp.apollo.uisupport.livedata.LiveData2
import com.navercorp.apollo.uisupport.livedata.MutableLiveData2
import com.navercorp.apollo.uisupport.livedata.SingleLiveEvent
import com.navercorp.cineditor.common.config.ConfigurationData
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.domain.base.SchedulerProvider
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import com.navercorp.cineditor.domain.video.entity.TranscodingEntity
import com.navercorp.cineditor.domain.video.entity.VideoInfoEntity
import com.navercorp.cineditor.domain.video.entity.VideoInfoEntity.SupportType
import com.navercorp.cineditor.domain.video.usecase.AnalyzeVideoUseCase
import com.navercorp.cineditor.domain.video.usecase.InsertTranscodeInfoUseCase
import com.navercorp.cineditor.history.MediaHistory
import com.navercorp.cineditor.model.AspectRatio
import com.navercorp.cineditor.model.Media
import com.navercorp.cineditor.model.bgm.BgmClip
import com.navercorp.cineditor.model.bgm.BgmTrack
import com.navercorp.cineditor.model.etc.CropEvent
import com.navercorp.cineditor.model.etc.UserFrame
import com.navercorp.cineditor.model.filter.ColorFilter
import com.navercorp.cineditor.model.filter.CropSolidColorBGFilter
import com.navercorp.cineditor.model.media.MediaTrack
import com.navercorp.cineditor.model.media.VideoClip
import com.navercorp.cineditor.model.sticker.StickerClip
import com.navercorp.cineditor.model.sticker.StickerTrack
import com.navercorp.cineditor.player.PlayerAction
import com.navercorp.cineditor.presentation.menu.BottomMenu
import io.reactivex.Single

/**
 * Use case work is subscribed on the io scheduler and observed on the ui scheduler, so every
 * LiveData value below is set from the ui side.
 */
class CineditorViewModel(
        private val schedulerProvider: SchedulerProvider,
        private val analyzeVideoUseCase: AnalyzeVideoUseCase,
        private val insertTranscodingUseCase: InsertTranscodeInfoUseCase)
    : BaseViewModel() {
    /**
     * Assigned only by initConfiguration; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configuration: ConfigurationData
        private set
    /**
     * Assigned in afterMediaInitialize from the freshly built media; each later access depends on
     * that having happened.
     */
    private lateinit var mediaHistory: MediaHistory
    /**
     * Mirrors whichever of updateCurrentFrameByUser or updateCurrentFrameByPlayer ran last.
     */
    var currentFrame: Long = 0
    var isAlreadyRatioGuideShowned = false
    var listSelectedBgmEntity: MusicEntity? = null
    /**
     * Set when a transcoded file exists and handed out again with the encoding result; it stays
     * null for files analyzed as SUPPORT or TRANSCODED on the first pass.
     */
    var transcodingOutputPath: String? = null

    fun initConfiguration(configs: ConfigurationData) {
        configuration = configs
        // The non-null assertion throws if the configuration carries no input path.
        analyzeVideoFile(configs.inputFilePath!!)
    }

    private fun analyzeVideoFile(path: String) {
        // The loading indicator is switched off after a supported file has been turned into a
        // Media, or when the analysis fails; the transcoding and unsupported branches leave it on.
        notifyInitilizeLoading(true)
        analyzeVideoUseCase.execute(path)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ videoFileInfoEntity ->
                    when (videoFileInfoEntity.supportType) {
                        SupportType.SUPPORT,
                        SupportType.TRANSCODED -> initDataModel(videoFileInfoEntity)
                        // The entity is published for the observer; once a transcoded file exists,
                        // transcodingCompleted takes this same entity as origin.
                        SupportType.TRANSCODABLE -> doTranscoding.value = videoFileInfoEntity
                        SupportType.UNSUPPORTED,
                        SupportType.UNTRANSCODABLE,
                        SupportType.UNKNOWN -> invalidVideoFileError.call()
                    }
                }, {
                    notifyInitilizeLoading(false)
                    invalidVideoFileError.call()
                }).bind(this)
    }

    /**
     * Builds the Media off the ui thread, then on the ui side stores it, runs the
     * post-initialization steps and hides the loading indicator, in that order.
     */
    private fun initDataModel(videoFileInfo: VideoInfoEntity) {
        createMedia(videoFileInfo, configuration)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe { media ->
                    this.media = media
                    afterMediaInitialize(videoFileInfo)
                    notifyInitilizeLoading(false)
                }.bind(this)
    }

    /**
     * Records the source and transcoded paths, then analyzes the transcoded file again; only
     * SUPPORT or TRANSCODED proceed, so a second TRANSCODABLE result ends in the error event
     * rather than another transcoding round.
     */
    fun transcodingCompleted(origin: VideoInfoEntity, transcodedPath: String) {
        transcodingOutputPath = transcodedPath
        // andThen starts the analysis only after the insert completes; a failing insert skips the
        // analysis and reaches the error handler.
        insertTranscodingUseCase.execute(TranscodingEntity(origin.path, origin.durationMs, transcodedPath))
                .andThen(analyzeVideoUseCase.execute(transcodedPath))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ videoInfoEntity: VideoInfoEntity ->
                    videoInfoEntity.hasAudioTrack = origin.hasAudioTrack
                    // The audio flag is taken from the original file's analysis, overriding
                    // whatever the transcoded file reports.
                    when (videoInfoEntity.supportType) {
                        SupportType.SUPPORT,
                        SupportType.TRANSCODED -> initDataModel(videoInfoEntity)
                        SupportType.UNSUPPORTED,
                        SupportType.TRANSCODABLE,
                        SupportType.UNKNOWN,
                        SupportType.UNTRANSCODABLE -> invalidVideoFileError.call()
                    }
                }, {
                    invalidVideoFileError.call()
                }).bind(this)
    }

    /**
     * Creates a Media with one video clip spanning 0 to durationMs, empty sticker and BGM tracks,
     * and encoding options. The configured bitrate wins unless it is zero or negative; for example
     * bitrate 0 with a source bitrate of 8000000 encodes at 8000000. Audio channels, bitrate and
     * sample rate are copied from the source only when positive, otherwise the option keeps its
     * existing value.
     */
    private fun createMedia(info: VideoInfoEntity, configuration: ConfigurationData): Single<Media> {
        return Single.fromCallable {
            val mainClip = VideoClip(info.path,
                    info.width,
                    info.height,
                    info.rotation,
                    0,
                    info.durationMs)
            // The crop filter must be attached here because cropSolidColorBGFilter,
            // updateAspectRatio and applyWithCenterCrop all find it through the current clip.
            mainClip.filters.cropFilter = CropSolidColorBGFilter(0, 5f, 0.2f)
            mainClip.hasAudioTrack = info.hasAudioTrack
            val media = Media()
            val mediaTrack = MediaTrack()
            mediaTrack.mediaClips.add(mainClip)
            media.mediaTrack = mediaTrack
            media.stickerTrack = StickerTrack()
            media.bgmTrack = BgmTrack()
            val option = media.encodingOption
            option.resolution = configuration.resolution
            option.videoBitrate = configuration.bitrate
            if (option.videoBitrate <= 0) {
                option.videoBitrate = info.videoBitrate
            }
            if (info.audioChannel > 0) {
                option.audioChannels = info.audioChannel
            }
            if (info.audioBitrate > 0) {
                option.audioBitrate = info.audioBitrate
            }
            if (info.audioSampleRate > 0) {
                option.audioSampleRate = info.audioSampleRate
            }
            media
        }
    }

    /**
     * The aspect ratio is written to the crop filter before MediaHistory is built from media, and
     * mediaInitCompleted fires only after the history exists, so observers reacting to it can use
     * undo and redo state.
     */
    private fun afterMediaInitialize(info: VideoInfoEntity) {
        updateAspectRatio(AspectRatio.getRatioTypeFromAbsoluteRatio(info.width, info.height, info.rotation))
        mediaHistory = MediaHistory(media)
        mediaInitCompleted.call()
        checkVolumeMenuEnable()
    }

    // data
    var media = Media()
    val mediaUpdated = MutableLiveData<Media>()
    val mediaChanged = MutableLiveData<Media>()
    private val _isEdit = MutableLiveData2(false)
    val isEdit: LiveData2<Boolean> = _isEdit
    private val _totalDurationToPreview = MutableLiveData2(-1L)
    var totalDurationToPreview: LiveData2<Long> = _totalDurationToPreview
    private val _canUndo = MutableLiveData2(false)
    val canUndo: LiveData2<Boolean> = _canUndo
    private val _canRedo = MutableLiveData2(false)
    val canRedo: LiveData2<Boolean> = _canRedo
    /**
     * Null when there is no media track or its first clip is not a VideoClip; every clip-based
     * getter below goes through this.
     */
    val currentClip: VideoClip?
        get() {
            val clips = media.mediaTrack?.mediaClips
            return clips?.get(0) as? VideoClip
        }

    /**
     * First BGM clip, or null when the track is missing or holds no clips.
     */
    val currentBgm: BgmClip?
        get() {
            val bgmClips = media.bgmTrack?.bgmClips
            if (bgmClips != null) {
                if (bgmClips.size() > 0) {
                    return bgmClips[0]
                }
            }
            return null
        }

    val appliedSticker: StickerClip?
        get() = media.stickerTrack?.stickerClips?.firstOrNull()
    /**
     * Preview sticker being edited; removePreviewSticker clears it to null.
     */
    val currentSticker = MutableLiveData<StickerClip?>()
    val isMusicListVisible = MutableLiveData2(false)

    /**
     * Null when there is no current clip or its crop filter is of another type.
     */
    val cropSolidColorBGFilter: CropSolidColorBGFilter?
        get() {
            val filter = currentClip?.filters?.cropFilter
            return if (filter is CropSolidColorBGFilter) {
                filter
            } else null
        }
    val currentColorFilter: ColorFilter?
        get() = currentClip?.filters?.colorFilter

    private val _currentFrameByPlayer = MutableLiveData2(0L)
    val currentFrameByPlayer: LiveData2<Long> = _currentFrameByPlayer
    /**
     * -1f means no speed-adjusted frame is pending; updateCurrentFrameToRemainSeekbarPos sets it
     * and updateCurrentFrameByPlayer resets it.
     */
    private var newFrame = -1f
    private val _currentFrameByUser = MutableLiveData2<UserFrame>(UserFrame())
    val currentFrameByUser: LiveData2<UserFrame> = _currentFrameByUser
    private val _isFullScreen = MutableLiveData2(false)
    val isFullScreen: LiveData2<Boolean> = _isFullScreen

    private val _playerRequestAction = SingleLiveEvent<PlayerAction>()
    var playerActionEvent: LiveData<PlayerAction> = _playerRequestAction

    private val _isPlaying = MutableLiveData2(false)
    var isPlaying: LiveData2<Boolean> = _isPlaying
    private val _isHandling = MutableLiveData2(false)
    val isHandling: LiveData2<Boolean> = _isHandling

    var showZoomGuide = MutableLiveData2(false)

    var showSignPinchGuide : SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val _enableVolumeMenu = MutableLiveData2(true)
    val enableVolumeMenu: LiveData2<Boolean> = _enableVolumeMenu
    private val _enableTimelineTrim = MutableLiveData2(true)
    val enableTimelineTrim: LiveData2<Boolean> = _enableTimelineTrim

    private val _selectedBottomMenu = MutableLiveData<BottomMenu>()
    val selectedBottomMenu: LiveData<BottomMenu> = _selectedBottomMenu

    private val _cropEvent = SingleLiveEvent<CropEvent>()
    val cropEvent: LiveData<CropEvent> = _cropEvent
    val cancelBtnClicked = SingleLiveEvent<Unit>()
    val confirmBtnClicked = SingleLiveEvent<Unit>()
    val removeCurrentBottomSubMenu = SingleLiveEvent<Unit>()

    // encoding related
    val requestEncode = SingleLiveEvent<Boolean>()

    var encodingResult = SingleLiveEvent<Pair<String, String?>>()

    var updateAspectRatio = SingleLiveEvent<Unit>()

    val doTranscoding = SingleLiveEvent<VideoInfoEntity>()

    val mediaInitCompleted = SingleLiveEvent<Unit>()

    val initializeLoading = SingleLiveEvent<Boolean>()

    val invalidVideoFileError = SingleLiveEvent<Unit>()

    val signEditingFinished = SingleLiveEvent<Unit>()

    val screenChangeAnimEvent = SingleLiveEvent<ScreenAnimType>()

    fun setPreviewMode(isFullScreen: Boolean) {
        if (isFullScreen) {
            NEvent.Movedit.main_select()
        } else {
            NEvent.Movedit.preplayer_back()
        }
        _isFullScreen.value = isFullScreen
    }

    /**
     * Does nothing when the history has nothing to undo. The clip speed is read before and after
     * swapping media so the seekbar position can be rescaled to the restored speed.
     */
    fun undo() {
        if (mediaHistory.canUndo()) {
            pausePlayer()
            val currentClipSpeed = currentClip?.speed ?: 1f
            media = mediaHistory.undo()
            val afterUndoSpeed = currentClip?.speed ?: 1f
            notifyMediaChanged()
            notifyUndoRedoStatusChanged()
            removeCurrentBottomSubMenu()
            updateCurrentFrameToRemainSeekbarPos(newFrame, currentClipSpeed, afterUndoSpeed)
            checkVolumeMenuEnable()
        }
    }

    /**
     * Mirror of undo, moving forward in the history.
     */
    fun redo() {
        if (mediaHistory.canRedo()) {
            pausePlayer()
            val currentClipSpeed = currentClip?.speed ?: 1f
            media = mediaHistory.redo()
            val afterRedoSpeed = currentClip?.speed ?: 1f
            notifyMediaChanged()
            notifyUndoRedoStatusChanged()
            removeCurrentBottomSubMenu()
            updateCurrentFrameToRemainSeekbarPos(newFrame, currentClipSpeed, afterRedoSpeed)
            checkVolumeMenuEnable()
        }
    }

    /**
     * Pushes the current media into history and refreshes the undo/redo flags, which also marks
     * the project edited.
     */
    fun saveMediaHistory() {
        mediaHistory.add(media)
        notifyUndoRedoStatusChanged()
    }

    fun notifyMediaUpdated() {
        mediaUpdated.value = media
    }

    fun notifyMediaChanged() {
        mediaChanged.value = media
    }

    /**
     * Rescales the frame only when the speed changed: with a player frame of 3000, speed 1 before
     * and 2 after, the frame becomes 3000 / 2 * 1 = 1500. The result is kept in newFrame, so an
     * immediate redo back to speed 1 starts from 1500 and gives 1500 / 1 * 2 = 3000 instead of
     * rereading a stale player frame.
     */
    private fun updateCurrentFrameToRemainSeekbarPos(newFrame: Float, currentSpeed: Float, affectedSpeed: Float) {
        if (currentSpeed != affectedSpeed) {
            val frameByPlayer = newFrame
            // The player frame starts at 0L, so the assertion holds unless null is posted.
            val currentFrame = if (frameByPlayer == -1f) currentFrameByPlayer.value!!.toFloat() else frameByPlayer
            val currentFrameByNewSpeed = currentFrame / affectedSpeed * currentSpeed
            this.newFrame = currentFrameByNewSpeed
            updateCurrentFrameByUser(currentFrameByNewSpeed.toLong(), false)
        }
    }

    /**
     * Volume stays available when either the video has sound or background music exists.
     */
    fun checkVolumeMenuEnable() {
        val isMediaHasAudio = currentClip?.hasAudioTrack ?: false
        val isBgmExist = currentBgm != null
        _enableVolumeMenu.value = isMediaHasAudio || isBgmExist
    }

    /**
     * Any history change marks the project edited, even an undo back to the original.
     */
    private fun notifyUndoRedoStatusChanged() {
        _isEdit.value = true
        _canUndo.value = mediaHistory.canUndo()
        _canRedo.value = mediaHistory.canRedo()
    }

    /**
     * Restores timeline trimming and drops the preview sticker before telling observers to close
     * the open sub menu.
     */
    fun removeCurrentBottomSubMenu() {
        setEnableTimelineTrim(true)
        removePreviewSticker()
        removeCurrentBottomSubMenu.call()
    }

    fun selectBottomMenu(bottomMenu: BottomMenu?) {
        _selectedBottomMenu.value = bottomMenu
    }

    /**
     * The same UserFrame instance is mutated and set again so observers are notified; anyone
     * holding that instance sees the new values too.
     */
    fun updateCurrentFrameByUser(currentFrame: Long, continues: Boolean) {
        val userFrame = _currentFrameByUser.value
        userFrame!!.currentFrame = currentFrame
        userFrame.continuous = continues
        _currentFrameByUser.value = userFrame
        this.currentFrame = currentFrame
    }

    /**
     * The project counts as edited when the clip's total duration differs from its duration or
     * history can be undone. The user frame is then committed without the continuous flag and
     * copied to the player frame, which also clears newFrame.
     */
    fun applyAccurateCurrentFrameByHandler() {
        val duration = currentClip?.totalDuration
        _isEdit.value = duration != currentClip?.duration || canUndo.value!!
        updateCurrentFrameByUser(_currentFrameByUser.value!!.currentFrame, false)
        updateCurrentFrameByPlayer(_currentFrameByUser.value!!.currentFrame)
    }

    /**
     * Clearing newFrame makes the next speed rescale start from this player position.
     */
    fun updateCurrentFrameByPlayer(currentFrame: Long) {
        this._currentFrameByPlayer.value = currentFrame
        this.currentFrame = currentFrame
        newFrame = -1f
    }

    fun setHandling(handling: Boolean) {
        _isHandling.value = handling
    }

    fun updateTotalDurationToPreview(totalDurationToPreview: Long) {
        _totalDurationToPreview.value = totalDurationToPreview
    }

    fun setCropEvent(cropEvent: CropEvent) {
        _cropEvent.value = cropEvent
    }

    fun finishSignEditing() {
        removePreviewSticker()
        signEditingFinished.call()
    }

    fun removePreviewSticker() {
        currentSticker.value = null
    }

    /**
     * The event fires even when there is no crop filter to receive the ratio.
     */
    fun updateAspectRatio(aspectRatio: AspectRatio) {
        cropSolidColorBGFilter?.aspectRatio = aspectRatio
        this.updateAspectRatio.call()
    }

    /**
     * Returns quietly without a crop filter; when one exists it came from currentClip, so the
     * assertion on currentClip holds.
     */
    fun applyWithCenterCrop(videoPlayerWidth: Int, videoPlayerHeight: Int, videoViewWidth: Int, videoViewHeight: Int) {
        val cropSolidColorBGFilter = cropSolidColorBGFilter ?: return
        val model = currentClip!!.model.clipFilterModel
        cropSolidColorBGFilter.applyWithCenterCrop(model, videoPlayerWidth, videoPlayerHeight, videoViewWidth, videoViewHeight)
    }

    /**
     * Pairs the encoded output with the transcoded source path, which is null when no transcoding
     * took place.
     */
    fun notifyEncodingCompleted(outputFilePath: String) {
        encodingResult.value = Pair(outputFilePath, transcodingOutputPath)
    }

    fun setEnableTimelineTrim(isEnable: Boolean) {
        _enableTimelineTrim.value = isEnable
    }

    fun playPlayer() {
        // Player commands go through a single-shot event so each request is delivered once, not
        // replayed to new observers.
        _playerRequestAction.value =  PlayerAction.play()
    }

    fun pausePlayer() {
        _playerRequestAction.value = PlayerAction.pause()
    }

    fun seekPlayer(msec: Long) {
        _playerRequestAction.value = PlayerAction.seekTo(msec)
    }

    fun setPlaying(playing: Boolean) {
        _isPlaying.value = playing
    }

    /**
     * true asks observers to start encoding; stopEncoding sends false on the same event.
     */
    fun startEncoding() {
        requestEncode.value = true
    }

    fun stopEncoding() {
        requestEncode.value = false
    }

    fun notifyScreenChangeEvent(animType: ScreenAnimType){
        screenChangeAnimEvent.value = animType
    }

    private fun notifyInitilizeLoading(isShow: Boolean) {
        initializeLoading.value = isShow
    }
}
