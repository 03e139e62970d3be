/*
 * Shows the trim timeline for the current video clip and turns handle drags, seek gestures and
 * long presses into trim and seek calls on the view models. The fragment feeds the shared editor
 * view model with new start and end times, preview durations and user-chosen frames, and it
 * observes that view model to move the seeker and update the time labels. A long press on a handle
 * switches from the single-image timeline to a scrollable detail list of thumbnails, where drags
 * and scrolls refine the trim at a finer scale. Trim fields such as `clipDuration`,
 * `clipStartTime` and `savedScroll` hold a snapshot of the clip taken at the start of a gesture
 * and are reset when the finger lifts. `isHandling` stops player updates from moving the seeker
 * while a drag is in progress.
 */
package com.navercorp.cineditor.presentation.timeline

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.apollo.uisupport.util.ScreenUtils
import com.navercorp.apollo.uisupport.util.TextUtils
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.common.widget.CineditorToast
import com.navercorp.cineditor.databinding.CineditorFragmentTimelineBinding
import com.navercorp.cineditor.model.media.VideoClip
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.BottomMenu
import com.navercorp.cineditor.presentation.timeline.TimelineHandlerLayout.Direction
import com.navercorp.cineditor.presentation.timeline.TimelineHandlerLayout.TouchEventType
import kotlinx.android.synthetic.main.cineditor_fragment_timeline.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.abs

/**
 * Moves data between `timelineController`, the `ivTimeline` image and the `rvTimelineDetails`
 * list. It depends on the synthetic view references, so its methods must only run after the view
 * exists.
 */
class TimelineFragment : Fragment() {
    private lateinit var binding: CineditorFragmentTimelineBinding
    private val thumbnailSize by lazy { resources.getDimensionPixelSize(R.dimen.cineditor_thumbnail_size) }
    /**
     * The padding dimension is doubled here, and `timelineWidth` doubles it again. The width
     * therefore subtracts four times the padding dimension from the screen width.
     */
    private val timelinePadding by lazy { resources.getDimensionPixelSize(R.dimen.cineditor_timeline_controller_padding) * 2 }
    /**
     * Converts a long-press x position into a time position. It must match the width used for
     * thumbnails in `initTimelineThumbnails`.
     */
    private val timelineWidth by lazy {
        ScreenUtils.getScreenWidth() - timelinePadding * 2
    }

    val globalViewModel by sharedViewModel<CineditorViewModel>(from = {
        (activity as ViewModelStoreOwner)
    })
    val viewModel by viewModel<TimelineViewModel>()
    /**
     * Set to true by every drag or seek callback and cleared in `resetNormalTimelineVar`. While it
     * is true, frame observers only update the time text and leave the seeker where the finger put
     * it.
     */
    internal var isHandling = false
    /**
     * Together with `lastSpeedByPlayer`, records the last player position applied to the seeker
     * and the clip speed at that time. The playing-state filter in `initObserver` uses both.
     */
    private var lastTimelinePositionByPlayer = 0L
    private var lastSpeedByPlayer = 1f

