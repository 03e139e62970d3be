/*
 * Maps seekbar progress to clip speeds in 0.25 steps up to 2x and applies them to the shared
 * current clip. init records the clip's starting speed so the menu can detect and restore a
 * change. Releasing the seekbar checks the resulting clip length against the configured bounds,
 * then either applies the new speed or reverts to the last accepted one.
 */
package com.navercorp.cineditor.presentation.menu.speed

import com.navercorp.apollo.uisupport.livedata.LiveData2
import com.navercorp.apollo.uisupport.livedata.MutableLiveData2
import com.navercorp.apollo.uisupport.livedata.SingleLiveEvent
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseViewModel

class SpeedMenuViewModel : MenuBaseViewModel() {
    private val _speed: MutableLiveData2<Float> = MutableLiveData2(DEFAULT_SPEED)
    val speed: LiveData2<Float> get() = _speed

    val showErrorToast = SingleLiveEvent<Unit>()
    val updateProgressBar = SingleLiveEvent<Unit>()

    private var originSpeed: Float = DEFAULT_SPEED
    private var prevSpeed: Float = DEFAULT_SPEED
    /**
     * -1 means no cached frame; otherwise it holds the unrounded frame from the last applySpeed,
     * so that repeated changes chain from it rather than from the player's long frame.
     */
    private var newFrame: Float = -1.0f

    override fun isTimelineTrimEnable() = false

    override fun init(globalViewModel: CineditorViewModel) {
        super.init(globalViewModel)

        globalViewModel.currentClip?.let {
            originSpeed = it.speed
            prevSpeed = originSpeed
            _speed.value = originSpeed
        } ?: run {
            originSpeed = DEFAULT_SPEED
            prevSpeed = originSpeed
            _speed.value = originSpeed
        }
    }

    override fun isMenuMediaValueChanged() = originSpeed != speed.value

    override fun restoreMenuMediaValue(): Boolean {
        applySpeed(originSpeed)
        return true
    }

    fun resetNewFrame() {
        newFrame = -1.0f
    }

    override fun cancel() {
        NEvent.Movedit.sp_cancel()
        super.cancel()
    }

    override fun confirm() {
        NEvent.Movedit.sp_confirm()
        super.confirm()
    }

    /**
     * Only the shown speed changes here; the clip itself changes only through applySpeed.
     */
    fun setSpeedFromProgress(progress: Int) {
        _speed.value = getSpeedFromProgress(progress)
    }

    fun getProgressFromSpeed(): Int {
        // This inverts getSpeedFromProgress as speed / 0.25 - 1, so 1.0 gives 3 and 0.25 gives 0;
        // 2x maps straight to MAX_PROGRESS because the formula would give 7.
        return when (speed.value) {
            MAX_SPEED -> MAX_PROGRESS
            else -> {
                (speed.value!!.div(SPEED_INTERVAL) - 1)
            }
        }.toInt()
    }

    fun onStopTrackingTouch(progress: Int) {
        val newSpeed = getSpeedFromProgress(progress)
        if (exceedMinMaxTime(newSpeed)) {
            // A rejected speed resets the label and the seekbar to the last accepted speed and
            // applies that speed to the clip again.
            _speed.value = prevSpeed
            updateProgressBar.call()
            showErrorToast.call()

            applySpeed(prevSpeed)
            return
        }

        applySpeed(newSpeed)
    }

    private fun applySpeed(newSpeed: Float) {
        prevSpeed = newSpeed
        globalViewModel.currentClip?.let { clip ->
            val oldSpeed = clip.speed
            val oldFrame = if (newFrame == -1f) globalViewModel.currentFrameByPlayer.value!!.toFloat() else newFrame

            clip.speed = newSpeed
            globalViewModel.notifyMediaUpdated()

            // The same content position is kept at the new speed, so frame 1000 at 1x becomes 500
            // at 2x.
            newFrame = (oldFrame / newSpeed * oldSpeed)
            globalViewModel.updateCurrentFrameByUser(newFrame.toLong(), false)
            globalViewModel.updateTotalDurationToPreview(clip.scaledDuration)
        }
    }

    private fun exceedMinMaxTime(newSpeed: Float): Boolean {
        // The scaled length is duration / speed, so a 10000 ms clip at 0.25x lasts 40000 ms; with
        // no current clip, nothing is rejected.
        globalViewModel.currentClip?.let { clip ->
            val scaleSize = clip.duration / newSpeed

            // Min or Max Time exceeded
            if (scaleSize < globalViewModel.configuration.minDurationMs
                || scaleSize > globalViewModel.configuration.maxDurationMs
            ) {
                return true
            }
        }

        return false
    }

    private fun getSpeedFromProgress(progress: Int): Float {
        // Progress 0..5 gives 0.25x..1.5x, and 6 or more gives 2x.
        return if (progress < MAX_PROGRESS) {
            SPEED_INTERVAL * (progress + 1)
        } else {
            MAX_SPEED
        }
    }

    companion object {
        private const val MAX_SPEED = 2f
        private const val DEFAULT_SPEED = 1f
        private const val MAX_PROGRESS = 6f
        private const val SPEED_INTERVAL = 0.25f
    }
}
