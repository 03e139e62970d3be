/*
 * Owns a BitmapFilterTimelineModel and exposes its clips as a list of StickerClip decorators
 * backed by that timeline. copy() builds a fresh track and adds a copy of each clip to it.
 */
package com.navercorp.cineditor.model.sticker

import com.navercorp.cineditor.model.prism.PrismTimelineClipListBinding
import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.cineditor.model.support.ModelDecoratorList
import com.navercorp.vtech.vodsdk.editor.models.clips.BitmapFilterClipModel
import com.navercorp.vtech.vodsdk.editor.models.timelines.BitmapFilterTimelineModel

class StickerTrack() : ModelDecorator<BitmapFilterTimelineModel>, Copyable<StickerTrack> {
    override val model: BitmapFilterTimelineModel = BitmapFilterTimelineModel()

    val stickerClips: ModelDecoratorList<StickerClip, BitmapFilterClipModel> =
        ModelDecoratorList(PrismTimelineClipListBinding<BitmapFilterTimelineModel, BitmapFilterClipModel>(model))

    /**
     * The primary constructor runs first, so model and stickerClips exist before any clip is
     * added.
     */
    private constructor(stickerTrack: StickerTrack) : this() {
        stickerTrack.stickerClips.forEach { stickerClip ->
            stickerClips.add(stickerClip.copy())
        }
    }

    override fun copy(): StickerTrack {
        return StickerTrack(this)
    }
}
