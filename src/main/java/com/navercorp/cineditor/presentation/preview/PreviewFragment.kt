/*
 * Runs the editor's video preview: it builds a CinePlayer on playerView and wires the shared
 * CineditorViewModel's LiveData to the player, the full-screen seek bar, the undo/redo buttons and
 * the sign-image overlay. Touches and button clicks go back into view-model calls. play and pause
 * keep the shared playing flag, both play buttons and the player in step. Encoding releases the
 * player and starts and binds EncodingService. Its callback either passes the output path to the
 * view model or rebuilds the player. The sign sticker is backed up when full screen starts and
 * restored when full screen ends or editing resumes.
 */
package com.navercorp.cineditor.presentation.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.navercorp.apollo.uisupport.base.BaseFragment
import com.navercorp.apollo.uisupport.extension.setOnClickListenerWithBlocking
import com.navercorp.apollo.uisupport.util.ScreenUtils
import com.navercorp.apollo.uisupport.util.TextUtils
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.common.nclicks.NEventHelper
import com.navercorp.cineditor.common.util.FileUtil
import com.navercorp.cineditor.common.util.SignBitmapUtil
import com.navercorp.cineditor.common.widget.dialog.MessageDialog
import com.navercorp.cineditor.common.widget.dialog.ProgressDialog
import com.navercorp.cineditor.databinding.CineditorFragmentPreviewBinding
import com.navercorp.cineditor.encoder.EncodingService
import com.navercorp.cineditor.model.AspectRatio
import com.navercorp.cineditor.model.sticker.StickerClip
import com.navercorp.cineditor.model.sticker.StickerTrack
import com.navercorp.cineditor.player.CinePlayer
import com.navercorp.cineditor.player.PlayerAction
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.ScreenAnimType
import com.navercorp.cineditor.presentation.menu.BottomMenu
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel
import kotlinx.android.synthetic.main.cineditor_fragment_preview.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.abs

/**
 * Length in milliseconds of the full-screen controller slide in
 * changeFullScreenControllerVisibility.
 */
private const val CONTROLLER_ANIMATION_DURATION = 300L

class PreviewFragment : BaseFragment() {
    /**
     * Scoped to the host activity and internal, so the helper listener classes can reach it
     * through the fragment.
     */
    internal val globalViewModel: CineditorViewModel by sharedViewModel()

    /**
     * Fragment-scoped state: the ratio request flag, the sign backups, the controller visibility
     * and the timed hide events.
     */
    private val viewModel: PreviewViewModel by viewModel()

