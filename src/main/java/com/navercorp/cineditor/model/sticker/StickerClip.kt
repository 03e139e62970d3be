/*
 * Wraps a BitmapFilterClipModel as a sticker clip. The constructor builds the model from the given
 * values, and most properties read and write straight through to it, so the model holds the state.
 * Only originWidth and originHeight live on the wrapper. They combine with the scales to give
 * width and height, and copy() carries them over explicitly through the private constructor.
 */
package com.navercorp.cineditor.model.sticker

import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.vtech.vodsdk.editor.models.clips.BitmapFilterClipModel
import kotlin.math.min

class StickerClip(
    filePath: String,
    startTime: Long = 0L,
    duration: Long = 0L,
    x: Float = -1f, y: Float = -1f,
    scaleX: Float = -1f, scaleY: Float = -1f,
    angle: Float = 0f,
    opacity: Float = 1f
) : ModelDecorator<BitmapFilterClipModel>, Copyable<StickerClip> {

    override lateinit var model: BitmapFilterClipModel

    var originWidth: Int = 0
    var originHeight: Int = 0

    val filePath: String
        get() = model.bitmapPath

    var startTime: Long
        get() = model.startTime
        set(value) {
            model.startTime = value
        }

    var duration: Long
        get() = model.duration
        set(value) {
            model.duration = value
        }

    var x: Float
        get() = model.x
        set(value) {
            model.x = value
        }

    var y: Float
        get() = model.y
        set(value) {
            model.y = value
        }

    var scaleX: Float
        get() = model.scaleX
        set(value) {
            model.scaleX = value
        }

    var scaleY: Float
        get() = model.scaleY
        set(value) {
            model.scaleY = value
        }

    var angle: Float
        get() = model.angle
        set(value) {
            model.angle = value
        }

    var opacity: Float
        get() = model.opacity
        set(value) {
            model.opacity = value
        }

    init {
        // Inside init these names refer to the constructor parameters, not the properties, whose
        // getters would read the model before it is assigned.
        model = BitmapFilterClipModel(startTime, duration, filePath, x, y, scaleX, scaleY, angle).apply {
            this.opacity = opacity
        }
    }

    private constructor(stickerClip: StickerClip) : this(
        stickerClip.filePath,
        stickerClip.startTime,
        stickerClip.duration,
        stickerClip.x,
        stickerClip.y,
        stickerClip.scaleX,
        stickerClip.scaleY,
        stickerClip.angle,
        stickerClip.opacity
    ) {
        // These fields aren't part of the model, so the delegated primary constructor can't copy
        // them.
        this.originWidth = stickerClip.originWidth
        this.originHeight = stickerClip.originHeight
    }

    override fun copy(): StickerClip {
        return StickerClip(this)
    }

    /**
     * For example, an originWidth of 200 with a scaleX of 1.5 gives 300, and any fraction is
     * truncated.
     */
    val width: Int get() = (originWidth * scaleX).toInt()

    val height: Int get() = (originHeight * scaleY).toInt()

    fun adjustScale(
        currentMediaWidth: Int, currentMediaHeight: Int,
        targetMediaWidth: Int, targetMediaHeight: Int
    ) {
        // The smaller ratio makes the sticker fit in both dimensions. Going from 1920x1080 to
        // 1280x1080 gives min(0.667, 1.0) = 0.667, so both scales shrink by that factor and keep
        // their proportion. A current size of zero gives an infinite or NaN ratio.
        val adjustScale = min(
            targetMediaWidth.toFloat() / currentMediaWidth,
            targetMediaHeight.toFloat() / currentMediaHeight
        )

        scaleX *= adjustScale
        scaleY *= adjustScale
    }
}
