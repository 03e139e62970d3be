/*
 * Exposes brightness, contrast, saturation, sharpness, color temperature and tint as properties
 * that read from and write straight into one AdjustFilterModel owned by each instance. copy()
 * builds a fresh model and moves all six values into it through the setters.
 */
package com.navercorp.cineditor.model.filter

import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.AdjustFilterModel

class AdjustFilter() : ModelDecorator<AdjustFilterModel>, Copyable<AdjustFilter> {
    override val model: AdjustFilterModel = AdjustFilterModel()

    var brightness: Int
        get() = model.brightness
        set(value) { this.model.brightness = value }

    var contrast: Int
        get() = model.contrast
        set(value) { this.model.contrast = value }

    var saturation: Int
        get() = model.saturation
        set(value) { this.model.saturation = value }

    var sharpness: Int
        get() = model.sharpness
        set(value) { this.model.sharpness = value }

    var temparature: Int
        get() = model.colorTemperature
        set(value) { this.model.colorTemperature = value }

    var tint: Int
        get() = model.colorTint
        set(value) { this.model.colorTint = value }

    /**
     * The call to this() first creates a new model, then each setter writes the source's value
     * into it, so the copy and the source never share a model object.
     */
    private constructor(adjustFilter: AdjustFilter) : this() {
        this.brightness = adjustFilter.brightness
        this.contrast = adjustFilter.contrast
        this.saturation = adjustFilter.saturation
        this.sharpness = adjustFilter.sharpness
        this.temparature = adjustFilter.temparature
        this.tint = adjustFilter.tint
    }

    override fun copy() = AdjustFilter(this)
}
