/*
 * Reports scroll start, progress and finish to a WaveformScrollListener in two modes. When the
 * content can scroll, onScrollChanged reports absolute offsets with isForced false. After the
 * finger lifts, scrollX is polled every 50 ms until it stops changing, which marks the end of a
 * fling. When the content fits and cannot scroll, drags become forced events carrying the finger's
 * x change. isScrolling keeps start and finish from firing twice per gesture.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

internal class CineHorizontalScrollView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    /**
     * Last touch x in forced mode, used to turn each move into a delta.
     */
    private var preX: Float = 0f
    private var isScrolling: Boolean = false
    /**
     * scrollX at the previous poll, compared with the current value to detect that scrolling has
     * stopped.
     */
    private var initialPosition: Int =0
    /**
     * True from down to up in scrollable mode, so the poller never declares the scroll finished
     * while the finger is still down.
     */
    private var isActionDownInScrolling: Boolean = false
    var waveformScrollListener: WaveformScrollListener? = null

    private val scrollerTask = object : Runnable {
        override fun run() {
            val newPosition: Int = scrollX
            // Example: the previous poll read 300, this one reads 300 and the finger is up, so
            // finish fires. If it read 280, the poller stores 280 and checks again in 50 ms.
            if (initialPosition - newPosition == 0 && !isActionDownInScrolling) {	// has stopped
                scrollFinish()
            } else {
                initialPosition = scrollX
                this@CineHorizontalScrollView.postDelayed(this, SCROLL_FINISH_DETECT_DELAY)
            }
        }
    }

    interface WaveformScrollListener {
        fun onScrollStart(isForced: Boolean)
        fun onScroll(isForced: Boolean, scrollAmount: Float)
        fun onScrollFinished()
    }

    companion object {
        private const val SCROLL_FINISH_DETECT_DELAY: Long = 50L
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Passes the absolute offset l, not a delta; forced mode passes deltas instead.
        waveformScrollListener?.onScroll(false, l.toFloat())

        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }

        // -1 checks leftward and 1 rightward scrolling. Both false means the content fits, so
        // touches are turned into forced events.
        if (!canScrollHorizontally(-1) && !canScrollHorizontally(1)) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                preX = event.x
                scrollStart(true)
            }

            if (event.action == MotionEvent.ACTION_MOVE) {
                // Example: with preX 100 and event.x 112, the listener gets 12.
                waveformScrollListener?.onScroll(true, event.x - preX)
                preX = event.x
            }

            if (event.action == MotionEvent.ACTION_UP) {
                scrollFinish()
            }
        } else {
            if (event.action == MotionEvent.ACTION_DOWN) {
                isActionDownInScrolling = true
                scrollStart(false)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                isActionDownInScrolling = false
                // Cancels any pending poll, so only one polling chain runs after each lift.
                removeCallbacks(scrollerTask)
                postDelayed(scrollerTask, SCROLL_FINISH_DETECT_DELAY)
            }
        }

        // The event still reaches HorizontalScrollView in both modes.
        return super.onTouchEvent(event)
    }

    private fun scrollStart(isForced: Boolean) {
        // Ignores repeat starts, for example a second ACTION_DOWN before the finish is detected.
        if (isScrolling) {
            return
        }

        isScrolling = true
        waveformScrollListener?.onScrollStart(isForced)
    }

    private fun scrollFinish() {
        if (!isScrolling) {
            return
        }

        isScrolling = false

        waveformScrollListener?.onScrollFinished()
    }
}
