/*
 * Crop filter over a CropSolidColorBGFilterModel that adds a scale and a background color to the
 * scale limits and translation, all read and written through the model. The aspect ratio is the
 * one field held only on this object, and it starts at 16:9. Construction builds the model from
 * the color and limits. copy() goes through that constructor and then transfers scale, translation
 * and ratio. Equality and hashing compare these values rather than model identity.
 */
package com.navercorp.cineditor.model.filter

import com.navercorp.cineditor.model.AspectRatio
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.ClipFilterModel
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropSolidColorBGFilterModel

class CropSolidColorBGFilter(
    backgroundColor: Int,
    scaleMax: Float = 10f,
    scaleMin: Float = 0.01f
) : CropFilter() {

    /**
     * Left without an initializer; the init block assigns it, so it is set once construction
     * finishes.
     */
    override var model: CropSolidColorBGFilterModel
    /**
     * Kept outside the model, so the copy constructor and equals handle it directly.
     */
    var aspectRatio = AspectRatio.RATIO_16_9


    var scale: Float
        get() = this.model.scale
        set(value) {
            this.model.scale = value
        }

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

    var backgroundColor: Int
        get() = this.model.backgroundColor
        set(value) {
            this.model.backgroundColor = value
        }

    init {
        this.model = CropSolidColorBGFilterModel(
            backgroundColor,
            scaleMax,
            scaleMin
        )
        this.backgroundColor = backgroundColor
    }

    /**
     * Passes color and limits to the primary constructor, then sets the values that constructor
     * leaves at the new model's defaults.
     */
    private constructor(filter: CropSolidColorBGFilter)
        : this(
        backgroundColor = filter.backgroundColor,
        scaleMax = filter.scaleMax,
        scaleMin = filter.scaleMin
    ) {
        this.scale = filter.scale
        this.translateX = filter.translateX
        this.translateY = filter.translateY
        this.backgroundColor = filter.backgroundColor
        this.aspectRatio = filter.aspectRatio
    }

    override fun copy(): CropSolidColorBGFilter {
        return CropSolidColorBGFilter(this)
    }

    /**
     * Forwards the clip filter model and the input and output sizes unchanged to the wrapped
     * model's own center-crop routine.
     */
    fun applyWithCenterCrop(clipFilterModel: ClipFilterModel, inWidth: Int, inHeight: Int, outWidth: Int, outHeight: Int) {
        this.model.applyWithCenterCrop(clipFilterModel, inWidth, inHeight, outWidth, outHeight)
    }

    /**
     * Value equality over the seven properties; the model object itself is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CropSolidColorBGFilter) return false
        if (scale != other.scale) return false
        if (scaleMax != other.scaleMax) return false
        if (scaleMin != other.scaleMin) return false
        if (translateX != other.translateX) return false
        if (translateY != other.translateY) return false
        if (backgroundColor != other.backgroundColor) return false
        if (aspectRatio != other.aspectRatio) return false
        return true
    }

    /**
     * Seeds with the superclass hash, then folds in the seven compared values with the 31
     * multiplier.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + scaleMax.hashCode()
        result = 31 * result + scaleMin.hashCode()
        result = 31 * result + translateX.hashCode()
        result = 31 * result + translateY.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + aspectRatio.hashCode()
        return result
    }
}
