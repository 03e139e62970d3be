/*
 * A layout that shows background-music waveforms in a horizontal scroll view and turns user drags
 * into a new music start offset for an edited clip. drawWaveform resets state, adds one
 * WaveformView per BgmClip with a width in proportion to the clip duration, then restores the
 * start position and border once layout has run. Scroll callbacks either move the waveform
 * container directly (forced) or record the scroll offset, and both wait 200 ms on a shared
 * Handler before reporting the offset through TimelineListener. initialize must run before
 * drawWaveform, because widths divide by clipDuration, and listener must be set before any scroll.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.navercorp.apollo.uisupport.util.ScreenUtils
import com.navercorp.apollo.uisupport.util.TextUtils
import com.navercorp.cineditor.R
import com.navercorp.cineditor.databinding.CineditorLayoutMusicTimelineHandlerBinding
import com.navercorp.cineditor.model.bgm.BgmClip

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class MusicTimelineHandlerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    private val timelineMargin by lazy {
        resources.getDimensionPixelSize(R.dimen.cineditor_editing_music_waveform_container_margin)
    }

    /**
     * Width left for waveforms after both margins and both borders; for example, screen 1080,
     * margin 40 and border 10 give 1080 - 80 - 20 = 980.
     */
    private val waveformDrawableWidth by lazy {
        ScreenUtils.getScreenWidth() - timelineMargin * 2 - borderWidth * 2
    }

    private val seekerWidth by lazy {
        resources.getDimensionPixelSize(R.dimen.cineditor_music_waveform_seeker_width)
    }

    /**
     * Largest border width allowed: the full width between the two margins.
     */
    private val borderWidthMaxLimit by lazy {
        ScreenUtils.getScreenWidth() - timelineMargin * 2
    }

    /**
     * Smallest border width allowed: both borders plus the seeker, so the border never gets
     * narrower than the seeker.
     */
    private val borderWidthMinLimit by lazy {
        borderWidth * 2 + seekerWidth
    }

    internal val borderWidth by lazy {
        resources.getDimensionPixelSize(R.dimen.cineditor_music_waveform_border_width)
    }

    /**
     * Created without a Looper argument, so it uses the constructing thread's looper. Both scroll
     * modes share it, so clearing it cancels whichever start update is still pending.
     */
    private val scrollHandler = Handler()

    val binding: CineditorLayoutMusicTimelineHandlerBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.cineditor_layout_music_timeline_handler,
            this,
            true
        )

    lateinit var listener: TimelineListener
    private var scrollAmount = 0

    /**
     * Divisor in addWaveform and moveSeekBarByFrame; it stays 0 until initialize is called.
     */
    private var clipDuration = 0L
    private var minDuration = 0L

    private var bgmDuration = 0L
    private var isRepeat = false
    /**
     * Lowest x the container may reach during a forced scroll; it is recomputed at the start of
     * each forced scroll.
     */
    private var waveformMovableMaxDistance = 0f

    /**
     * True while a non-forced start update waits on scrollHandler. Together with the next flag, it
     * delays onScrollFinished until that update has been sent.
     */
    private var hasDelayedMessage = false
    private var isScrollFinishCallbackReceived = false

    init {
        initWaveformScrollView()
    }

    fun initialize(clipTotalDuration: Long, minDuration: Long) {
        clipDuration = clipTotalDuration
        this.minDuration = minDuration
        findViewById<TextView>(R.id.tvEndTime).text =
            TextUtils.getStringTimeFromMs(clipTotalDuration)
    }

    fun drawWaveform(
        bgmClips: Iterable<BgmClip>,
        isRepeat: Boolean,
        loadedWaveform: List<Int>?,
    ) {
        clear()
        this.isRepeat = isRepeat
        // bgmDuration comes from the first clip only. The first() call below requires bgmClips to
        // be non-empty.
        bgmDuration = bgmClips.firstOrNull()?.duration ?: 0

        bgmClips.forEach {
            addWaveform(it)
                .apply {
                    if (loadedWaveform != null) {
                        updateWaveform(loadedWaveform)
                    }
                }
        }

        if (bgmClips.first().startOffset > 0f) {
            scrollToInitialPosition(bgmClips.first().startOffset.toFloat())
        }

        // Posted so that the container's x and width are measured before the border is sized.
        findViewById<LinearLayout>(R.id.waveformContainer).post {
            updateTimelineBorder()
        }
    }

    fun updateWaveform(waveform: List<Int>) {
        (0 until findViewById<LinearLayout>(R.id.waveformContainer).childCount).forEach {
            (findViewById<LinearLayout>(R.id.waveformContainer).getChildAt(it) as? WaveformView)
                ?.updateWaveform(waveform)
        }
    }

    fun clear() {
        isRepeat = false
        scrollAmount = 0
        waveformMovableMaxDistance = 0f
        scrollHandlerClear()
        removeAllWaveforms()
        resetWaveformLayoutPosition()
    }

    fun moveSeekBarByFrame(frame: Long) {
        // Example: drawable width 980, seeker 20, border 10 and clipDuration 10000 give x = 10 +
        // 960 * 0.5 = 490 at frame 5000.
        findViewById<View>(R.id.musicSeeker).x =
            borderWidth + ((waveformDrawableWidth - seekerWidth) * frame / clipDuration.toFloat())
    }

    private fun initWaveformScrollView() {
        findViewById<CineHorizontalScrollView>(R.id.scrollView)
            .waveformScrollListener = object : CineHorizontalScrollView.WaveformScrollListener {
                override fun onScrollStart(isForced: Boolean) {
                    hasDelayedMessage = false
                    isScrollFinishCallbackReceived = false
                    if (isForced) {
                        // With bgm 20000, min 5000, width 1000 and border 10, diff is -15000, so
                        // the limit is -750 + 10 = -740. The container can then move left only
                        // until the last minDuration of music sits at the border.
                        val diff = minDuration - bgmDuration
                        waveformMovableMaxDistance =
                            (diff / bgmDuration.toFloat() * findViewById<LinearLayout>(R.id.waveformContainer).width) + borderWidth
                    }
                    if (!isRepeat) {
                        listener.onScrollStart()
                    }
                }

                override fun onScroll(isForced: Boolean, scrollAmount: Float) {
                    if (isForced) {
                        if (isRepeat) {
                            return
                        }
                        // Clamps the new x between the forced-scroll limit and borderWidth, so the
                        // music start never passes the left border.
                        findViewById<LinearLayout>(R.id.waveformContainer).x = max(
                            min(
                                findViewById<LinearLayout>(R.id.waveformContainer).x + scrollAmount,
                                borderWidth.toFloat()
                            ), waveformMovableMaxDistance
                        )
                        updateTimelineBorder()

                        // Each forced move restarts the 200 ms wait, so only the final position is
                        // reported.
                        scrollHandlerClear()
                        scrollHandler.postDelayed({
                            forceUpdateMusicStart()
                        }, MUSIC_SCROLL_UPDATE_DELAY)
                    } else {
                        // Non-forced scrolling stores the scroll view's offset, and
                        // updateMusicStart later converts it to time.
                        this@MusicTimelineHandlerLayout.scrollAmount = scrollAmount.toInt()
                        scrollHandlerClear()
                        hasDelayedMessage = true

                        scrollHandler.postDelayed({
                            updateMusicStart()
                            hasDelayedMessage = false
                            // If the scroll finished while this update was pending, finish is
                            // reported here, after the new start offset.
                            if (isScrollFinishCallbackReceived) {
                                isScrollFinishCallbackReceived = false
                                listener.onScrollFinished()
                            }
                        }, MUSIC_SCROLL_UPDATE_DELAY)
                    }
                }

                override fun onScrollFinished() {
                    isScrollFinishCallbackReceived = true
                    if (!isRepeat) {
                        // When an update is pending, the posted runnable reports finish instead,
                        // so the listener gets it exactly once.
                        if (!hasDelayedMessage) {
                            listener.onScrollFinished()
                        }
                    }
                }
            }
    }

    private fun addWaveform(bgmClip: BgmClip): WaveformView {
        val bgmDuration = bgmClip.duration
        // Example: bgm 5000, clip 10000 and drawable width 980 give a waveform 490 pixels wide.
        val rate = bgmDuration / clipDuration.toFloat()
        val waveformWidth = (waveformDrawableWidth * rate).toInt()
        val waveFormView = WaveformView(context).apply {
            this.layoutParams = ViewGroup.LayoutParams(waveformWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            init(waveformWidth, bgmClip)
        }

        findViewById<LinearLayout>(R.id.waveformContainer)
            .addView(waveFormView)
        return waveFormView
    }

    private fun scrollToInitialPosition(startOffset: Float) {
        findViewById<LinearLayout>(R.id.waveformContainer).post {
            // Music shorter than the clip is positioned by moving the container. Otherwise the
            // scroll view itself is scrolled; for example, offset 5000 of 20000 across width 1000
            // gives scrollX 250.
            if (clipDuration > bgmDuration) {
                val ratio = startOffset / bgmDuration
                findViewById<LinearLayout>(R.id.waveformContainer).x =
                    borderWidth - (ratio * findViewById<LinearLayout>(R.id.waveformContainer).width)
            } else {
                findViewById<CineHorizontalScrollView>(R.id.scrollView).scrollX =
                    ceil((startOffset / bgmDuration) * findViewById<LinearLayout>(R.id.waveformContainer).width).toInt()
            }
        }
    }

    internal fun updateMusicStart() {
        // Converts the stored pixel offset to time; for example, 250 / 1000 * 20000 = 5000.
        val newOffset =
            scrollAmount.toFloat() / findViewById<LinearLayout>(R.id.waveformContainer).width.toFloat() *
                    bgmDuration.toFloat()
        listener.onBgmStartChanged(newOffset.toLong())
    }

    internal fun updateTimelineBorder() {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so in repeat mode the border fills its
        // parent.
        val timelineBorderWidth = if (isRepeat) {
            -1
        } else {
            // Otherwise the width reaches the container's right edge plus one border, clamped
            // between the min and max limits.
            max(
                min(
                    (findViewById<LinearLayout>(R.id.waveformContainer).x + findViewById<LinearLayout>(
                        R.id.waveformContainer
                    ).width + borderWidth).toInt(),
                    borderWidthMaxLimit
                ), borderWidthMinLimit
            )
        }

        findViewById<View>(R.id.timelineBorderContainer).layoutParams =
            findViewById<View>(R.id.timelineBorderContainer).layoutParams.apply {
                width = timelineBorderWidth
            }
    }

    internal fun forceUpdateMusicStart() {
        // For example, x = -240, border 10 and width 1000 give rate 0.25, or 5000 of 20000.
        val rate =
            -(findViewById<LinearLayout>(R.id.waveformContainer).x - borderWidth) / findViewById<LinearLayout>(
                R.id.waveformContainer
            ).width
        // Caps the offset so that at least minDuration of music remains after the start.
        val musicStartOffset = min(rate * bgmDuration, bgmDuration.toFloat() - minDuration)
        listener.onBgmStartChanged(musicStartOffset.toLong())
    }

    private fun resetWaveformLayoutPosition() {
        // Only an x that is neither 0 nor borderWidth is reset to borderWidth.
        if (findViewById<LinearLayout>(R.id.waveformContainer).x != borderWidth.toFloat()
            && findViewById<LinearLayout>(R.id.waveformContainer).x != 0F
        ) {
            findViewById<LinearLayout>(R.id.waveformContainer).x = borderWidth.toFloat()
        }
    }

    internal fun scrollHandlerClear() {
        scrollHandler.removeCallbacksAndMessages(null)
    }

    private fun removeAllWaveforms() {
        findViewById<LinearLayout>(R.id.waveformContainer).removeAllViews()
    }

    /**
     * Receives scroll start and finish events, which are skipped in repeat mode, and new start
     * offsets in the same time unit as BgmClip.duration.
     */
    interface TimelineListener {

        fun onScrollStart()

        fun onScrollFinished()

        fun onBgmStartChanged(newStartOffset: Long)
    }

    companion object {
        private const val MUSIC_SCROLL_UPDATE_DELAY = 200L
    }
}
