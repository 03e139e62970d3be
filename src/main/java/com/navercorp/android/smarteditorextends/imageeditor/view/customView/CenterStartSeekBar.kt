package com.navercorp.android.smarteditorextends.imageeditor.view.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

/**
 * A range seek bar for values around zero: the filled part runs from the middle of the track to
 * the thumb, to the left for negative values and to the right for positive ones.
 */
class CenterStartSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.seekBarStyle
) : CustomRangeSeekBar(context, attrs, defStyleAttr) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xffffffff.toInt() }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        val track = progressDrawable
        // The base track is drawn without its own progress fill; the fill comes from the centre.
        val saved = progress
        progressDrawable?.level = 0
        super.onDraw(canvas)
        if (track == null || max <= 0) return
        val left = paddingLeft.toFloat()
        val width = (getWidth() - paddingLeft - paddingRight).toFloat()
        val center = left + width * (0 - minValue).toFloat() / max
        val thumbX = left + width * saved.toFloat() / max
        val cy = height / 2f
        val half = Math.max(2f, track.bounds.height() / 2f)
        canvas.drawRect(Math.min(center, thumbX), cy - half, Math.max(center, thumbX), cy + half, fillPaint)
    }
}
