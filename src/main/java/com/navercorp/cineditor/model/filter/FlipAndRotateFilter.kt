/*
 * Wraps a FlipAndRotateFilterModel so that rotation and flip read and write straight through to
 * it, and lets the filter be copied.
 */
package com.navercorp.cineditor.model.filter

import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.FlipAndRotateFilterModel

class FlipAndRotateFilter : ModelDecorator<FlipAndRotateFilterModel>, Copyable<FlipAndRotateFilter> {
    override lateinit var model: FlipAndRotateFilterModel

    var rotation: Int
        get() = model.rotation
        set(value) { model.rotation = value }

    var flip: Int
        get() = model.flip
        set(value) { model.flip = value }

    constructor(
        rotation: Int,
        flip: Int,
    ) {
        model = FlipAndRotateFilterModel(rotation, flip)
    }

    /**
     * Builds a new model from the source's current rotation and flip instead of reusing
     * other.model, so later edits to either filter do not reach the other.
     */
    private constructor(other: FlipAndRotateFilter) {
        model = FlipAndRotateFilterModel(other.rotation, other.flip)
    }

    override fun copy() = FlipAndRotateFilter(this)
}
