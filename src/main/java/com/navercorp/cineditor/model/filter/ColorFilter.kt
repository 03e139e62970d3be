/*
 * Wraps a ColorFilterModel built from a filter type, resource path and asset flag, and adds name,
 * id, thumbnail and an intensity-changed flag that live only on this object. Type, path and asset
 * flag are read back from the model and have no setters here. Opacity is written through to the
 * model, and intensity is a percentage view of opacity. copy() rebuilds the model from the
 * source's values and then transfers the opacity and the extra fields.
 */
package com.navercorp.cineditor.model.filter

import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.ColorFilterModel

class ColorFilter(
    colorFilterType: ColorFilterType,
    filePath: String,
    fromAsset: Boolean
) : ModelDecorator<ColorFilterModel>, Copyable<ColorFilter> {
    override var model = ColorFilterModel(
        colorFilterType.prismColorFilterType,
        filePath,
        fromAsset
    )

    var filterName: String = ""

    var filterId: String = ""

    var thumbResId: Int? = null

    var thumbPath: String? = null

    /**
     * intensity를 변경했는지 여부
     */
    var isIntensityChanged: Boolean = false

    val colorFilterType: ColorFilterType
        get() = ColorFilterType.ofPrismColorFilterType(model.colorFilterType)

    val filePath: String
        get() = model.resourcePath

    val fromAsset: Boolean
        get() = model.resourceFromAsset

    /**
     * 투명도
     */
    var opacity: Float
        get() = model.opacity
        set(value) { this.model.opacity = value }

    /**
     * 강도
     * 입력되는 숫자를 1/100의 float 값으로 변환해 opacity를 설정한다.
     */
    var intensity: Int
        get() = (opacity * 100F).toInt()
        set(value) {
            // Example: 75 becomes opacity 0.75. Reading back multiplies by 100 and truncates with
            // toInt(), so a float product just under a whole number comes back one lower.
            opacity = value.toFloat() / 100F
        }

    /**
     * The primary constructor passes only type, path and asset flag to the new model, so opacity
     * is copied explicitly. Intensity needs no copy because it is derived from opacity.
     */
    private constructor(colorFilter: ColorFilter): this(
        colorFilterType = colorFilter.colorFilterType,
        filePath = colorFilter.filePath,
        fromAsset = colorFilter.fromAsset,
    ) {
        opacity = colorFilter.opacity
        filterName = colorFilter.filterName
        filterId = colorFilter.filterId
        thumbResId = colorFilter.thumbResId
        thumbPath = colorFilter.thumbPath
        isIntensityChanged = colorFilter.isIntensityChanged
    }

    override fun copy(): ColorFilter = ColorFilter(this)

    /**
     * Equality covers the model-backed values plus every field held only here; once opacity
     * matches, intensity matches too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorFilter) return false
        if (colorFilterType != other.colorFilterType) return false
        if (filePath != other.filePath) return false
        if (fromAsset != other.fromAsset) return false
        if (opacity != other.opacity) return false
        if (filterName != other.filterName) return false
        if (filterId != other.filterId) return false
        if (thumbResId != other.thumbResId) return false
        if (thumbPath != other.thumbPath) return false
        if (isIntensityChanged != other.isIntensityChanged) return false
        if (intensity != other.intensity) return false
        return true
    }

    /**
     * Hashes the same values equals compares, in the same order, with the usual 31 multiplier; a
     * null thumbnail id or path contributes 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + colorFilterType.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + fromAsset.hashCode()
        result = 31 * result + opacity.hashCode()
        result = 31 * result + filterName.hashCode()
        result = 31 * result + filterId.hashCode()
        result = 31 * result + (thumbResId ?: 0)
        result = 31 * result + (thumbPath?.hashCode() ?: 0)
        result = 31 * result + isIntensityChanged.hashCode()
        result = 31 * result + intensity.hashCode()
        return result
    }


}
