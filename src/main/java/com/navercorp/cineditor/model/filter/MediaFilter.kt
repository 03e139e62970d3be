/*
 * Holds one clip's optional color, crop, flip-and-rotate and adjust filter wrappers, and writes
 * each assignment into the matching slot of the ClipFilterModel it was given, so the wrappers and
 * that model stay in step.
 */
package com.navercorp.cineditor.model.filter

import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.ClipFilterModel

class MediaFilter(
    var model: ClipFilterModel = ClipFilterModel(),
) {

    /**
     * The wrapper properties start null even if the passed model already holds filter models, and
     * assigning null also clears the model's slot.
     */
    var colorFilter: ColorFilter? = null
        set(value) {
            model.colorFilterModel = value?.model
            field = value
        }

    var cropFilter: CropFilter? = null
        set(value) {
            model.cropFilterModel = value?.model
            field = value
        }

    var flipAndRotateFilter: FlipAndRotateFilter? = null
        set(value) {
            model.flipAndRotateFilterModel = value?.model
            field = value
        }

    var adjustFilter: AdjustFilter? = null
        set(value) {
            model.adjustFilterModel = value?.model
            field = value
        }

    /**
     * Each present filter is copied through copy(), so the target's model receives new filter
     * models, while an absent filter sets the target's slot to null.
     */
    fun copyFilters(to: MediaFilter) {
        to.colorFilter = this.colorFilter?.copy()
        to.cropFilter = this.cropFilter?.copy()
        to.flipAndRotateFilter = this.flipAndRotateFilter?.copy()
        to.adjustFilter = this.adjustFilter?.copy()
    }

}