    // trim state used by the normal and the detail timeline handlers
    internal var clipDuration = 0L
    internal var clipStartTime = 0L
    /**
     * Detail-mode handle targets in milliseconds, before the scroll offset is added. Both are
     * zeroed in `resetTimelineDetailVars`.
     */
    internal var newStartForDetail = 0L
    internal var newEndForDetail = 0L
    /**
     * Pixels the detail list has been scrolled by handle edge-scrolling since the long press.
     * Multiplying by `DETAILING_TIMELINE_INTERVAL / thumbnailSize` turns it into milliseconds.
     */
    internal var savedScroll = 0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.cineditor_fragment_timeline,
            container, false
        )
        // Needed so that LiveData bound in the layout updates with this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The timeline view model must receive the shared view model before layout and observers
        // use it.
        viewModel.init(globalViewModel)
        initLayout()
        initObserver()
    }

    private fun initObserver() {
        // Fires after undo, redo or other media edits. A null value is ignored. Otherwise the
        // timeline is rebuilt for the new current clip and the total time label is refreshed.
        globalViewModel.mediaChanged.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }

            reLayout()
            timelineController.adjustTimelineSeekerAndHandlers()
            globalViewModel.currentClip?.let {
                tvTotalTime.text = TextUtils.getStringTimeFromMs(it.scaledDuration)
            }
        })

        globalViewModel.currentFrameByUser.observe(viewLifecycleOwner, Observer { userFrame ->
            tvCurrentTime.text =
                TextUtils.getStringTimeFromMs(userFrame.currentFrame.coerceAtLeast(0L))
            // The time text still updates during a drag, but the seeker is left alone so it does
            // not fight the finger.
            if (globalViewModel.isHandling.value == true || isHandling) {
                return@Observer
            }
            timelineController.setSeekerPos(userFrame.currentFrame.toInt())
        })

        globalViewModel.currentFrameByPlayer.observe(viewLifecycleOwner, Observer { frame ->
            tvCurrentTime.text = TextUtils.getStringTimeFromMs(frame.coerceAtLeast(0))
            if (globalViewModel.isHandling.value == true || isHandling) {
                return@Observer
            }

            // While playing, skip player updates that come within 100ms of the
            // last applied position when the clip speed differs from the last applied speed.
            if (globalViewModel.isPlaying.value == true) {
                val speed = globalViewModel.currentClip?.speed
                if (speed != lastSpeedByPlayer && abs(lastTimelinePositionByPlayer - frame) < 100) {
                    return@Observer
                }
            }
            lastTimelinePositionByPlayer = frame
            lastSpeedByPlayer = globalViewModel.currentClip?.speed ?: 1f
            timelineController.setSeekerPos(frame.toInt())
        })

        // A zero or negative duration is ignored, so the label keeps its previous value.
        globalViewModel.totalDurationToPreview.observe(viewLifecycleOwner, Observer { duration ->
            if (duration > 0) {
                tvTotalTime.text = TextUtils.getStringTimeFromMs(duration)
            }
        })

        // Turns trim handles on or off from outside, for example while another editing menu is
        // active.
        globalViewModel.enableTimelineTrim.observe(viewLifecycleOwner, Observer { enable ->
            timelineController.isHandlerEnable = enable
        })

        viewModel.simpleThumbnailLoaded.observe(viewLifecycleOwner, Observer {
            setTimelineSimpleImage(it)
        })

        // The emitted value is the number of bitmaps that were loaded, and it starts setting up
        // the detail list.
        viewModel.onFinishThumbnailLoad.observe(viewLifecycleOwner, Observer {
            initTimelineDetails(it)
        })
    }

    /**
     * First-time setup. It loads thumbnails unconditionally and wires the controller for the
     * current clip, if there is one.
     */
    private fun initLayout() {
        globalViewModel.currentClip?.let {
            tvTotalTime.text = TextUtils.getStringTimeFromMs(it.scaledDuration)
            initTimelineThumbnails(it)
            initTimelineController(it)
        }
    }

    /**
     * Thumbnails are reloaded only when the clip points to a different video file. Trim or speed
     * changes on the same file only rebuild the controller.
     */
    private fun reLayout() {
        globalViewModel.currentClip?.let {
            tvTotalTime.text = TextUtils.getStringTimeFromMs(it.scaledDuration)
            if (!timelineController.isSameVideoFile(it)) {
                initTimelineThumbnails(it)
            }
            initTimelineController(it)
        }
    }

    private fun initTimelineThumbnails(videoClip: VideoClip) {
        // Uses the same value as `timelineWidth`, so thumbnails fill exactly the width that touch
        // positions are mapped against.
        val thumbnailWidth = ScreenUtils.getScreenWidth() - timelinePadding * 2
        viewModel.loadThumbnails(
            thumbnailSize,
            thumbnailWidth,
            videoClip
        )
    }

    private fun setTimelineSimpleImage(it: Bitmap) {
        ivTimeline.setImageBitmap(it)
    }

    /**
     * Builds the detail list with one item for each `DETAILING_TIMELINE_INTERVAL` of the full
     * source duration, and maps each item back to one of the loaded bitmaps.
     */
    private fun initTimelineDetails(
        maxBitmapCount: Int
    ) {
        viewModel.bitmapCount = maxBitmapCount
        globalViewModel.currentClip?.let {
            // Example: a 10000 ms clip gives 50 items. With 10 bitmaps the ratio is 5, so item 23
            // loads bitmap 4 (23 / 5 = 4.6, truncated).
            val timelineCount = it.totalDuration.div(DETAILING_TIMELINE_INTERVAL)
            val ratioToDetailingTimeline = timelineCount.toFloat().div(viewModel.bitmapCount)
            rvTimelineDetails.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvTimelineDetails.adapter = TimelineAdapter(timelineCount.toInt()) {
                viewModel.loadThumbnailAtPosition(it.div(ratioToDetailingTimeline).toInt())
            }
            // Long press is only allowed once the detail list has an adapter to show.
            timelineController.isLongClickEnabled = true
        }
    }

    private fun initTimelineController(videoClip: VideoClip) {
        val duration = videoClip.totalDuration
        setTimelineConfiguration()
        setNormalTimelineController(duration, videoClip)
        // The controller is configured first, then given the normal listener, then the detail
        // listener. It is adjusted only at the next pre-draw, once its size is known.
        setDetailedTimelineController(videoClip, duration)

        val view = timelineController
        val viewTreeObserver = timelineController.viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                timelineController.adjustTimelineSeekerAndHandlers()
                // The captured observer can die when the view is re-attached. In that case the
                // view's current observer is used to remove this one-shot listener.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    private fun setDetailedTimelineController(
        videoClip: VideoClip,
        duration: Long
    ) {
        // Clips of 3000 ms or less never get a detail mode, so long presses do nothing for them.
        if (videoClip.duration <= 3000) {
            return
        }

        timelineController.initDetailTimelineControl(thumbnailSize, object :
            TimelineHandlerLayout.TimelineDetailModeTouchListener {
            // The left handle can edge-scroll only while the list is scrolled away from its start.
            // Any other handle can edge-scroll only while the list has not reached its end,
            // meaning the offset is less than the range minus the extent.
            override fun canScroll(type: TouchEventType): Boolean {
                return when (type) {
                    TouchEventType.HANDLE_LEFT ->
                        rvTimelineDetails.computeHorizontalScrollOffset() > 0
                    else ->
                        (
                            rvTimelineDetails.computeHorizontalScrollOffset()
                                < (
                                rvTimelineDetails.computeHorizontalScrollRange() -
                                    rvTimelineDetails.computeHorizontalScrollExtent()
                                )
                            )
                }
            }

            override fun onScroll(type: TouchEventType, scrollAmount: Float) {
                // Example: with a 100 px thumbnail the ratio is 2 ms per px, so 50 px of total
                // scroll moves the trim point 100 ms past the handle's own target.
                savedScroll += scrollAmount
                val ratio = DETAILING_TIMELINE_INTERVAL.toFloat() / thumbnailSize
                when (type) {
                    TouchEventType.HANDLE_LEFT ->
                        setStartTime(videoClip, newStartForDetail + (savedScroll * ratio).toLong())
                    else ->
                        setEndTime(videoClip, newEndForDetail + (savedScroll * ratio).toLong())
                }
                // The list is scrolled after the trim is applied, so the thumbnails move by the
                // same amount that was added to `savedScroll`.
                rvTimelineDetails.scrollBy(scrollAmount.toInt(), 0)
            }

            override fun onLongPressed(pos: Float, direction: Direction) {
                if (direction == Direction.RIGHT) {
                    NEvent.Movedit.ttl_vtrimright_longtap()
                } else {
                    NEvent.Movedit.ttl_vtrimleft_longtap()
                }
                tvCurrentTime.visibility = View.INVISIBLE
                // Takes the same snapshot as `onPressed` in normal mode, so detail handle offsets
                // are measured from the clip as it was at the long press.
                clipDuration = videoClip.duration
                clipStartTime = videoClip.paddingStartTime
                // Quits before any view swap if `initTimelineDetails` has not yet given the list a
                // layout manager.
                rvTimelineDetails.layoutManager ?: return
                ivTimeline.visibility = View.INVISIBLE
                rvTimelineDetails.visibility = View.VISIBLE
                tvCurrentTime.visibility = View.INVISIBLE
                // Converts the touch x into a time position on the full timeline by scaling with
                // duration over `timelineWidth`.
                val pivotFrame = pos * (duration.toFloat() / timelineWidth)

                val view = rvTimelineDetails
                val viewTreeObserver = rvTimelineDetails.viewTreeObserver
                // The scroll waits for the next pre-draw because the list has only just become
                // visible and cannot scroll until it is laid out.
                viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        scrollTimelineToPivotFrame(pos, pivotFrame.toLong())
                        if (viewTreeObserver.isAlive) {
                            viewTreeObserver.removeOnPreDrawListener(this)
                        } else {
                            view.viewTreeObserver.removeOnPreDrawListener(this)
                        }
                        return true
                    }
                })
            }

            override fun onDetailedHandleLeft(start: Float) {
                isHandling = true
                val ratio = DETAILING_TIMELINE_INTERVAL.toFloat() / thumbnailSize
                // `start` is an offset in milliseconds from the clip's start at the time of the
                // long press.
                newStartForDetail = clipStartTime + start.toLong()
                setStartTime(videoClip, newStartForDetail + (savedScroll * ratio).toLong())
            }

            override fun onDetailedHandleRight(end: Float) {
                isHandling = true
                val ratio = DETAILING_TIMELINE_INTERVAL.toFloat() / thumbnailSize
                // `end` is an offset from the clip's end at the time of the long press, which is
                // the snapshot start plus the snapshot duration.
                newEndForDetail = clipDuration + clipStartTime + end.toLong()
                setEndTime(videoClip, newEndForDetail + (savedScroll * ratio).toLong())
            }

            // Restores the single-image timeline, then asks the shared model to settle the frame
            // the handle left it on.
            override fun onUp() {
                resetTimelineDetailVars()

                tvCurrentTime.visibility = View.VISIBLE
                globalViewModel.applyAccurateCurrentFrameByHandler()
            }
        })
    }

    /**
     * Scrolls so that `pivotFrame` ends up under the finger. Example: a 100 px thumbnail and frame
     * 5000 give 2500 px, and a finger at 300 px means a scroll of 2200 px. `scrollBy` is relative,
     * so this relies on the list being at position 0, which `resetTimelineDetailVars` ensures.
     */
    internal fun scrollTimelineToPivotFrame(pivotX: Float, pivotFrame: Long) {
        val scrollX =
            thumbnailSize.toFloat() * pivotFrame / DETAILING_TIMELINE_INTERVAL - pivotX
        rvTimelineDetails.scrollBy(scrollX.toInt(), 0)
    }

    private fun setTimelineConfiguration() {
        val configuration = globalViewModel.configuration
        // Sets the shortest and longest clip length the handles may produce.
        timelineController.initConfiguration(configuration.minDurationMs, configuration.maxDurationMs)
    }

    private fun setNormalTimelineController(
        duration: Long,
        videoClip: VideoClip
    ) {
        timelineController.initNormalTimelineControl(videoClip, object :
            TimelineHandlerLayout.TimelineTouchListener {
            override fun onPressed() {
                clipDuration = videoClip.duration
                clipStartTime = videoClip.paddingStartTime
            }

            // Ends any normal-mode gesture. It clears the handling state, tells observers the
            // media changed, and settles the current frame. An event is logged only for left or
            // right handle drops.
            override fun onUp(touchEventType: TouchEventType) {
                tvCurrentTime.visibility = View.VISIBLE

                resetNormalTimelineVar(videoClip)
                globalViewModel.notifyMediaUpdated()
                globalViewModel.applyAccurateCurrentFrameByHandler()

                if (touchEventType == TouchEventType.HANDLE_LEFT) {
                    NEvent.Movedit.ttl_vtrimleft_dragdrop()
                } else if (touchEventType == TouchEventType.HANDLE_RIGHT) {
                    NEvent.Movedit.ttl_vtrimright_dragdrop()
                }
            }

            override fun onStartCroppingFromLeft() {
                globalViewModel.pausePlayer()
            }

            override fun onStopCroppingFromLeft() {
                globalViewModel.saveMediaHistory()
            }

            override fun onHandleLeft(start: Float) {
                tvCurrentTime.visibility = View.INVISIBLE
                isHandling = true
                // `start` is a fraction of the full source duration, not of the trimmed length.
                setStartTime(videoClip, (duration * start).toLong())
            }

            override fun onStartCroppingFromRight() {
                globalViewModel.pausePlayer()
            }

            override fun onStopCroppingFromRight() {
                globalViewModel.saveMediaHistory()
            }

            override fun onHandleRight(end: Float) {
                tvCurrentTime.visibility = View.INVISIBLE
                isHandling = true
                setEndTime(videoClip, (duration * end).toLong())
            }

            override fun onStartSeeking() {
                globalViewModel.pausePlayer()
            }

            override fun onSeek(seek: Float) {
                isHandling = true
                // Seek positions are a fraction of `scaledDuration`, the speed-adjusted length,
                // because the preview plays at clip speed.
                globalViewModel.updateCurrentFrameByUser(
                    (videoClip.scaledDuration * seek).toLong(),
                    true
                )
            }

            override fun onTabToSeek() {
                NEvent.Movedit.ttl_seeking_tab()
            }

            override fun onStartScrollToSeek() {
                NEvent.Movedit.ttl_seeking_scroll()
            }

            // Called when a handle drag is refused. A toast explains why only when the music or
            // speed menu is open. Any other menu maps to -1, and nothing is shown.
            override fun onHandleIgnored() {
                val menuType = globalViewModel.selectedBottomMenu.value
                menuType ?: return
                val msgId =
                    when (menuType) {
                        BottomMenu.MUSIC ->
                            R.string.cineditor_toast_cannot_edit_length_in_music
                        BottomMenu.SPEED ->
                            R.string.cineditor_toast_cannot_edit_length_in_speed
                        else -> -1
                    }
                if (msgId != -1) {
                    val message = getString(msgId)
                    context?.let {
                        CineditorToast.show(
                            it,
                            message,
                            Toast.LENGTH_SHORT
                        )
                    }
                }
            }
        })
    }

    /**
     * Takes a new snapshot from the clip after the trim, so the next gesture starts from the
     * updated values.
     */
    private fun resetNormalTimelineVar(videoClip: VideoClip) {
        isHandling = false
        clipDuration = videoClip.duration
        clipStartTime = videoClip.paddingStartTime
        globalViewModel.setHandling(false)
    }

    internal fun resetTimelineDetailVars() {
        newStartForDetail = 0L
        newEndForDetail = 0L
        savedScroll = 0f
        rvTimelineDetails.visibility = View.INVISIBLE
        ivTimeline.visibility = View.VISIBLE
        rvTimelineDetails.scrollToPosition(0)
    }

    /**
     * Moves the start while keeping the end fixed, because the length is the old end
     * (`clipStartTime + clipDuration`) minus `newStart`. Example: start 2000 and duration 6000
     * make the end 8000, so `newStart` 3000 gives 5000 ms. A `newStart` of 7800 gives 200 ms,
     * which rises to 1000 ms at speed 1. The upper limit is applied last, so `mediaDuration` wins
     * if it is below the lower limit.
     */
    internal fun setStartTime(videoClip: VideoClip, newStart: Long) {
        viewModel.trimVideoClip(
            videoClip,
            newStart,
            clipDuration
                .minus(newStart)
                .plus(clipStartTime)
                .coerceAtLeast((videoClip.speed * 1000).toLong())
                .coerceAtMost(videoClip.mediaDuration)
        )
        globalViewModel.updateTotalDurationToPreview(videoClip.scaledDuration)
        globalViewModel.setHandling(true)
        // The preview jumps to frame 0 so the new first frame is shown while dragging the left
        // handle.
        globalViewModel.updateCurrentFrameByUser(0L, true)
        tvTotalTime.text = TextUtils.getStringTimeFromMs(videoClip.scaledDuration)
        tvCurrentTime.text = TextUtils.getStringTimeFromMs(0L)
    }

    /**
     * Keeps the current start and sets the length to `newEnd` minus that start, with the same
     * limits as `setStartTime`. The preview then jumps to the new last frame.
     */
    internal fun setEndTime(videoClip: VideoClip, newEnd: Long) {
        viewModel.trimVideoClip(
            videoClip,
            videoClip.paddingStartTime,
            newEnd
                .minus(videoClip.paddingStartTime)
                .coerceAtLeast((videoClip.speed * 1000).toLong())
                .coerceAtMost(videoClip.mediaDuration)
        )
        globalViewModel.updateTotalDurationToPreview(videoClip.scaledDuration)
        globalViewModel.setHandling(true)
        globalViewModel.updateCurrentFrameByUser(videoClip.scaledDuration, true)
        tvTotalTime.text = TextUtils.getStringTimeFromMs(videoClip.scaledDuration)
        tvCurrentTime.text = TextUtils.getStringTimeFromMs(videoClip.scaledDuration)
    }

    /**
     * Dividing `DETAILING_TIMELINE_INTERVAL` by `thumbnailSize` gives the milliseconds per pixel
     * used for detail-mode scroll and pivot math.
     */
    companion object {
        // milliseconds covered by one thumbnail in the detail timeline
        private const val DETAILING_TIMELINE_INTERVAL = 200
    }
}
