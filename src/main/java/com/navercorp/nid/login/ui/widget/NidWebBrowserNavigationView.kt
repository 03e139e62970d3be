/*
 * A web browser navigation bar with back, forward, refresh and exit controls, each wired at
 * construction to one Callback method. The callback is looked up at click time, so it can be set
 * after inflation, and clicks before setCallback are ignored. Every constructor needs an
 * AttributeSet, so the view can only be built with attributes, as in XML inflation.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.navercorp.nid.login.databinding.NidWebBrowserNavigationViewBinding

class NidWebBrowserNavigationView : ConstraintLayout {

    interface Callback {
        fun onBack()
        fun onForward()
        fun onRefresh()
        fun onExit()
    }

    /**
     * Null until setCallback is called. The safe calls in the handlers make clicks do nothing
     * while it is null.
     */
    private var callback : Callback? = null

    /**
     * Does all the wiring. The two shorter constructors delegate here with zero style values.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        /**
         * setup ui
         */
        NidWebBrowserNavigationViewBinding.inflate(LayoutInflater.from(context), this, true)
            .run {
                back.setOnClickListener {
                    onBackClick(this@NidWebBrowserNavigationView, it)
                }
                // The forward control is turned half a turn at setup.
                forward.rotation = 180f
                forward.setOnClickListener {
                    onForwardClick(this@NidWebBrowserNavigationView, it)
                }
                refresh.setOnClickListener {
                    onRefreshClick(this@NidWebBrowserNavigationView, it)
                }
                exit.setOnClickListener {
                    onExitClick(this@NidWebBrowserNavigationView, it)
                }
            }
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0)

    /**
     * Each handler is passed this view and calls only its matching callback method.
     */
    private fun onBackClick(view: NidWebBrowserNavigationView, v: View) {
        view.callback?.onBack()
    }

    private fun onForwardClick(view: NidWebBrowserNavigationView, v: View) {
        view.callback?.onForward()
    }

    private fun onRefreshClick(view: NidWebBrowserNavigationView, v: View) {
        view.callback?.onRefresh()
    }

    private fun onExitClick(view: NidWebBrowserNavigationView, v: View) {
        view.callback?.onExit()
    }

    /**
     * Keeps a single callback, and each call replaces the previous one.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
