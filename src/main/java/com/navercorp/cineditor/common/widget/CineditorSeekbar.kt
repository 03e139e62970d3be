/*
 * Custom seek bar that paints its own flat track, optional tick marks and a filled progress bar,
 * then lets the base class draw on top. Styled attributes read once in init decide whether ticks
 * are drawn, whether the fill grows from the start edge or from the centre, and which colours
 * apply. Every draw step reuses the same Paint and Rect, so each one sets colour and bounds before
 * painting. All geometry comes from the view's width, height and start/end padding, with the track
 * centred vertically at a fixed thickness.
 */
package com.navercorp.cineditor.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import com.navercorp.cineditor.R

class CineditorSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    private val divisionHeight: Float =
        context.resources.getDimension(R.dimen.cineditor_seekbar_division_height)

    private val divisionWidth: Float =
        context.resources.getDimension(R.dimen.cineditor_seekbar_division_width)

    private val seekbarHeight: Int =
        context.resources.getDimension(R.dimen.cineditor_seekbar_progress_height).toInt()

    private val paint: Paint = Paint()

    /**
     * Longer tick length used only for the centre tick when startInMiddle is set.
     */
    private val divisionMidHeight = context.resources.getDimension(R.dimen.cineditor_seekbar_mid_division_height)

    private val rect = Rect()

    private var transparentColor: Int = ContextCompat.getColor(context, R.color.transparent)

    private var hasDivision: Boolean
    private var startInMiddle: Boolean
    private var progressColor: Int
    private var dimmedColor: Int
    private var bgColor: Int

    /**
     * Attributes missing from XML fall back to the colour resources given here, and the typed
     * array is recycled once read. Clearing the background keeps the default one from being drawn
     * under the custom track.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.CineditorSeekbar).run {
            hasDivision = getBoolean(R.styleable.CineditorSeekbar_hasDivision, false)
            startInMiddle = getBoolean(R.styleable.CineditorSeekbar_startInMiddle, false)
            progressColor = getColor(
                R.styleable.CineditorSeekbar_progressColor,
                ContextCompat.getColor(context, R.color.color_00c73c)
            )
            dimmedColor = getColor(
                R.styleable.CineditorSeekbar_dimmedColor,
                ContextCompat.getColor(context, R.color.color_ffffff_opa10)
            )
            bgColor = getColor(
                R.styleable.CineditorSeekbar_progressBgColor,
                ContextCompat.getColor(context, R.color.color_6e6e72)
            )
            recycle()
        }
        thumb = ContextCompat.getDrawable(context, R.drawable.cineditor_rect_seekbar_thumb)
        background = null
    }

    /**
     * The order sets the layering: ticks first, then the track over them, then the fill, and
     * super.onDraw last so the thumb sits on top of everything.
     */
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        if (hasDivision) drawDivision(canvas)
        drawBackground(canvas)
        if (startInMiddle) drawMidStartProgress(canvas)
        else drawDefaultProgress(canvas)
        super.onDraw(canvas)
    }

    private fun drawDivision(canvas: Canvas) {
        // Spacing between ticks in pixels, e.g. width 300, padding 10 on each side and max 4 give
        // 280 / 4 = 70.
        val unit = (width - paddingStart - paddingEnd).toFloat() / max
        paint.color = if (isEnabled) bgColor else dimmedColor
        paint.strokeWidth = divisionWidth

        // The range includes max, so there are max + 1 ticks; with the numbers above they fall at
        // x = 10, 80, 150, 220 and 290.
        for (i in 0..max) {
            val x = paddingStart + i * unit
            val y = getDivisionHeight(i)
            // Each tick is centred on the view's vertical middle, reaching half its length above
            // and below.
            canvas.drawLine(x, height/2 - y/2, x, height/2 + y/2, paint)
        }
    }

    private fun drawBackground(canvas: Canvas) {
        rect.set(
            paddingStart,
            getStartY(),
            width - paddingEnd,
            getStopY()
        )
        paint.color = if (isEnabled) bgColor else dimmedColor

        canvas.drawRect(rect, paint)
    }

    /**
     * The centre tick is the one at index max / 2, which truncates, so with max 5 index 2 is
     * taller.
     */
    private fun getDivisionHeight(drawnProgress: Int) =
        if (startInMiddle) {
            if (drawnProgress == max / 2) divisionMidHeight
            else divisionHeight
        } else divisionHeight

    /**
     * Integer arithmetic, e.g. track 280, progress 30 and max 100 give a right edge of 280 * 30 /
     * 100 + 10 = 94. When disabled the fill is painted transparent, so only the dimmed track
     * shows.
     */
    private fun drawDefaultProgress(canvas: Canvas) {
        rect.set(
            paddingStart,
            getStartY(),
            getRealWidth() * progress / max + paddingStart,
            getStopY()
        )
        paint.color = if (isEnabled) progressColor else transparentColor

        canvas.drawRect(rect, paint)
    }

    /**
     * Fills from the track centre towards the thumb. With track 280, padding 10, max 100: progress
     * 75 gives 150 to 220, progress 25 gives 80 to 150, and progress 50 takes the else branch with
     * an empty rect.
     */
    private fun drawMidStartProgress(canvas: Canvas) {
        val realWidth = getRealWidth()
        val middleX = getMiddleX()

        if (progress > max / 2) {
            rect.set(
                middleX,
                getStartY(),
                realWidth * (progress - max / 2) / max + middleX,
                getStopY()
            )
        } else {
            rect.set(
                middleX - realWidth * (max / 2 - progress) / max,
                getStartY(),
                middleX,
                getStopY()
            )
        }
        paint.color = if (isEnabled) progressColor else transparentColor

        canvas.drawRect(rect, paint)
    }


    private fun getStopY() =
        height / 2 + seekbarHeight / 2

    private fun getStartY() =
        height / 2 - seekbarHeight / 2

    /**
     * Centre of the padded track, e.g. (10 + 300 - 10) / 2 = 150.
     */
    private fun getMiddleX() =
        (paddingStart + width - paddingEnd) / 2

    private fun getRealWidth() =
        width - paddingStart - paddingEnd
}