    /**
     * Lazy, so requireContext runs on first use, in onDestroy, after the fragment has been
     * attached.
     */
    private val notificationManager by lazy {
        requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private lateinit var binding: CineditorFragmentPreviewBinding

    /**
     * Set in onServiceConnected and cleared by afterEncodingServiceDisconnected, so it is non-null
     * only while a bound encode is running.
     */
    private var encodingService: EncodingService? = null

    /**
     * Kept so unbindEncodingService can unbind the same connection that bindEncodingService
     * registered.
     */
    private var serviceConnection: ServiceConnection? = null

    private var encodingProgressDialog: ProgressDialog? = null

    private val playerListener = PreviewFragmentPlayerListener(this)

    /**
     * One animator reference shared by the duration-text and big-button fades. Any show cancels it
     * first, so a fade still running cannot finish and hide the view that was just shown.
     */
    private var hideAnim: ViewPropertyAnimator? = null

    private lateinit var viewConfiguration: ViewConfiguration

    /**
     * Gesture start point and the once-per-gesture drag flag used by onTouchCinePlayer;
     * ACTION_DOWN resets all three.
     */
    private var playerTouchX = 0f
    private var playerTouchY = 0f
    private var adjustStarted = false

    /**
     * Public so PreviewFragmentPlayerListener can seek it; it is null between releasePlayer and
     * the next initPlayer, for example while encoding runs.
     */
    var cinePlayer: CinePlayer? = null

    /**
     * PreviewFragmentPlayerListener.onReady registers this. It acts only on the first layout after
     * updatePlayerViewRatio has set ratioUpdateRequest: it moves the applied sign from the old to
     * the new view size, center-crops the media into the new size and notifies the player.
     */
    internal val playerViewLayoutChangeListener =
        View.OnLayoutChangeListener { _, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
            oldTop: Int, oldRight: Int, oldBottom: Int ->
            if (!viewModel.ratioUpdateRequest) {
                return@OnLayoutChangeListener
            }

            // Cleared before any work, so later layout passes, including any caused by the media
            // update below, are ignored until the next ratio change.
            viewModel.ratioUpdateRequest = false

            // Assumes a clip is selected whenever a ratio change is requested; the !! throws
            // otherwise.
            val clip = globalViewModel.currentClip!!
            val mediaSize = AspectRatio.getMediaOriginSize(clip.model)

            // The old and new sizes come from the layout bounds; for example, switching from 16:9
            // to 1:1 at a width of 1080 takes the height from about 608 to 1080.
            globalViewModel.appliedSticker?.let { sticker ->
                viewModel.moveSignImage(
                    sticker,
                    oldRight - oldLeft,
                    oldBottom - oldTop,
                    right - left,
                    bottom - top
                )
            }

            // playerView has already been laid out here, so its width and height match right-left
            // and bottom-top.
            globalViewModel.applyWithCenterCrop(
                mediaSize.width,
                mediaSize.height,
                playerView.width,
                playerView.height
            )
            globalViewModel.notifyMediaUpdated()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Initialised before inflation, so the binding's first evaluation sees a view model that
        // is ready.
        viewModel.init(globalViewModel)

        binding = DataBindingUtil.inflate<CineditorFragmentPreviewBinding>(
            inflater,
            R.layout.cineditor_fragment_preview,
            container,
            false
        ).also {
            // The binding needs a lifecycle owner so that LiveData expressions in the layout
            // refresh.
            it.lifecycleOwner = this
            it.globalViewModel = globalViewModel
            it.viewModel = viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the player is created, so events the player raises during
        // setup already have a listener. viewConfiguration is needed only once player touches
        // arrive.
        initObserver()
        initPlayer()
        initView()

        viewConfiguration = ViewConfiguration.get(requireContext())
    }

    private fun initView() {
        signImageView.signLayerListener = signLayerListener
        fullScreenSeekbar.setOnSeekBarChangeListener(fullScreenSeekChangeListener)
        playerPlayPauseTouchArea.setOnTouchListener(touchAreaListener)

        btnUndo.setOnClickListener {
            NEvent.Movedit.main_undo()
            globalViewModel.undo()
        }

        btnRedo.setOnClickListener {
            NEvent.Movedit.main_redo()
            globalViewModel.redo()
        }

        // btnPlay's activated state mirrors playback, so it selects the toggle direction. The main
        // screen also plays the big icon animation.
        btnPlay.setOnClickListener {
            if (btnPlay.isActivated) {
                NEvent.Movedit.main_pause()
                pause(true)
            } else {
                NEvent.Movedit.main_play()
                play(true)
            }
        }

        // The full-screen button toggles playback without the big icon animation.
        btnFullScreenPlay.setOnClickListener {
            if (btnFullScreenPlay.isActivated) {
                NEvent.Movedit.preplayer_pause()
                pause(false)
            } else {
                NEvent.Movedit.preplayer_play()
                play(false)
            }
        }

        btnCancel.setOnClickListener {
            NEvent.Movedit.main_cancel()
            globalViewModel.cancelBtnClicked.call()
        }

        btnDone.setOnClickListenerWithBlocking {
            NEvent.Movedit.main_complete()
            globalViewModel.confirmBtnClicked.call()
        }
    }

    private fun initObserver() {
        // All observers use viewLifecycleOwner, so they detach in onDestroyView together with the
        // views they touch.
        globalViewModel.currentFrameByUser.observe(viewLifecycleOwner, {
            cinePlayer?.seekTo(it.currentFrame, it.continuous)
        })

        globalViewModel.currentFrameByPlayer.observe(viewLifecycleOwner, {
            setSeekbarPlaybackTime(it)
        })

        globalViewModel.playerActionEvent.observe(viewLifecycleOwner, {
            dispatchPlayerAction(it)
        })

        globalViewModel.updateAspectRatio.observe(viewLifecycleOwner, {
            updatePlayerViewRatio()
        })

        globalViewModel.showZoomGuide.observe(viewLifecycleOwner, {
            zoomGuideView.visibility = if (it) View.VISIBLE else View.GONE
        })

        globalViewModel.showSignPinchGuide.observe(viewLifecycleOwner, {
            signImageView.setPinchGuideVisible(it)
        })

        globalViewModel.canUndo.observe(viewLifecycleOwner, {
            btnUndo.isEnabled = it
        })

        globalViewModel.canRedo.observe(viewLifecycleOwner, {
            btnRedo.isEnabled = it
        })

        // The view ratio is updated before the player gets the new media, so the ratio layout pass
        // can center-crop the new clip.
        globalViewModel.mediaChanged.observe(viewLifecycleOwner, { media ->
            updatePlayerViewRatio()

            cinePlayer?.notifyDataChanged(media)
        })

        globalViewModel.mediaUpdated.observe(viewLifecycleOwner, {
            cinePlayer?.notifyDataUpdated()
        })

        globalViewModel.totalDurationToPreview.observe(viewLifecycleOwner, {
            // Zero or negative totals are not shown, which skips the empty state before media is
            // loaded.
            if (it > 0L) {
                showDurationText(it)
            }
        })

        globalViewModel.requestEncode.observe(viewLifecycleOwner, {
            requestEncoding(it)
        })

        globalViewModel.currentSticker.observe(viewLifecycleOwner, {
            drawSignImage(it)
        })

        globalViewModel.isEdit.observe(viewLifecycleOwner, {
            btnCancel.isActivated = it
            btnDone.isActivated = it
        })

        globalViewModel.signEditingFinished.observe(viewLifecycleOwner, {
            viewModel.signImageMargin = null // 서명 이미지 편집이 종료 되면 마진값 초기화
        })

        globalViewModel.screenChangeAnimEvent.observe(viewLifecycleOwner, {
            setPreviewMode(it)
        })

        viewModel.hideDurationText.observe(viewLifecycleOwner, {
            tvTotalDuration.hideViewWithAnimation()
        })

        viewModel.hideBigPlayPauseBtn.observe(viewLifecycleOwner, {
            btnBigPlayPause.hideViewWithAnimation()
        })

        viewModel.showExceedFileOrDurationLimitDialog.observe(viewLifecycleOwner, {
            showExceedSizeOrDurationLimitDialog()
        })

        viewModel.showExceedStorageLimitDialog.observe(viewLifecycleOwner, {
            showExceedStorageLimitDialog()
        })
    }

    /**
     * Pauses without animation, which also sets the shared playing flag to false, so playback does
     * not continue in the background.
     */
    override fun onPause() {
        super.onPause()
        pause(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player renders into this view, so it is released here; the next onViewCreated builds
        // a new one through initPlayer.
        releasePlayer()
    }

    override fun onDestroy() {
        // Stops and unbinds any running encode before the fragment goes, then removes the
        // completion notification posted under the service's ID.
        unbindEncodingService()
        notificationManager.cancel(EncodingService.COMPLETE_NOTIFY_ID)
        super.onDestroy()
    }

    /**
     * Writes the sign view's on-screen rotation, position and scale back into the current sticker
     * model.
     */
    private val signLayerListener = object : PreviewSignTouchLayout.SignLayerListener {
        override fun onSignAdded(degree: Float, signView: View) {
            globalViewModel.currentSticker.value?.let { sticker ->
                sticker.angle = degree

                // A newly added sticker gets its position and scale computed only while a scale is
                // negative. Otherwise only the angle changes and the stored x, y and scale remain.
                if (sticker.scaleX < 0f || sticker.scaleY < 0f) { // update sign position & scale
                    updateSignPosition(signView)
                }
            }
        }

        override fun onUp(signView: View) {
            updateSignPosition(signView)
        }

        // Converts the sign view's pixel geometry inside signImageView into the sticker's
        // coordinates and scale, then stores all four on the current sticker.
        private fun updateSignPosition(signView: View) {
            val (newX, newY, scaleX, scaleY) = SignBitmapUtil
                .calcBitmapSizePixelToPrism(signView, signImageView)

            globalViewModel.currentSticker.value?.let { sticker ->
                sticker.x = newX
                sticker.y = newY
                sticker.scaleX = scaleX
                sticker.scaleY = scaleY
            }
        }
    }

    private val fullScreenSeekChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Records whether this drag paused playback, so that releasing the bar resumes playback
        // only in that case.
        private var isPlaying = false

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // The first user move during playback pauses the player, so seeks are not fought
                // by playback updates.
                if (globalViewModel.isPlaying.value == true) {
                    isPlaying = true
                    globalViewModel.pausePlayer()
                }

                // Intermediate positions are sent with continuous=true. onStopTrackingTouch sends
                // the final frame with false.
                globalViewModel.updateCurrentFrameByUser(calcCurrentFrame(seekBar, progress), true)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            isPlaying = false
            NEvent.Movedit.preplayer_slider_scroll()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            globalViewModel.updateCurrentFrameByUser(calcCurrentFrame(seekBar, seekBar.progress), false)
            if (isPlaying) {
                globalViewModel.playPlayer()
            }
        }

        // Maps bar position to time: with totalDuration 60000 ms, progress 250 and max 1000 this
        // gives 60000 * 250 / 1000 = 15000 ms. Multiplying before dividing keeps the precision of
        // Long math.
        private fun calcCurrentFrame(seekbar: SeekBar, progress: Int): Long {
            return globalViewModel.media.totalDuration * seekbar.progress / seekbar.max
        }
    }

    /**
     * Returning true consumes the event. Returning false lets the views underneath, such as the
     * crop drag handling, receive it.
     */
    private val touchAreaListener = View.OnTouchListener { v: View?, event: MotionEvent ->
        when (event.action) {
            // Any touch first hides the sign border and guide.
            MotionEvent.ACTION_DOWN -> {
                signImageView.hideBorderAndGuide()
                // In crop mode outside full screen, the DOWN is not consumed, so this view gets no
                // more events from the gesture.
                if (globalViewModel.selectedBottomMenu.value == BottomMenu.CROP
                    && globalViewModel.isFullScreen.value == false
                ) {
                    // 자르기 화면에서는 드래그 발생하는 부분을 제외하고는 Touch 이벤트를 위로 전달한다.
                    return@OnTouchListener false
                }
            }
            // On release: in crop mode nothing happens. In full screen, the controller toggles
            // unless the touch was on the controller itself. Otherwise playback toggles with the
            // big icon animation.
            MotionEvent.ACTION_UP -> {
                if (globalViewModel.selectedBottomMenu.value != BottomMenu.CROP) {
                    if (globalViewModel.isFullScreen.value == true) {
                        // ControllerView 가 위치한 영역 일 경우 제외 한다.
                        if (!isFullScreenControllerArea(event.y)) {
                            changeFullScreenControllerVisibility()
                        }
                    } else {
                        if (globalViewModel.isPlaying.value == true) {
                            NEvent.Movedit.main_prvpause()
                            pause(true)
                        } else {
                            NEvent.Movedit.main_prvplay()
                            play(true)
                        }
                    }
                }
            }
            else -> return@OnTouchListener false
        }
        true
    }

    /**
     * PLAY and PAUSE go through play/pause without animation. SEEK goes straight to the player
     * with the action's time.
     */
    private fun dispatchPlayerAction(action: PlayerAction) {
        when (action.action) {
            PlayerAction.Action.PLAY -> play(false)
            PlayerAction.Action.PAUSE -> pause(false)
            PlayerAction.Action.SEEK -> cinePlayer?.seekTo(action.seekTime)
            else -> {}
        }
    }

    /**
     * Unless onlyStateUpdate is true, this sets the shared playing flag, activates both play
     * buttons and starts the player. withAnim adds the big-icon flash independently of that.
     */
    internal fun play(withAnim: Boolean, onlyStateUpdate: Boolean = false) {
        if (!onlyStateUpdate) {
            globalViewModel.setPlaying(true)
            btnPlay.isActivated = true
            btnFullScreenPlay.isActivated = true
            cinePlayer?.play()
        }
        if (withAnim) {
            animateBigPlayPauseBtn(true)
        }
    }

    /**
     * Mirror of play: clears the playing flag, deactivates both buttons and pauses the player,
     * unless onlyStateUpdate is true.
     */
    internal fun pause(withAnim: Boolean, onlyStateUpdate: Boolean = false) {
        if (!onlyStateUpdate) {
            globalViewModel.setPlaying(false)
            btnPlay.isActivated = false
            btnFullScreenPlay.isActivated = false
            cinePlayer?.pause()
        }
        if (withAnim) {
            animateBigPlayPauseBtn(false)
        }
    }

    /**
     * Shows the big play/pause icon at full opacity and hides the duration text. The publisher
     * event makes the view model emit hideBigPlayPauseBtn later, which fades the icon out.
     */
    private fun animateBigPlayPauseBtn(isPlaying: Boolean) {
        hideAnim?.cancel()
        tvTotalDuration.visibility = View.GONE
        btnBigPlayPause.apply {
            this.isActivated = isPlaying
            alpha = 1f
            visibility = View.VISIBLE
        }

        viewModel.hidePlayPauseBtnPublisher.onNext(Unit)
    }

    /**
     * A null sticker hides the overlay and its guide. Otherwise the sticker is laid out against
     * the current playerView size.
     */
    private fun drawSignImage(sign: StickerClip?) {
        if (sign == null) {
            signImageView.showGuide = false
            signImageView.visibility = View.GONE
        } else {
            signImageView.setImageSticker(sign, playerView.width, playerView.height)
            signImageView.visibility = View.VISIBLE
        }
    }

    /**
     * Same pattern as the big icon: show the formatted total duration, then let
     * hideDurationTextPublisher lead to a fade through hideDurationText.
     */
    private fun showDurationText(duration: Long) {
        btnBigPlayPause.visibility = View.GONE
        hideAnim?.cancel()
        tvTotalDuration.apply {
            text = TextUtils.getStringTimeFromMs(duration)
            alpha = 1f
            visibility = View.VISIBLE
        }

        viewModel.hideDurationTextPublisher.onNext(Unit)
    }

    /**
     * 700 ms fade to transparent. The view is set to GONE only if the activity is present and not
     * finishing; a null activity leaves it in place.
     */
    private fun View.hideViewWithAnimation() {
        hideAnim?.cancel()
        hideAnim = this.animate()
            .alpha(0f)
            .setDuration(700).withEndAction {
                if (activity?.isFinishing == false) {
                    visibility = View.GONE
                }
            }
        hideAnim?.start()
    }

    private fun updatePlayerViewRatio() {
        // The flag is set first, so playerViewLayoutChangeListener handles the layout that the new
        // dimension ratio triggers.
        viewModel.ratioUpdateRequest = true

        val cropFilter = globalViewModel.cropSolidColorBGFilter
        // Without a crop filter the view falls back to 16:9.
        val ratio = cropFilter?.aspectRatio ?: AspectRatio.RATIO_16_9 // fallback value

        // A ratio equal to prevRatio skips the relayout but leaves the request flag set for the
        // next layout pass.
        if (viewModel.prevRatio != null && viewModel.prevRatio == ratio) {
            return
        }

        // Reassigning layoutParams with a new dimensionRatio string requests a new layout, which
        // fires the layout listener registered in onReady.
        playerView.layoutParams = (playerView.layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                dimensionRatio = getString(ratio.strResId)
            }
    }

    /**
     * Does nothing if a player already exists. Otherwise it builds one on the current media, seeks
     * it to the shared current frame and routes its touches to onTouchCinePlayer.
     */
    private fun initPlayer() {
        if (cinePlayer != null) {
            return
        }

        cinePlayer = CinePlayer(requireContext(), playerView, globalViewModel.media).apply {
            seekTo(globalViewModel.currentFrame, false)
            addListener(playerListener)
            touchListener = { _, event ->
                onTouchCinePlayer(event)
            }
        }
    }

    private fun releasePlayer() {
        cinePlayer?.let {
            it.release()
            cinePlayer = null
        }
    }

    /**
     * Only reacts in crop mode outside full screen, where it logs the first drag of each gesture.
     */
    private fun onTouchCinePlayer(event: MotionEvent) {
        // 편집 UI가 노출되어있고, 현재 모드가 Crop일 때만 반응한다.
        if (globalViewModel.selectedBottomMenu.value != BottomMenu.CROP
            || globalViewModel.isFullScreen.value == true
        ) {
            return
        }

        // Any crop touch dismisses the zoom guide.
        globalViewModel.showZoomGuide.value = false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                playerTouchX = event.x
                playerTouchY = event.y
                adjustStarted = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dragX = abs(playerTouchX - event.x)
                val dragY = abs(playerTouchY - event.y)

                // The slop is checked per axis. If scaledTouchSlop is 24 px, a move of 10 px in x
                // and 30 px in y counts as a drag.
                val isTouchSlopExceeded = dragX >= viewConfiguration.scaledTouchSlop
                        || dragY >= viewConfiguration.scaledTouchSlop
                if (isTouchSlopExceeded) {
                    if (!adjustStarted) {
                        adjustStarted = true
                        NEvent.Movedit.rt_crop_dragdrop()
                    }
                }
            }
        }
    }

    private fun requestEncoding(isStart: Boolean) {
        when (isStart) {
            true -> startEncode()
            false -> stopEncode()
        }
    }

    /**
     * Steps in order: size check, guard against a second dialog, show the progress dialog, set the
     * encoding size from the current preview size, release the player, send statistics, bind the
     * service. The progress dialog's cancel callback only asks the service to stop.
     */
    private fun startEncode() {
        // When this check fails, no encode starts.
        if (viewModel.checkFileSizeLimit().not()) return

        // 인코딩 다이얼로그가 이미 떠 있으면 새 인코딩을 시작하지 않는다.
        if (encodingProgressDialog?.isAdded == true || fragmentManager == null) return

        val progressDialog = ProgressDialog.create(R.string.cineditor_dialog_encoding, false, true) {
            NEvent.Movedit.main_enccancel()
            stopEncode()
        }.apply {
            show(this@PreviewFragment.fragmentManager!!, ProgressDialog::class.simpleName)
        }
        this.encodingProgressDialog = progressDialog

        // Runs before releasePlayer, while playerView still has its preview size.
        globalViewModel.media.setupEncodingOptionModel(
            globalViewModel.configuration.minDurationMs,
            playerView.width,
            playerView.height
        )

        // The player stays released while encoding. onCanceled and onException rebuild it; a
        // finished encode does not.
        releasePlayer()
        sendSelectedEditingItemForStatics()

        val outputFilePath = FileUtil.generateOutputFilePath(
            globalViewModel.configuration.outputDirPath,
            globalViewModel.currentClip?.extension
        )
        // Requires the fragment to be attached; the !! throws otherwise.
        bindEncodingService(activity!!, globalViewModel.media.model, outputFilePath)
    }

    /**
     * The service is both started and bound. Encoding starts in onServiceConnected, with
     * serviceCallback receiving progress and the result.
     */
    private fun bindEncodingService(activity: Activity, storyboard: StoryboardModel, outputPath: String) {
        val intent = EncodingService.getIntent(activity)
        activity.startService(intent)

        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                val encodingService = (service as EncodingService.LocalBinder).service.also {
                    it.encode(
                        storyboard,
                        outputPath,
                        serviceCallback
                    )
                }
                this@PreviewFragment.encodingService = encodingService
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                afterEncodingServiceDisconnected()
            }
        }
        // Stored before binding, so unbindEncodingService can release it even if the connection
        // never completes.
        serviceConnection = connection
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Stops the service, unbinds and clears both fields. A second call finds nulls and only clears
     * again, so onDestroy after a callback-driven unbind is harmless.
     */
    private fun unbindEncodingService() {
        encodingService?.stopService()

        serviceConnection?.also {
            activity?.unbindService(it)
        }

        afterEncodingServiceDisconnected()
    }

    private fun unbindServiceAndDismissDialog() {
        unbindEncodingService()
        encodingProgressDialog?.dismissAllowingStateLoss()
    }

    private fun afterEncodingServiceDisconnected() {
        encodingService = null
        serviceConnection = null
    }

    /**
     * If the service has not yet connected there is nothing to stop, and the call does nothing.
     */
    private fun stopEncode() {
        encodingService?.stopEncoding()
    }

    /**
     * The message combines the configured maximum duration and the view model's byte limit. It is
     * shown only while a fragment manager is available.
     */
    private fun showExceedSizeOrDurationLimitDialog() {
        NEvent.Movedit.main_encerr()
        val maxFileSizeByteLimit: Long = viewModel.maxFileLimitByteSize
        val limitDurationPerSec = globalViewModel.configuration.maxDurationMs
        fragmentManager?.let {
            val message = getString(
                R.string.cineditor_dialog_length_limit,
                TextUtils.formatShortTime(limitDurationPerSec),
                TextUtils.formatShortFileSize(maxFileSizeByteLimit)
            )

            MessageDialog.create(message)
                .show(it, MessageDialog::class.simpleName)
        }
    }

    private fun showExceedStorageLimitDialog() {
        NEvent.Movedit.main_encdverr()
        fragmentManager?.let {
            MessageDialog.create(R.string.cineditor_dialog_storage_limit)
                .show(it, MessageDialog::class.simpleName)
        }
    }

    /**
     * Progress goes to the dialog. Cancel and failure both unbind, dismiss, rebuild the player and
     * scale the sticker back from encoding size to preview size. Success hands the output path to
     * the view model.
     */
    private val serviceCallback = object : EncodingService.Callback {
        override fun onProgress(progress: Int) {
            encodingProgressDialog?.setProgress(progress)
        }

        override fun onCanceled() {
            unbindServiceAndDismissDialog()
            initPlayer()
            adjustBitmapSizeToPreview()
        }

        override fun onEncodingFinished(path: String) {
            unbindServiceAndDismissDialog()
            globalViewModel.notifyEncodingCompleted(path)
        }

        override fun onException(exception: Exception?) {
            unbindServiceAndDismissDialog()
            initPlayer()
            adjustBitmapSizeToPreview()
        }
    }

    /**
     * Captures the player size before the new layout. The one-shot
     * PreviewFragmentLayoutChangeListener then rescales the first sticker once the new size is
     * known.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        globalViewModel.media.stickerTrack?.stickerClips?.firstOrNull()?.let { sign ->
            playerView.addOnLayoutChangeListener(
                PreviewFragmentLayoutChangeListener(
                    sign,
                    playerView.width,
                    playerView.height,
                    this
                )
            )
        }
    }

    /**
     * Each transition step hides or restores overlays and swaps the sticker between its original
     * and its full-screen-resized copy.
     */
    private fun setPreviewMode(type: ScreenAnimType) {
        when (type) {
            ScreenAnimType.FULL_SCREEN_START -> {
                hideAnim?.cancel()
                fullScreenGroup.visibility = View.GONE
                btnBigPlayPause.visibility = View.GONE
                tvTotalDuration.visibility = View.GONE
                zoomGuideView.visibility = View.GONE
                // The sign is backed up and removed before the full-screen layout.
                backupAndRemoveSignImage() //clean draw sign at fullscreen
            }
            ScreenAnimType.FULL_SCREEN_END -> {
                controlContainer.visibility = View.VISIBLE
                // Brings the seek bar and time labels up to date, since setSeekbarPlaybackTime
                // ignores updates outside full screen.
                setSeekbarPlaybackTime(globalViewModel.currentFrameByPlayer.value ?: 0L)
                totalPlayTimeText.text = TextUtils.getStringTimeFromMs(globalViewModel.media.totalDuration)

                restoreBackupedResizeSignImage()
            }
            ScreenAnimType.EDIT_SCREEN_START -> {
                fullScreenGroup.visibility = View.VISIBLE
                controlContainer.visibility = View.GONE
                // Drops the resized full-screen sticker from the media. EDIT_SCREEN_END restores
                // the original backup.
                globalViewModel.media.stickerTrack?.stickerClips?.clear()
                globalViewModel.notifyMediaUpdated()
            }
            ScreenAnimType.EDIT_SCREEN_END -> {
                restoreBackupedOriginSignImage()
            }
            else -> {
            }
        }
    }

    /**
     * Full screen 시 서명 이미지를 제거하고, Resize 된 이미지를 Backup 해 놓는다.
     */
    private fun backupAndRemoveSignImage() {
        // Prefers the sticker being edited and falls back to the first sticker in the track.
        val sign = globalViewModel.currentSticker.value ?: globalViewModel.media.stickerTrack?.stickerClips?.firstOrNull()
        sign?.also {
            viewModel.backupedSignImage = sign
            // The backup keeps the original object. The resized copy is scaled from the preview
            // size to the screen size.
            val resizedSign = sign.copy().apply {
                this.adjustScale(playerView.width, playerView.height, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            }
            viewModel.resizedSignImage = resizedSign

            signImageView.visibility = View.GONE
            globalViewModel.media.stickerTrack?.stickerClips?.clear()
            globalViewModel.notifyMediaUpdated()
        }
    }

    /**
     * Replaces the whole sticker track with one holding only the resized copy. The backup is
     * cleared in every case, so it is restored at most once.
     */
    fun restoreBackupedResizeSignImage() {
        viewModel.resizedSignImage?.let { sign ->
            globalViewModel.media.stickerTrack = StickerTrack().apply {
                stickerClips.add(sign)
            }
            globalViewModel.notifyMediaUpdated()
        }
        viewModel.resizedSignImage = null
    }

    fun restoreBackupedOriginSignImage() {
        viewModel.backupedSignImage?.let { sign ->
            // signImageView가 이미 존재(회전, 이동 등) 할 경우 UI를 표시하고,
            // 존재하지 않고 추가 모드 일 경우 Rect View 생성하여 원복
            if (globalViewModel.currentSticker.value != null) { // show signImage at new screen
                signImageView.visibility = View.VISIBLE
            } else { // Draw signImageView rect image control(move, delete, rotate, center ...)
                globalViewModel.media.stickerTrack = StickerTrack().apply {
                    stickerClips.add(sign)
                }
                globalViewModel.notifyMediaUpdated()
            }
        }
        // Cleared whether or not a backup existed, so a later EDIT_SCREEN_END cannot restore a
        // stale sign.
        viewModel.backupedSignImage = null
    }

    /**
     * Scales the first sticker from the encoding size back to the preview size. The player is
     * notified even when there is no sticker.
     */
    private fun adjustBitmapSizeToPreview() {
        globalViewModel.media.stickerTrack?.stickerClips?.firstOrNull()?.let { sign ->
            val encodingModel = globalViewModel.media.model.encodingModel

            sign.adjustScale(encodingModel.encodingWidth, encodingModel.encodingHeight, playerView.width, playerView.height)
        }
        globalViewModel.notifyMediaUpdated()
    }

    /**
     * Toggles the flag and slides the controller down by its own height to hide it. A 200 px
     * controller moves to translationY 200. It is made VISIBLE when the slide-in starts and GONE
     * after the slide-out ends.
     */
    private fun changeFullScreenControllerVisibility() {
        val isVisible = viewModel.isControllerVisible.not()
        viewModel.isControllerVisible = isVisible
        controlContainer.animate()
            .translationY(if (isVisible) 0f else controlContainer.height.toFloat())
            .setDuration(CONTROLLER_ANIMATION_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (isVisible) {
                        controlContainer.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!isVisible) {
                        controlContainer.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * FullScreen Controller 가 Visible 일 때, y 좌표가 해당 controller area에
     * 있을 경우 예외 처리 목적.
     */
    private fun isFullScreenControllerArea(y: Float): Boolean {
        // Example: with a screen height of 2000 and a controller height of 200, a touch at y =
        // 1850 is inside the controller area and is ignored.
        return viewModel.isControllerVisible && y >= (ScreenUtils.getScreenHeight() - controlContainer.height)
    }

    /**
     * Only updated in full screen. Progress is max * time / total, so 1000 * 15000 / 60000 = 250.
     */
    private fun setSeekbarPlaybackTime(longTime: Long) {
        if (globalViewModel.isFullScreen.value == true) {
            currentTimeText.text = TextUtils.getStringTimeFromMs(longTime)
            fullScreenSeekbar.progress = (fullScreenSeekbar.max * longTime / globalViewModel.media.totalDuration).toInt()
        }
    }

    private fun sendSelectedEditingItemForStatics() {
        // "Original" is logged when no color filter is applied.
        val filterId = globalViewModel.currentColorFilter?.filterId ?: "Original"
        NEvent.Movedit.ft_param(filterId)

        NEventHelper.sendCurrentSpeedInfo(globalViewModel.currentClip?.speed)

        globalViewModel.currentBgm?.id?.let {
            NEvent.Muli.mu_param(it)
        }

        // Assumes the crop filter is set by encoding time; the !! throws otherwise.
        globalViewModel.cropSolidColorBGFilter!!.aspectRatio.let {
            NEventHelper.sendCurrentRatioInfo(it)
        }
    }
}
