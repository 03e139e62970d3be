/*
 * Maps a min..max range from XML attributes onto the platform SeekBar's zero-based progress by
 * shifting every value by minValue. init reads the two attributes and sets the SeekBar max to
 * their span. getProgressDisplayValue and setProgressByDisplayValue convert between the raw and
 * displayed scales, and the wrapped listener hands clients the displayed value. For example, min
 * -50 and max 50 give a raw range of 0..100, and raw progress 30 is shown as -20.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import com.navercorp.android.smarteditorextends.imageeditor.R

/**
 * output 을 설정하는 편리함이 제공되는 SeekBar입니다.
 * @see TextThumbSeekBar
 * */
abstract class CustomRangeSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.seekBarStyle
) : TextThumbSeekBar(context, attrs, defStyleAttr) {

    /**
     * Both are read once in init, with defaults 0 and 100, and never change afterwards.
     */
    val minValue: Int
    val maxValue: Int

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CustomRangeSeekBar).also { typedArray ->
            with(typedArray) {
                minValue = getInt(R.styleable.CustomRangeSeekBar_min, 0)
                maxValue = getInt(R.styleable.CustomRangeSeekBar_max, 100)
            }
            typedArray.recycle()
        }
        // The raw range is the span of the two values, so min 10 and max 60 give progress 0..50.
        setMax(maxValue - minValue)
    }

    /**
     * Raw progress plus the offset, so with min 10 a raw progress of 5 reads as 15.
     */
    override fun getProgressDisplayValue(): Int {
        return getProgress() + minValue
    }

    fun setProgressByDisplayValue(displayValue: Int) {
        // This is the inverse of getProgressDisplayValue, so 15 becomes raw 5 when min is 10.
        // Out-of-range values are clamped by ProgressBar to 0..max.
        val tempProgress = displayValue - minValue
        setProgress(tempProgress)
    }

    override fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        // The client listener is always wrapped, even when it is null; the wrapper then does
        // nothing. The raw progress argument is ignored and replaced by the shifted display value.
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                listener?.onProgressChanged(seekBar, getProgressDisplayValue(), fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                listener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener?.onStopTrackingTouch(seekBar)
            }

        })
    }
}
