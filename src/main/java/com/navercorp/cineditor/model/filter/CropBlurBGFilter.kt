/*
 * Crop filter that keeps its scale limits, translation and background mode in a
 * CropBlurBGFilterModel and reads and writes each of them through properties. The init block
 * builds the model from the constructor arguments. copy() runs that init with the source's mode,
 * then overwrites the limits and translation.
 */
package com.navercorp.cineditor.model.filter

import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropBlurBGFilterModel

class CropBlurBGFilter(
    backgroundMode: BackgroundMode,
    scaleMax: Float = 10f,
    scaleMin: Float = 0.01f
) : CropFilter() {

    /**
     * Has no initializer; the init block assigns it before any property here reads it.
     */
    override var model: CropBlurBGFilterModel


    var scaleMax: Float
        get() = this.model.scaleMax
        set(value) {
            this.model.scaleMax = value
        }

    var scaleMin: Float
        get() = this.model.scaleMin
        set(value) {
            this.model.scaleMin = value
        }

    var translateX: Float
        get() = this.model.translateX
        set(value) {
            this.model.translateX = value
        }

    var translateY: Float
        get() = this.model.translateY
        set(value) {
            this.model.translateY = value
        }

    var backgroundMode: BackgroundMode
        get() = BackgroundMode.ofPrismBackgroundMode(this.model.backgroundMode)
        set(value) {
            this.model.backgroundMode = value.prismBackgroundMode
        }

    init {
        this.model = CropBlurBGFilterModel(
            backgroundMode.prismBackgroundMode,
            scaleMax,
            scaleMin
        )
        this.backgroundMode = backgroundMode
    }

    /**
     * Only the mode is passed on, so the new model starts with the default limits of 10 and 0.01
     * until the lines below copy the source's values.
     */
    private constructor(filter: CropBlurBGFilter): this(filter.backgroundMode) {
        this.backgroundMode = filter.backgroundMode
        this.scaleMax = filter.scaleMax
        this.scaleMin = filter.scaleMin
        this.translateX = filter.translateX
        this.translateY = filter.translateY
    }

    override fun copy(): CropBlurBGFilter {
        return CropBlurBGFilter(this)
    }
}
