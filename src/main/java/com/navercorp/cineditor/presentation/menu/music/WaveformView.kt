/*
 * Draws an audio waveform as evenly spaced vertical bars centred in the view. init() must run
 * first: it sets how many bars fit in the width, and without it no bars are drawn.
 * updateWaveform() takes a list whose first value is a sample count and whose remaining values are
 * bar heights. onDraw() maps each bar to a sample, squares its height and compresses bars taller
 * than half the view.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.navercorp.cineditor.R
import com.navercorp.cineditor.model.bgm.BgmClip

/**
 * 오디오 wave를 그려주는 클래스.
 */
class WaveformView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val wavePaint = Paint()
    private val waveformMargin: Int by lazy { resources.getDimensionPixelSize(R.dimen.cineditor_editing_music_waveform_margin)}
    private val waveBarWidth: Int by lazy { resources.getDimensionPixelSize(R.dimen.cineditor_editing_music_waveform_bar_width)}
    private val defaultSize: Int by lazy { resources.getDimensionPixelSize(R.dimen.cineditor_editing_music_waveform_bar_width)}

    private var waveCount = 0
    private var countLimit = 0
    private val waveform = ArrayList<Int>()
    private var valueCount = 1

    private var bgmClip : BgmClip? = null

    init {
        wavePaint.color = ContextCompat.getColor(context, R.color.color_00c73c)
        wavePaint.style = Paint.Style.FILL
    }

    /**
     * 생성한 View의 width와 positioning 되어야 하는 wave의 count를 설정한다.
     */
    fun init(width: Int, bgmClip: BgmClip) {
        initWaveParams(width, bgmClip)
    }

    private fun initWaveParams(width: Int, bgmClip: BgmClip) {
        // With width 300, bar width 4 and margin 2, 50 bars fit.
        waveCount = width / (waveBarWidth + waveformMargin)
        // The clip duration as a fraction of the total duration, scaled to bars; 10 of 40 with 50
        // bars gives 12.
        countLimit = (bgmClip.duration.toFloat() / bgmClip.totalDuration * waveCount).toInt()
        this.bgmClip = bgmClip
    }

    /**
     * Wave height를 가진 array를 설정한다.
     */
    fun updateWaveform(waveform: List<Int>) {
        if(waveform.isEmpty()) {
            return
        }
        this.waveform.clear()
        this.waveform.addAll(waveform)
        // The first value is kept as valueCount, which spreads the bars over the samples. An empty
        // list keeps the previous data.
        valueCount = this.waveform.removeAt(0)
        invalidate()
    }

    /**
     * Wave를 그린다.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (waveform.isEmpty()) {
            return
        }
        // Drawing stops at the first bar with no sample or the first bar that would cross the
        // right edge.
        for (index in 0 until waveCount) {
            val waveHeight = getWaveformBarByIndex(index)
            if (waveHeight < 0) {
                break
            }
            val left = (index * (waveBarWidth + waveformMargin)) + (waveformMargin / 3)
            val right = left + waveBarWidth
            // Height grows quadratically with integer division; a waveHeight of 20 with
            // defaultSize 4 gives 24*24/100 = 5.
            val size = adjustWaveHeight((waveHeight + defaultSize) * (waveHeight + defaultSize) / 100)
            val top = (height - size) / 2
            val bottom = top + size
            if (right > width) {
                break
            }
            canvas?.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), wavePaint)
        }
    }

    private fun adjustWaveHeight(size: Int): Int {
        // With a view height of 100, a size of 80 exceeds 50 and becomes (80-50)/3+50 = 60.
        return if(size > height / 2.0f) {
            evaluateSizeByThreshold(size, WAVEFORM_ADJUST_THRESHOLD_2)
        } else {
            size
        }
    }

    private fun evaluateSizeByThreshold(size: Int, threshold: Float): Int {
        return ((size - height / threshold) / (WAVEFORM_ADJUST_RATIO * threshold) + height / threshold).toInt()
    }

    private fun getWaveformBarByIndex(index: Int): Int {
        // With valueCount 200 and 50 bars, bar 10 reads sample 40. A missing sample returns -1,
        // which ends drawing, and a sample of 90 becomes 60 after dividing by 1.5.
        val i = valueCount * index / waveCount
        return if (waveform.size > i) {
            (waveform[i] / 1.5f).toInt()
        } else {
            -1
        }
    }

    companion object {
        private const val WAVEFORM_DIFF_EXPANDER = 100
        private const val WAVEFORM_ADJUST_RATIO = 1.5f
        private const val WAVEFORM_ADJUST_THRESHOLD_2 = 2.0f
    }
}
