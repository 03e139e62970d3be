/*
 * Draws and drives a video trim overlay on top of its inflated children: two handler images bound
 * the kept range, a seeker line moves between them, a stroked rectangle frames the range and
 * filled rectangles dim the area outside it. Each ACTION_DOWN is classified once as a seek inside
 * the range, a left or right handler drag, or nothing, and later events of that gesture go to the
 * matching touch method until UP or CANCEL resets it. In NORMAL mode handler positions are
 * reported to TimelineTouchListener as fractions of timelineWidth. A long press on a handler
 * switches to DETAIL mode, where movement is reported in thumbnail-scaled units to
 * TimelineDetailModeTouchListener, and dragging past the padding starts a self-repeating 150 ms
 * edge scroll on the view's Handler. initNormalTimelineControl must run before any touch, mode
 * change or handler layout because clip is lateinit, and initDetailTimelineControl must run before
 * the detail ratios are first read.
 */
package com.navercorp.cineditor.presentation.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.navercorp.apollo.uisupport.extension.middleX
import com.navercorp.apollo.uisupport.extension.px
import com.navercorp.apollo.uisupport.util.ScreenUtils
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.widget.CineditorToast
import com.navercorp.cineditor.databinding.CineditorLayoutTimelineHandlerBinding
import com.navercorp.cineditor.model.media.VideoClip
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TimelineHandlerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout in init; the handler and seeker views are still looked
     * up by id through findViewById in the methods below.
     */
    val binding: CineditorLayoutTimelineHandlerBinding

    /**
     * Derived from the screen width, not this view's measured width, which the dimming and edge
     * checks use instead. For example, a 1080 px screen with 20 px padding gives 1000 px.
     */
    private val timelineWidth by lazy { ScreenUtils.screenWidth - padding * 4 }
    /**
     * Serves as the stroke width of the container paint and as the vertical inset of the dimmed
     * band, so the dim never covers the frame.
     */
    private val containerThickness by lazy {
        resources.getDimensionPixelSize(R.dimen.cineditor_timeline_container_width).toFloat()
    }
    /**
     * Set on ACTION_DOWN and reset to NONE on UP or CANCEL. The delayed edge-scroll runnables read
     * it when they run, so releasing the finger stops their scrolling.
     */
    private var touchEventType = TouchEventType.NONE
    private var mode = TimelineMode.NORMAL
    /**
     * Reading this before initNormalTimelineControl throws UninitializedPropertyAccessException,
     * and nearly every layout, drawing and touch path reads it.
     */
    private lateinit var clip: VideoClip

    private val drawerTimelineContainer: Paint = Paint()
    private val drawDimmed: Paint = Paint()

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. Edge-scroll
     * runnables are posted here and cancelled with removeCallbacksAndMessages(null).
     */
    private val scrollHandler = Handler()
    /**
     * Stays -1 until initDetailTimelineControl sets the pixel width of one thumbnail.
     */
    private var thumbnailSize = -1
    /**
     * Converts a pixel distance into units where thumbnailSize pixels equal 200. With
     * thumbnailSize 100 this is 2, so a 30 px drag becomes 60. Being lazy, it keeps whatever
     * thumbnailSize held at its first read.
     */
    private val ratioIntervalBySize by lazy { 200f / thumbnailSize }
    /**
     * Inverse of ratioIntervalBySize: with thumbnailSize 100, 400 units span 200 px. It is frozen
     * at first read in the same way.
     */
    private val ratioSizeByInterval by lazy { thumbnailSize.toFloat() / 200 }

    private val padding by lazy {
        resources.getDimensionPixelSize(R.dimen.cineditor_timeline_controller_padding).toFloat()
    }
    private var touchSlop = 0
    /**
     * Recorded at ACTION_DOWN. Both the slop check while seeking and the tap check on release
     * measure from this point, not from the previous event.
     */
    private var preX = 0f
    private var preY = 0f
    /**
     * Makes onStartScrollToSeek fire at most once per gesture; it is cleared on each ACTION_DOWN.
     */
    private var seekScrollStarted = false
    /**
     * Offset from the finger to the dragged handler's x, so the handler keeps its grip point and
     * does not jump under the finger.
     */
    private var moveDeltaX = 0f
    private var currentDuration = 0L
    /**
     * In DETAIL mode this is the baseline for the unit offsets sent to onDetailedHandleLeft and
     * onDetailedHandleRight.
     */
    private var initX: Float = 0f  // 드래그 시작 시의 x 좌표

    private var minDuration = 0L
    private var maxDuration = 0L
    /**
     * When false, a touch on a handler is refused and reported through onHandleIgnored. The seek
     * hit area also widens by TOUCH_ADJUST_SEEK_BAR when the touch lands near the seeker.
     */
    var isHandlerEnable = false
    /**
     * Gates entry into DETAIL mode from a long press, together with a registered detail listener.
     */
    var isLongClickEnabled = false

    private var detailListener: TimelineDetailModeTouchListener? = null
    private var touchListener: TimelineTouchListener? = null

    /**
     * Fed every event from onTouchEvent before any other handling; only onLongPress is overridden.
     */
    private val gestureDetector =
        GestureDetector(context, GestureListener()).apply {
            setIsLongpressEnabled(true)
        }

    init {
        binding = DataBindingUtil.inflate<CineditorLayoutTimelineHandlerBinding>(
            LayoutInflater.from(context),
            R.layout.cineditor_layout_timeline_handler,
            this@TimelineHandlerLayout,
            true
        )

        ViewConfiguration.get(context).also { configuration ->
            touchSlop = configuration.scaledTouchSlop
        }

        // Defaults that initConfiguration can replace later.
        minDuration = 1000L
        maxDuration = 7200000L
        isHandlerEnable = true

        // A STROKE paint centres its line on the rectangle edges, which is why drawContainer
        // insets the rectangle vertically by half the thickness.
        drawerTimelineContainer.apply {
            color = ContextCompat.getColor(context, R.color.color_00c73c)

            strokeWidth = containerThickness
            style = Paint.Style.STROKE
        }

        drawDimmed.apply {
            color = ContextCompat.getColor(context, R.color.color_000000_opa50)
            style = Paint.Style.FILL
        }
    }

    /**
     * Compares only file paths; it needs clip to be initialised.
     */
    fun isSameVideoFile(clip: VideoClip): Boolean {
        return this.clip.filePath == clip.filePath
    }

    /**
     * Overlays are painted before super.dispatchDraw, so the handlers and seeker children render
     * on top of the dim and the frame.
     */
    public override fun dispatchDraw(canvas: Canvas?) {
        drawDimmedArea(canvas)
        drawContainer(canvas)
        super.dispatchDraw(canvas)
    }


    /**
     * Entering DETAIL pins the handler being dragged and moves the other one so the range spans
     * clip.duration at detail scale. Returning to NORMAL rebuilds both handlers from clip.
     */
    fun changeTimelineMode(mode: TimelineMode) {
        this.mode = mode
        if (mode == TimelineMode.DETAIL) {
            when (touchEventType) {
                TouchEventType.HANDLE_LEFT -> {
                    // Right handler x = left x + range pixels + left handler width; the other
                    // layout code positions the right handler with the same offset. With
                    // ratioSizeByInterval 0.5 and duration 400, the range is 200 px.
                    val leftHandlerX =
                        findViewById<ImageView>(R.id.leftHandler).x + (clip.duration * ratioSizeByInterval) + (findViewById<ImageView>(
                            R.id.leftHandler
                        ).width)
                    findViewById<ImageView>(R.id.rightHandler).x = leftHandlerX
                }

                TouchEventType.HANDLE_RIGHT -> {
                    // Mirror of the left case: the left handler is placed one range width plus one
                    // handler width before the right handler.
                    val rightHandlerX =
                        findViewById<ImageView>(R.id.rightHandler).x - (clip.duration * ratioSizeByInterval) - (findViewById<ImageView>(
                            R.id.leftHandler
                        ).width)
                    findViewById<ImageView>(R.id.leftHandler).x = rightHandlerX
                }

                else -> {}
            }
        } else {
            adjustTimelineHandlers()
        }
        invalidate()
    }

    private fun adjustTimelineHandlers() {
        // Pixels per duration unit. For example, timelineWidth 1000 and totalDuration 10000 give
        // 0.1; paddingStartTime 2000 and duration 5000 then put the left handler at padding+200
        // and the right handler at padding+700+leftWidth.
        val ratio = timelineWidth / clip.totalDuration

        val start = clip.paddingStartTime
        val end = start + clip.duration

        findViewById<ImageView>(R.id.leftHandler).x =
            (ratio * (start)) + padding
        findViewById<ImageView>(R.id.rightHandler).x =
            (ratio * end) + padding + (findViewById<ImageView>(R.id.leftHandler).width)

        invalidate()
        // Has an effect only while a handler drag is active; otherwise the seeker stays where it
        // is.
        moveSeekbarToHandler()
    }

    /**
     * Snaps the seeker to the inner edge of the handler being dragged: the right edge of the left
     * handler, or the x of the right handler.
     */
    private fun moveSeekbarToHandler() {
        if (touchEventType == TouchEventType.HANDLE_LEFT) {
            findViewById<View>(R.id.timelineSeeker).middleX =
                (findViewById<ImageView>(R.id.leftHandler).x + findViewById<ImageView>(R.id.leftHandler).width)
        }
        if (touchEventType == TouchEventType.HANDLE_RIGHT) {
            findViewById<View>(R.id.timelineSeeker).middleX =
                findViewById<ImageView>(R.id.rightHandler).x
        }
    }

    /**
     * Re-lays both handlers from clip and then clamps the seeker into the new range.
     */
    fun adjustTimelineSeekerAndHandlers() {
        adjustTimelineHandlers()
        adjustSeekerPosition()
    }

    fun setSeekerPos(currentFrame: Int) {
        // Inner width of the kept range, between the left handler's right edge and the right
        // handler's x.
        val available = (findViewById<ImageView>(R.id.rightHandler).x -
                findViewById<ImageView>(R.id.leftHandler).x - findViewById<ImageView>(R.id.leftHandler).width)
        // Fraction of the range times its width. For example, frame 150 of a scaledDuration of 300
        // with 500 px available puts the seeker 250 px past the left inner edge.
        val seekerPosition = (currentFrame.toFloat() / clip.scaledDuration * available)
        findViewById<View>(R.id.timelineSeeker).middleX =
            (findViewById<ImageView>(R.id.leftHandler).x + seekerPosition + findViewById<ImageView>(R.id.leftHandler).width)

        // Clamps the result into the range. During a handler drag it also snaps the seeker to that
        // handler.
        adjustSeekerPosition()
    }

    /**
     * The dim band runs from one stroke thickness below the handler top to one stroke thickness
     * above its bottom.
     */
    private fun drawDimmedArea(canvas: Canvas?) {
        val startY: Float = findViewById<ImageView>(R.id.leftHandler).y
        val endY: Float = ((startY + findViewById<ImageView>(R.id.leftHandler).height) - containerThickness)
        val seekerY: Float = (findViewById<ImageView>(R.id.leftHandler).y + containerThickness)
        // In NORMAL mode the dim stops at padding plus handler width on each side. In DETAIL mode
        // it reaches the view edges.
        if (mode == TimelineMode.NORMAL) {
            // 우측 dim
            canvas?.drawRect(
                (findViewById<ImageView>(R.id.rightHandler).x + findViewById<ImageView>(R.id.rightHandler).width),
                seekerY, (width - padding - findViewById<ImageView>(R.id.rightHandler).width),
                endY,
                drawDimmed)

            // 좌측 dim
            canvas?.drawRect(
                (padding + findViewById<ImageView>(R.id.leftHandler).width),
                seekerY,
                findViewById<View>(R.id.leftHandler).x,
                endY,
                drawDimmed
            )
        } else {
            canvas?.drawRect(
                0f, seekerY,
                findViewById<View>(R.id.leftHandler).x,
                endY,
                drawDimmed
            )
            canvas?.drawRect(
                (findViewById<ImageView>(R.id.rightHandler).x + findViewById<ImageView>(R.id.rightHandler).width),
                seekerY,
                width.toFloat(),
                endY,
                drawDimmed
            )
        }
    }

    /**
     * Extends the frame by one thickness past each handler's inner edge, so its stroke overlaps
     * the handlers rather than the range.
     */
    private fun drawContainer(canvas: Canvas?) {
        canvas?.drawRect(
            findViewById<ImageView>(R.id.leftHandler).x + findViewById<ImageView>(R.id.leftHandler).width - containerThickness,
            findViewById<ImageView>(R.id.leftHandler).y + (containerThickness / 2),
            findViewById<ImageView>(R.id.rightHandler).x + containerThickness,
            findViewById<ImageView>(R.id.rightHandler).y + findViewById<ImageView>(R.id.rightHandler).height - (containerThickness / 2),
            drawerTimelineContainer
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is passed straight to the superclass.
        event ?: return super.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)

        var result = false

        // Release handling runs before dispatch and resets touchEventType to NONE, so the UP or
        // CANCEL event itself never reaches the per-type methods and this call returns false.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            if (mode == TimelineMode.DETAIL) {
                // Leaving DETAIL re-lays both handlers from clip, discarding any unsaved pixel
                // positions of the drag.
                changeTimelineMode(TimelineMode.NORMAL)
                detailListener?.onUp()
            }

            this.touchEventType.takeIfEqual(TouchEventType.HANDLE_LEFT) {
                touchListener?.onStopCroppingFromLeft()
            }
            this.touchEventType.takeIfEqual(TouchEventType.HANDLE_RIGHT) {
                touchListener?.onStopCroppingFromRight()
            }
            // Receives the gesture's type before it is reset below.
            touchListener?.onUp(touchEventType)

            touchEventType = TouchEventType.NONE
            currentDuration = 0L

            // The seeker is hidden while a handler is dragged and shown again here.
            findViewById<View>(R.id.timelineSeeker).visibility = View.VISIBLE

            val deltaX = abs(preX - event.x)
            val deltaY = abs(preY - event.y)
            // A tap is reported whenever the finger ends within touchSlop of the DOWN point on
            // both axes, whatever kind of touch it was.
            if (deltaX <= touchSlop && deltaY <= touchSlop) {
                touchListener?.onTabToSeek()
            }
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            touchListener?.onPressed()

            // Sets touchEventType, which decides the routing below for this DOWN and every later
            // event of the gesture.
            getTouchEventType(event)
            preX = event.x
            preY = event.y
            seekScrollStarted = false
        }

        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view. A DOWN
        // classified as NONE returns false, so the view receives no more events from that gesture.
        when (touchEventType) {
            TouchEventType.HANDLE_LEFT -> {
                result = touchToHandlerLeft(event)
            }

            TouchEventType.HANDLE_RIGHT -> {
                result = touchToHandlerRight(event)
            }

            TouchEventType.SEEKING -> {
                result = touchToSeek(event)
            }

            else -> {}
        }
        return result
    }

    private fun getTouchEventType(event: MotionEvent) {
        // A hit inside the range is checked before the handlers, so it wins where the widened seek
        // area overlaps a handler.
        touchEventType = when {
            isTouchingInside(event) -> TouchEventType.SEEKING
            isTouchingHandler(event, findViewById<ImageView>(R.id.leftHandler)) -> TouchEventType.HANDLE_LEFT
            isTouchingHandler(event, findViewById<ImageView>(R.id.rightHandler)) -> TouchEventType.HANDLE_RIGHT
            else -> TouchEventType.NONE
        }
    }

    private fun touchToHandlerLeft(event: MotionEvent): Boolean {
        when (event.action) {
            // 터치 시작
            MotionEvent.ACTION_DOWN -> {
                findViewById<View>(R.id.timelineSeeker).visibility = View.INVISIBLE
                // For example, a handler at x=300 touched at x=310 gives -10; each move then
                // places the handler at event.x-10.
                moveDeltaX = findViewById<ImageView>(R.id.leftHandler).x - event.x
                initX = findViewById<ImageView>(R.id.leftHandler).x
                currentDuration = clip.duration

                touchListener?.onStartCroppingFromLeft()
                return true
            }
            // 터치 드랍
            MotionEvent.ACTION_UP -> {
                return false
            }
            // 터치 , 드래그
            MotionEvent.ACTION_MOVE -> {
                if (mode == TimelineMode.DETAIL) {
                    // Keeps at least handlerMinDistance between the inner edges. When this clamp
                    // applies, the edge-scroll branches below are skipped for this event.
                    var targetX = event.x + moveDeltaX
                    val minDistance: Float = this.handlerMinDistance
                    if ((findViewById<ImageView>(R.id.rightHandler).x - targetX) - findViewById<ImageView>(
                            R.id.leftHandler
                        ).width < minDistance
                    ) {
                        targetX = ((findViewById<ImageView>(R.id.rightHandler).x - findViewById<ImageView>(
                            R.id.leftHandler
                        ).width) - minDistance)
                    } else if (targetX < padding) {
                        // The handler is pinned at the padding while the content scrolls under it.
                        // This return skips onSeek and the detail callback.
                        edgeScrollToLeft()
                        findViewById<ImageView>(R.id.leftHandler).x = padding
                        return true
                    } else if (targetX > (width - padding) - (findViewById<ImageView>(R.id.leftHandler).width)) {
                        val edgeX = (width - padding) - (findViewById<ImageView>(R.id.leftHandler).width)
                        edgeScrollToRight()
                        findViewById<ImageView>(R.id.leftHandler).x = edgeX
                        return true
                    }
                    findViewById<ImageView>(R.id.leftHandler).x = max(targetX, padding)

                    // Measured from the unclamped target, not the placed handler. For example,
                    // with thumbnailSize 100, a 50 px drag to the left reports -100.
                    val realX = (targetX - initX)
                    val seekPosition = (realX * this.ratioIntervalBySize)

                    onSeek()
                    invalidate()
                    detailListener?.onDetailedHandleLeft(seekPosition)
                } else {
                    var targetX = event.x + moveDeltaX
                    val minDistance: Float = this.handlerMinDistance
                    if (findViewById<ImageView>(R.id.rightHandler).x - (targetX) - findViewById<ImageView>(
                            R.id.leftHandler
                        ).width < minDistance
                    ) {
                        targetX =
                            ((findViewById<ImageView>(R.id.rightHandler).x - (findViewById<ImageView>(
                                R.id.leftHandler
                            ).width)) - minDistance)
                    }
                    findViewById<ImageView>(R.id.leftHandler).x =
                        max((targetX), padding)

                    onSeek()
                    invalidate()

                    // Fraction of timelineWidth, floored at 0. For example, a handler at
                    // padding+250 with a 1000 px timeline gives 0.25.
                    val realLeftX = max(leftHandleRealPosition / timelineWidth, 0f)
                    touchListener?.onHandleLeft(realLeftX)
                }

                return true
            }

            else -> return false
        }
    }

    private fun touchToHandlerRight(event: MotionEvent): Boolean {
        when (event.action) {
            // 터치 시작
            MotionEvent.ACTION_DOWN -> {
                findViewById<View>(R.id.timelineSeeker).visibility = View.INVISIBLE
                // Same grip offset and baseline as the left drag, taken from the right handler.
                moveDeltaX = findViewById<ImageView>(R.id.rightHandler).x - event.x
                initX = findViewById<ImageView>(R.id.rightHandler).x
                currentDuration = clip.duration

                touchListener?.onStartCroppingFromRight()
                return true
            }
            // 터치 드랍
            MotionEvent.ACTION_UP -> {
                return false
            }
            // 터치 , 드래그
            MotionEvent.ACTION_MOVE -> {
                if (mode == TimelineMode.DETAIL) {
                    var targetX = event.x + moveDeltaX
                    val minDistance: Float = this.handlerMinDistance
                    // Keeps the right handler at least handlerMinDistance past the left handler's
                    // right edge. Unlike the left drag, the edge checks below still run after this
                    // clamp.
                    if (targetX - findViewById<ImageView>(R.id.leftHandler).x - findViewById<ImageView>(
                            R.id.leftHandler
                        ).width < minDistance
                    ) {
                        targetX = (findViewById<ImageView>(R.id.leftHandler).x + findViewById<ImageView>(
                            R.id.leftHandler
                        ).width) + minDistance
                    }


                    if (targetX < padding) {
                        edgeScrollToLeft()
                        findViewById<ImageView>(R.id.rightHandler).x = padding
                        return true
                    } else if (targetX > (width - padding) - (findViewById<ImageView>(R.id.leftHandler).width)) {
                        val edgeX = (width - padding) - (findViewById<ImageView>(R.id.leftHandler).width)
                        edgeScrollToRight()
                        findViewById<ImageView>(R.id.rightHandler).x = edgeX
                        return true
                    }

                    findViewById<ImageView>(R.id.rightHandler).x =
                        min(targetX, (width - padding))
                    // Measured from the handler's placed position, unlike the left drag, which
                    // uses the target x.
                    val realX = ((findViewById<ImageView>(R.id.rightHandler).x - initX))
                    val seekPosition = (realX * this.ratioIntervalBySize)

                    onSeek()
                    invalidate()
                    detailListener?.onDetailedHandleRight(seekPosition)
                } else {
                    var targetX = event.x + moveDeltaX
                    val minDistance: Float = this.handlerMinDistance
                    if (targetX - findViewById<ImageView>(R.id.leftHandler).x - findViewById<ImageView>(
                            R.id.leftHandler
                        ).width < minDistance
                    ) {
                        targetX =
                            (findViewById<ImageView>(R.id.leftHandler).x + findViewById<ImageView>(
                                R.id.leftHandler
                            ).width) + minDistance
                    }

                    // In NORMAL mode the right handler stops one handler width plus the padding
                    // before the view's right edge.
                    findViewById<ImageView>(R.id.rightHandler).x = min(
                        targetX,
                        (width - (findViewById<ImageView>(R.id.rightHandler).width) - padding)
                    )

                    onSeek()
                    invalidate()
                    // rightHandleRealPosition removes the left handler's width that right-handler
                    // x values include. For example, x = padding+40+700 with a 40 px handler on a
                    // 1000 px timeline reports 0.7.
                    touchListener?.onHandleRight(rightHandleRealPosition / timelineWidth)
                }

                return true
            }

            else -> return false
        }
    }

    /**
     * 핸들러가 화면 안쪽으로 들어갈 때까지 왼쪽으로 scroll
     */
    private fun edgeScrollToLeft() {
        // Only one scroll step can be pending at a time, because each call first clears the queue
        // and then posts a new step 150 ms later.
        scrollHandler.removeCallbacksAndMessages(null)
        scrollHandler.postDelayed({
            // While dragging the left handler, the content scrolls 6 px and the right handler
            // moves 6 px right so it stays over the same content. This repeats while the left
            // handler is within 6 px of the padding.
            if (touchEventType == TouchEventType.HANDLE_LEFT) {
                if (detailListener?.canScroll(touchEventType) == true) {
                    detailListener?.onScroll(touchEventType, -6f)
                    findViewById<ImageView>(R.id.rightHandler).x += 6f
                }
                if (findViewById<ImageView>(R.id.leftHandler).x < padding + 6f) {
                    edgeScrollToLeft()
                }
            }

            // While the right handler sits at the left edge, each step moves the left handler
            // right by up to 6 px, but never past handlerMinDistance. When the gap is already at
            // its minimum, the loop stops and the right handler snaps to exactly that gap.
            if (touchEventType == TouchEventType.HANDLE_RIGHT) {
                if (this.handlerDistance > this.handlerMinDistance) {
                    val diff = min(
                        this.handlerDistance - this.handlerMinDistance, 6f
                    )
                    detailListener?.onScroll(touchEventType, -diff)
                    findViewById<ImageView>(R.id.leftHandler).x += diff

                    if (findViewById<ImageView>(R.id.rightHandler).x < padding + 6f) {
                        if (findViewById<ImageView>(R.id.rightHandler).x > (findViewById<ImageView>(
                                R.id.leftHandler
                            ).x + findViewById<ImageView>(R.id.leftHandler).width) + this.handlerMinDistance
                        ) {
                            edgeScrollToLeft()
                        } else {
                            scrollHandler.removeCallbacksAndMessages(null)
                        }
                    } else {
                        scrollHandler.removeCallbacksAndMessages(null)
                    }
                } else {
                    scrollHandler.removeCallbacksAndMessages(null)
                    findViewById<ImageView>(R.id.rightHandler).x =
                        (findViewById<ImageView>(R.id.leftHandler).x + findViewById<ImageView>(
                            R.id.leftHandler
                        ).width) + this.handlerMinDistance
                }
            }
            invalidate()
        }, 150L)
    }

    /**
     * 핸들러가 화면 안쪽으로 들어갈 때까지 오른쪽으로 scroll
     */
    private fun edgeScrollToRight() {
        // Mirror of edgeScrollToLeft for the right edge, with the same 150 ms single pending step.
        scrollHandler.removeCallbacksAndMessages(null)
        scrollHandler.postDelayed({
            // While the left handler sits at the right edge, each step pulls the right handler
            // left by up to 6 px, stopping at handlerMinDistance, where the left handler is
            // snapped to keep exactly that gap.
            if (touchEventType == TouchEventType.HANDLE_LEFT) {
                if (this.handlerDistance > this.handlerMinDistance) {
                    val diff =
                        min(this.handlerDistance - this.handlerMinDistance, 6f)
                    detailListener?.onScroll(touchEventType, diff)
                    findViewById<ImageView>(R.id.rightHandler).x -= diff

                    if (findViewById<ImageView>(R.id.leftHandler).x > (width - (findViewById<ImageView>(
                            R.id.leftHandler
                        ).width) - padding - 6f)
                    ) {
                        if (findViewById<ImageView>(R.id.rightHandler).x > (findViewById<ImageView>(
                                R.id.leftHandler
                            ).x + findViewById<ImageView>(R.id.leftHandler).width) + this.handlerMinDistance
                        ) {
                            edgeScrollToRight()
                        } else {
                            scrollHandler.removeCallbacksAndMessages(null)
                        }
                    } else {
                        scrollHandler.removeCallbacksAndMessages(null)
                    }
                } else {
                    scrollHandler.removeCallbacksAndMessages(null)
                    findViewById<ImageView>(R.id.leftHandler).x =
                        (findViewById<ImageView>(R.id.rightHandler).x - this
                            .handlerMinDistance) - findViewById<ImageView>(R.id.leftHandler).width
                }
            }

            // While dragging the right handler, the content scrolls +6 px and the left handler
            // moves 6 px left. This repeats while the right handler is within 6 px of its right
            // bound.
            if (touchEventType == TouchEventType.HANDLE_RIGHT) {
                if (detailListener?.canScroll(touchEventType) == true) {
                    detailListener?.onScroll(touchEventType, 6f)
                    findViewById<ImageView>(R.id.leftHandler).x -= 6f
                }
                if (findViewById<ImageView>(R.id.rightHandler).x > (width - (findViewById<ImageView>(
                        R.id.rightHandler
                    ).width) - padding - 6f)
                ) {
                    edgeScrollToRight()
                }
            }

            invalidate()
        }, 150L)
    }

    /**
     * Gap between the left handler's right edge and the right handler's x; compared against
     * handlerMinDistance.
     */
    private val handlerDistance: Float
        get() = ((findViewById<ImageView>(R.id.rightHandler).x - findViewById<ImageView>(R.id.leftHandler).x)) - (findViewById<ImageView>(
            R.id.leftHandler
        ).width)
    /**
     * Left handler offset from the padding, in pixels of the timeline.
     */
    private val leftHandleRealPosition: Float
        get() = (findViewById<ImageView>(R.id.leftHandler).x - padding)
    /**
     * Right handler offset from the padding, minus the left handler width that its x includes.
     */
    private val rightHandleRealPosition: Float
        get() = ((findViewById<ImageView>(R.id.rightHandler).x) - (findViewById<ImageView>(R.id.leftHandler).width) - padding)

    private fun touchToSeek(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parseSeekerTouchEvent(event.x)
                touchListener?.onStartSeeking()
                return true
            }

            // The seeker follows the finger on every move, including moves within the slop; the
            // slop only decides when onStartScrollToSeek fires.
            MotionEvent.ACTION_MOVE -> {
                // ViewConfiguration의 scaledTouchSlop 이상 touch가 움직이면 스크롤 시작
                val deltaX = abs(preX - event.x)
                val deltaY = abs(preY - event.y)
                if (deltaX >= touchSlop || deltaY >= touchSlop) {
                    if (!seekScrollStarted) {
                        seekScrollStarted = true
                        touchListener?.onStartScrollToSeek()
                    }
                }

                parseSeekerTouchEvent(event.x)

                return true
            }

            else -> return false
        }
    }

    /**
     * The hit band spans TOUCH_ADJUST_SEEK_BAR on each side of the seeker's centre, horizontally
     * only.
     */
    private fun isSeekbarArea(event: MotionEvent): Boolean {
        return event.x >= (findViewById<View>(R.id.timelineSeeker).middleX - TOUCH_ADJUST_SEEK_BAR)
                && event.x <= (findViewById<View>(R.id.timelineSeeker).middleX + TOUCH_ADJUST_SEEK_BAR)
    }

    private fun parseSeekerTouchEvent(touchX: Float) {
        findViewById<View>(R.id.timelineSeeker).middleX = touchX
        onSeek()
        invalidate()
    }

    /**
     * The clamp runs for every caller, but progress is reported only while seeking.
     */
    private fun onSeek() {
        adjustSeekerPosition()

        if (touchEventType != TouchEventType.SEEKING) return

        // Because the seeker is clamped into the range first, the result lies in 0..1. For
        // example, 150 px into a 600 px range gives 0.25.
        val position: Float =
            (findViewById<View>(R.id.timelineSeeker).middleX - findViewById<ImageView>(R.id.leftHandler).x - findViewById<ImageView>(
                R.id.leftHandler
            ).width)
        val validPosition = max(position, 0f)

        // 0~1 사이로 위치 조정
        touchListener?.onSeek(
            (validPosition) / (findViewById<ImageView>(R.id.rightHandler).x - findViewById<ImageView>(
                R.id.leftHandler
            ).x - findViewById<ImageView>(R.id.leftHandler).width)
        )
    }

    /**
     * Keeps the seeker inside the range. While a handler is dragged, it is forced onto that
     * handler's inner edge even when already inside.
     */
    private fun adjustSeekerPosition() {
        if (findViewById<View>(R.id.timelineSeeker).middleX < (findViewById<ImageView>(R.id.leftHandler).x + findViewById<ImageView>(
                R.id.leftHandler
            ).width) || touchEventType == TouchEventType.HANDLE_LEFT
        ) {
            findViewById<View>(R.id.timelineSeeker).middleX =
                (findViewById<ImageView>(R.id.leftHandler).x + findViewById<ImageView>(R.id.leftHandler).width)
        }
        if (findViewById<View>(R.id.timelineSeeker).middleX > (findViewById<ImageView>(R.id.rightHandler).x) || touchEventType == TouchEventType.HANDLE_RIGHT) {
            findViewById<View>(R.id.timelineSeeker).middleX =
                (findViewById<ImageView>(R.id.rightHandler).x)
        }
    }

    private fun isTouchingInside(event: MotionEvent): Boolean {
        // The range widens by the adjust amount only when handlers are disabled and the touch is
        // near the seeker, so a seeker sitting on a range edge can still be grabbed.
        val touchAdjust = if (!this.isHandlerEnable && isSeekbarArea(event)) {
            TOUCH_ADJUST_SEEK_BAR
        } else {
            0f
        }
        return event.x >= (findViewById<ImageView>(R.id.leftHandler).x + findViewById<ImageView>(R.id.leftHandler).width - touchAdjust)
                && event.x <= (findViewById<ImageView>(R.id.rightHandler).x + touchAdjust)
    }

    /**
     * Hit test in parent coordinates. A refused hit fires onHandleIgnored; that can happen on
     * ACTION_DOWN and again on the long press of the same gesture.
     */
    private fun isTouchingHandler(
        event: MotionEvent,
        view: View
    ) = when {
        event.x < view.x || event.x > (view.x + view.width) -> false
        event.y < view.y || event.y > (view.y + view.height) -> false
        else -> {
            if (this.isHandlerEnable) {
                true
            } else {
                touchListener?.onHandleIgnored()
                false
            }
        }
    }

    /**
     * Must run before the first detail ratio or DETAIL min-distance read, because the lazy ratios
     * capture thumbnailSize once.
     */
    fun initDetailTimelineControl(
        thumbnailSize: Int,
        detailListener: TimelineDetailModeTouchListener
    ) {
        this.thumbnailSize = thumbnailSize
        this.detailListener = detailListener
    }

    fun initNormalTimelineControl(clip: VideoClip, touchListener: TimelineTouchListener) {
        this.clip = clip
        this.touchListener = touchListener
    }

    fun initConfiguration(minDuration: Long, maxDuration: Long) {
        this.minDuration = minDuration
        this.maxDuration = maxDuration
    }

    /**
     * DETAIL: five thumbnails times speed. NORMAL: pixels per 1000 units of totalDuration times
     * speed. For example, timelineWidth 1000 and totalDuration 20000 give 50 px, and speed 2
     * doubles that to 100.
     */
    private val handlerMinDistance: Float
        get() {
            return when (mode) {
                TimelineMode.DETAIL -> (thumbnailSize * 5f) * clip.speed
                else -> ((timelineWidth / (clip.totalDuration.toFloat() / 1000)) * clip.speed)
            }
        }


    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(event: MotionEvent?) {
            // Clips shorter than 3000 show a toast on any long press, even one off the handlers,
            // and never enter DETAIL.
            if (clip.totalDuration < 3000L) {
                val messageToast = context.getString(R.string.cineditor_dialog_length_short_for_detail_trim)
                CineditorToast.show(context, messageToast)
                return
            }

            // Only a press on a handler enters DETAIL. The offset sent with it is in pixels from
            // the padding, not a fraction.
            if (event != null && detailListener != null && isLongClickEnabled) {
                when {
                    isTouchingHandler(event, findViewById<ImageView>(R.id.leftHandler)) -> {
                        changeTimelineMode(TimelineMode.DETAIL)
                        detailListener?.onLongPressed(
                            leftHandleRealPosition,
                            Direction.LEFT
                        )
                    }

                    isTouchingHandler(event, findViewById<ImageView>(R.id.rightHandler)) -> {
                        changeTimelineMode(TimelineMode.DETAIL)
                        detailListener?.onLongPressed(
                            rightHandleRealPosition,
                            Direction.RIGHT
                        )
                    }
                }
            } else {
                Timber.d(this@TimelineHandlerLayout.javaClass.simpleName + " timeline not prepared")
            }
        }
    }

    /**
     * Handle positions are fractions of timelineWidth, and onSeek progress lies in 0..1 of the
     * kept range.
     */
    interface TimelineTouchListener {
        fun onHandleLeft(leftHandlePosition: Float)
        fun onHandleRight(rightHandlePosition: Float)

        fun onStartScrollToSeek()
        fun onSeek(progress: Float)
        fun onStartSeeking()

        fun onStartCroppingFromLeft()
        fun onStopCroppingFromLeft()

        fun onStartCroppingFromRight()
        fun onStopCroppingFromRight()

        fun onPressed()
        fun onUp(touchEventType: TouchEventType)

        fun onHandleIgnored()
        fun onTabToSeek()
    }

    /**
     * Detail handle positions are thumbnail-scaled offsets from the drag start. onScroll receives
     * ±6 px steps, or less when the gap reaches its minimum.
     */
    interface TimelineDetailModeTouchListener {
        fun onDetailedHandleLeft(position: Float)
        fun onDetailedHandleRight(position: Float)

        fun onScroll(type: TouchEventType, position: Float)

        fun onLongPressed(position: Float, direction: Direction)
        fun onUp()

        fun canScroll(type: TouchEventType): Boolean
    }

    enum class Direction {
        LEFT, RIGHT
    }

    /**
     * Set once per gesture on ACTION_DOWN and reported to onUp on release.
     */
    enum class TouchEventType {
        HANDLE_LEFT, HANDLE_RIGHT, SEEKING, NONE;

        /**
         * Runs action only when both values are the same constant.
         */
        fun takeIfEqual(touchEventType: TouchEventType, action: () -> Unit) {
            if (this == touchEventType) {
                action.invoke()
            }
        }
    }

    enum class TimelineMode {
        NORMAL, DETAIL
    }

    companion object {
        /**
         * Half-width of the seeker's extra hit band, used by both isSeekbarArea and
         * isTouchingInside.
         */
        private val TOUCH_ADJUST_SEEK_BAR = 30.px
    }
}
