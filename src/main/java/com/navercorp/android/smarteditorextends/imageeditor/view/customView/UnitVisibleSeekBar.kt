/*
 * A range seek bar that draws a dot at every progress step on top of the standard track and thumb,
 * and rounds touch x to a whole pixel. The dot count is fixed in init from the range already set
 * by CustomRangeSeekBar. onDraw spreads the dots evenly across getSeekbarWidth between the
 * paddings.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import com.navercorp.android.smarteditorextends.imageeditor.R
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils
import kotlin.math.roundToInt

/**
 * 이미지의 비율, 효과, 밝기 등의 각종 표현되는 단위 값들의 증가량을 제어하기 위한 SeekBar 입니다.
 * */
class UnitVisibleSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.seekBarStyle
) : CustomRangeSeekBar(context, attrs, defStyleAttr) {

    /**
     * Each field below is set from XML attributes in init, except the reused Paint.
     */
    private var mUnitVisibility = true
    private var mUnitCircleSize = 0f
    private var mUnitColor = 0
    private val mUnitPaint: Paint = Paint()
    private var mUnitCount = 0

    /**
     * This runs after CustomRangeSeekBar's init, so getMax() already equals max minus min. min 0
     * and max 10 give 11 dots, a count that later setMax calls do not change.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.UnitVisibleSeekBar).use { typedArray ->
            with(typedArray) {
                mUnitVisibility =
                    getBoolean(R.styleable.UnitVisibleSeekBar_unitVisibility, true)
                // This is the dot diameter in pixels and is halved for the radius in onDraw. The
                // default is 3dp converted by ScreenUtils.dpToPixel.
                mUnitCircleSize = getFloat(
                    R.styleable.UnitVisibleSeekBar_unitCircleSize,
                    ScreenUtils.dpToPixel(DEFAULT_UNIT_SIZE_DP).toFloat()
                )
                mUnitColor = getInt(R.styleable.UnitVisibleSeekBar_unitColor, Color.WHITE)
            }
        }

        // 최대 단위 (눈금) 갯수 설정
        mUnitCount = getMax() + 1
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The horizontal distance for one progress step, e.g. 400px over max 4 gives 100px.
        val unitWidth = getSeekbarWidth() / getMax().toFloat() // 1 progress당 커서 운동 거리

        // touch로 클릭한 지점의 x좌표 설정
        val x = (event.x - paddingLeft) / unitWidth * unitWidth + paddingLeft
        // In float arithmetic the divide and multiply by unitWidth cancel, so super receives the
        // touch at its own x rounded to a whole pixel, e.g. 103.6 becomes 104.
        event.setLocation(x.roundToInt().toFloat(), event.y)
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With dots hidden, only the SeekBar's own drawing remains.
        if (!mUnitVisibility) return

        // The vertical center of the padded content area: height 48 with padding 8 and 8 gives
        // (48-16)/2+8 = 24.
        val unitCircleYPosition = (height - paddingTop - paddingBottom) / 2f + paddingTop
        val unitCircleHalfSize = mUnitCircleSize / 2f
        // unit divided by the float max gives fractions 0, 1/max, ... 1. With max 4 that places
        // dots at 0, 25, 50, 75 and 100 percent of the width.
        for (unit in 0 until mUnitCount) {
            val unitCircleXPosition =
                paddingLeft + getSeekbarWidth() * (unit / getMax()
                    .toFloat())
            mUnitPaint.color = mUnitColor
            canvas.drawCircle(
                unitCircleXPosition, unitCircleYPosition, unitCircleHalfSize, mUnitPaint
            )
        }
    }

    /**
     * Recycles right after the block, so the array must not be used once the block returns.
     */
    private inline fun TypedArray.use(block: (TypedArray) -> Unit) {
        block.invoke(this)
        recycle()
    }

    companion object {
        /**
         * The default dot diameter in dp, before pixel conversion.
         */
        private const val DEFAULT_UNIT_SIZE_DP = 3f
    }
}
