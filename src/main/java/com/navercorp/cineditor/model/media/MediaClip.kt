/*
 * Common base for the clip wrappers: a decorator over a MediaClipBaseModel that can be copied and
 * exposes its filter set.
 */
package com.navercorp.cineditor.model.media

import com.navercorp.cineditor.model.filter.MediaFilter
import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.vtech.vodsdk.editor.models.clips.MediaClipBaseModel

abstract class MediaClip : ModelDecorator<MediaClipBaseModel>, Copyable<MediaClip> {
    abstract var filters: MediaFilter
}
