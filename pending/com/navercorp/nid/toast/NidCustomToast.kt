/*
 * A ConstraintLayout that shows a message at full opacity for five seconds, fades it out over
 * three seconds, and then hides itself. show() first resets any earlier showing through cancel(),
 * fills the inflated view, and starts a main-thread coroutine whose child job waits and then
 * starts the fade. The fade's end listener calls cancel(), which hides the view. hideToastJob and
 * hideAnimation are the state that cancel() and onDetachedFromWindow() use to stop pending work.
 */
package com.navercorp.nid.toast

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewPropertyAnimator
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.navercorp.nid.core.databinding.ToastBinding
import com.navercorp.nid.log.NidLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class NidCustomToast : ConstraintLayout {

    companion object {
        const val TAG = "NidCustomToast"
    }

    private val showDuration = 5000L
    private val hideAnimateDuration = 3000L
    private var hideToastJob: Job? = null
    private var hideAnimation: ViewPropertyAnimator? = null
    private var _binding: ToastBinding? = null
    /**
     * Throws if _binding is null, but both constructors set it before any method can run.
     */
    private val binding get() = _binding!!

    constructor(context: Context) : super(context) {
        _binding = ToastBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        _binding = ToastBinding.inflate(LayoutInflater.from(context), this)
    }

    fun show(message: CharSequence, listener: OnClickListener? = null) {
        // Without this reset, an earlier pending job or a running fade could hide the new message
        // early.
        cancel()

        binding.message.text = message
        visibility = VISIBLE
        // A fade that was cut short can leave the view partly transparent, so the alpha is reset
        // here.
        alpha = 1.0f
        binding.message.visibility = VISIBLE

        // With no listener given, the toast stays unclickable, because cancel() has already
        // cleared any earlier listener.
        if (listener != null) {
            binding.root.setOnClickListener(listener)
        }

        CoroutineScope(Dispatchers.Main).launch {
            hideToastJob = launch {
                delay(showDuration)
                hideAnimation = animate()
                    .alpha(0.0f)
                    .setDuration(hideAnimateDuration)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The field is cleared before calling cancel(), so cancel() finds no
                            // animation to cancel and does not run this listener again.
                            hideAnimation?.setListener(null)
                            hideAnimation = null
                            // Sets the view to GONE once the fade ends and leaves alpha at 0 until
                            // the next show().
                            cancel()
                        }
                    })
                hideAnimation?.start()
            }
            hideToastJob?.join()
        }
    }

    fun cancel() {
        visibility = GONE
        hideToastJob?.cancel()
        binding.root.setOnClickListener(null)
        hideAnimation?.cancel()
    }

    override fun onDetachedFromWindow() {
        NidLog.d(TAG, "called onDetachedFromWindow()")
        super.onDetachedFromWindow()

        hideToastJob?.cancel()
        hideAnimation?.cancel()
    }
}
