/*
 * Pairs each editor color filter type with the model's ColorFilterTypes constant, and looks the
 * pairing up in both directions.
 */
package com.navercorp.cineditor.model.filter

import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.ColorFilterModel

enum class ColorFilterType(val prismColorFilterType: ColorFilterModel.ColorFilterTypes) {
    REMAP(ColorFilterModel.ColorFilterTypes.Remap),
    TABLE(ColorFilterModel.ColorFilterTypes.Table),
    LOOKUP(ColorFilterModel.ColorFilterTypes.Lookup);

    companion object {
        /**
         * Reverse lookup by linear scan; first throws NoSuchElementException if no constant maps
         * to the given value.
         */
        fun ofPrismColorFilterType(prismColorFilterType: ColorFilterModel.ColorFilterTypes) =
            ColorFilterType.values().first {
                it.prismColorFilterType == prismColorFilterType
            }
    }
}
