/*
 * Data-binding adapters that turn a row's selection flag and PreviewMusicPlayer.PlayStatus into
 * background color, text color and visibility. Across the play, pause and loading adapters, each
 * of the five statuses shows exactly one control: play for IDLE, PAUSED and COMPLETED, pause for
 * STARTED, and loading for PREPARING.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.navercorp.cineditor.R
import com.navercorp.cineditor.presentation.menu.music.PreviewMusicPlayer.PlayStatus as Status

object MusicBindingAdapter {
    @BindingAdapter("backgroundColorBinding")
    @JvmStatic
    fun backgroundColorBinding(view: View, isSelected: Boolean) {
        // Selected rows get color_000000 and others get color_111111; the resource id is resolved
        // to an ARGB int through the view's context before it is set.
        val colorRes = if (isSelected) R.color.color_000000 else R.color.color_111111
        val backgroundColor = ContextCompat.getColor(view.context, colorRes)
        view.setBackgroundColor(backgroundColor)
    }

    @BindingAdapter("playBtnBinding")
    @JvmStatic
    fun playBtnBinding(view: View, status: Status) {
        // This when lists every status with no else, so adding a status to PlayStatus fails to
        // compile here until it is placed in a branch.
        val visibility = when (status) {
            Status.IDLE,
            Status.PAUSED,
            Status.COMPLETED,
            -> View.VISIBLE

            Status.PREPARING,
            Status.STARTED,
            -> View.GONE
        }
        view.visibility = visibility
    }

    @BindingAdapter("pauseBtnBinding")
    @JvmStatic
    fun pauseBtnBinding(view: View, status: Status) {
        val visibility = when (status) {
            Status.STARTED -> View.VISIBLE
            Status.IDLE,
            Status.PAUSED,
            Status.PREPARING,
            Status.COMPLETED,
            -> View.GONE
        }
        view.visibility = visibility
    }

    @BindingAdapter("loadingBinding")
    @JvmStatic
    fun loadingBinding(view: View, status: Status) {
        val visibility =
            when (status) {
                // Unlike the play and pause adapters, this uses else, so any new status would hide
                // the loading view without a compile error.
                Status.PREPARING -> View.VISIBLE
                else -> View.GONE
            }
        view.visibility = visibility
    }

    @BindingAdapter("textColorBinding")
    @JvmStatic
    fun textColorBinding(view: TextView, status: Status) {
        // While preparing, the text is dimmed to the opa10 white; every other status uses full
        // color_ffffff.
        when (status) {
            Status.PREPARING -> {
                val backgroundColor =
                    ContextCompat.getColor(view.context, R.color.color_ffffff_opa10)
                view.setTextColor(backgroundColor)
            }

            else -> {
                val backgroundColor = ContextCompat.getColor(view.context, R.color.color_ffffff)
                view.setTextColor(backgroundColor)
            }
        }
    }
}
