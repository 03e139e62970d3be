/*
 * Shows a message in a toast built from a custom layout, sized to the screen width and anchored at
 * the bottom centre. Before each show the previous toast is cancelled, so a new call replaces the
 * last one. It is held only weakly, so once collected there is nothing left to cancel.
 */
package com.navercorp.cineditor.common.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.annotation.IntDef

import com.navercorp.apollo.uisupport.util.ScreenUtils
import com.navercorp.cineditor.R

import java.lang.ref.WeakReference

import kotlin.annotation.AnnotationRetention

/**
 * App에서 단 하나의 토스트만 존재하도록 contorl하는 객체.
 */
object CineditorToast {

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Toast.LENGTH_SHORT, Toast.LENGTH_LONG)
    annotation class Duration

    private var toastRef: WeakReference<Toast>? = null

    fun show(context: Context, msg: String, @Duration duration: Int = Toast.LENGTH_SHORT) {
        if (toastRef?.get() != null) {
            toastRef?.get()?.cancel()
        }

        val toast = Toast.makeText(context, msg, duration)

        val toastMarginVertical = context.resources.getDimensionPixelSize(R.dimen.cineditor_toast_margin)

        val customView = LayoutInflater.from(context).inflate(R.layout.cineditor_toast_bg, null)
        toast.view = customView
        customView.findViewById<View?>(R.id.toastContainer)?.run {
            // Leaves the margin on each side, e.g. screen 1080 px and margin 24 px give 1032 px.
            layoutParams.width = ScreenUtils.getScreenWidth() - toastMarginVertical * 2
        }
        toast.setText(msg)

        // The same margin is used as the vertical offset from the bottom edge.
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, toastMarginVertical)
        toastRef = WeakReference<Toast>(toast)
        toast.show()

    }
}
