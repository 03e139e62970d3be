/*
 * Holds a BGM clip timeline model and exposes its clips as a list of BgmClip decorators bound to
 * that timeline. Copying adds a copy of each clip to a new track's list. Equality compares the
 * clips in order.
 */
package com.navercorp.cineditor.model.bgm

import com.navercorp.cineditor.model.prism.PrismTimelineClipListBinding
import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.cineditor.model.support.ModelDecoratorList
import com.navercorp.vtech.vodsdk.editor.models.clips.BGMClipModel
import com.navercorp.vtech.vodsdk.editor.models.timelines.BGMClipTimelineModel

class BgmTrack() : ModelDecorator<BGMClipTimelineModel>, Copyable<BgmTrack> {
    override val model: BGMClipTimelineModel = BGMClipTimelineModel()

    val bgmClips = ModelDecoratorList<BgmClip, BGMClipModel>(PrismTimelineClipListBinding(this.model))

    /**
     * True once the track holds two or more clips.
     */
    val isRepeated: Boolean
        get() = bgmClips.size() > 1

    private constructor(bgmTrack: BgmTrack) : this() {
        for (bgmClip in bgmTrack.bgmClips) {
            bgmClips.add(bgmClip.copy())
        }
    }

    /**
     * Writes the same volume onto every clip's model. An empty track is left unchanged.
     */
    fun setVolume(volume: Int) {
        bgmClips.forEach {
            it.volume = volume
        }
    }

    override fun copy(): BgmTrack {
        return BgmTrack(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BgmTrack) return false

        // Returning early on different sizes also keeps the index lookup below within range.
        if (this.bgmClips.size() != other.bgmClips.size()) return false

        // Clips are compared position by position
        return this.bgmClips.asSequence()
            .filterIndexed { index, segment -> segment != other.bgmClips[index] }
            .none()
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + bgmClips.hashCode()
        return result
    }
}
