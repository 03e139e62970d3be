/*
 * Base for crop filters that wrap a CropFilterBaseModel as their model and whose copy returns
 * another CropFilter.
 */
package com.navercorp.cineditor.model.filter

import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropFilterBaseModel

abstract class CropFilter : ModelDecorator<CropFilterBaseModel>, Copyable<CropFilter> {
    abstract override val model: CropFilterBaseModel
}
