/*
 * Drives a frame filter, either a still bitmap or a GIF, from a BitmapFilterClipModel.
 * createFilter builds the filter with the model's translation, scale, rotation and opacity and
 * attaches it. Once the engine reports the control, updateProperties pushes those same values to
 * it. GIF clips also carry a playback window, made of the clip start plus the play start offset
 * and the play duration. That window is set at build time and applied again by seeking on each
 * update.
 */
package com.navercorp.vtech.vodsdk.storyboard.effect;

import android.content.res.AssetManager;

import com.navercorp.vtech.vodsdk.editor.models.clips.BitmapFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.FilterClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.GifFilterClipModel;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.image.FrameFilter.FrameFilterBuilder;
import com.navercorp.vtech.vodsdk.filter.image.FrameFilter.FrameFilterControl;
import com.navercorp.vtech.vodsdk.filter.image.GifPlaybackInfo;
import com.navercorp.vtech.vodsdk.filter.image.ImagePlaybackFilter.PlaybackFilterControl;
import com.navercorp.vtech.vodsdk.storyboard.OnStoryboardListener;

public class BitmapFilterController extends FilterController {

    public BitmapFilterController(final AssetManager assetManager, final StoryboardSharedContext storyboardSharedContext,
                                  final EffectEngineWrapper context, final FilterClipBaseModel model, final boolean prepareMode,
                                  final boolean instantFilter, final OnStoryboardListener listener) {
        super(assetManager, storyboardSharedContext, context, model, prepareMode, instantFilter, listener);
    }

    @Override
    protected void updateProperties() {
        final IFilterControl control = this.filterControl;
        // The control is set only in onFilterAdded, which itself calls updateProperties. Until
        // then this returns early and also skips the base step.
        if (control == null) {
            return;
        }
        final BitmapFilterClipModel model = (BitmapFilterClipModel)this.clipModel;
        ((FrameFilterControl)control).setTranslation(model.getX(), model.getY());
        ((FrameFilterControl)control).setScale(model.getScaleX(), model.getScaleY());
        ((FrameFilterControl)control).setRotation(model.getAngle());
        ((FrameFilterControl)control).setOpacity(model.getOpacity());

        // For a GIF the playback start is the sum of the two values: a start time of 1000 and an
        // offset of 500 seek to 1500. The play duration is passed unchanged.
        if (model instanceof GifFilterClipModel) {
            final GifFilterClipModel gifFilterClipModel = (GifFilterClipModel)model;
            ((PlaybackFilterControl)this.filterControl).seek(gifFilterClipModel.getStartTime() + gifFilterClipModel.getPlayStartOffsetMs(), gifFilterClipModel.getPlayDurationMs());
        }

        super.updateProperties();
    }

    @Override
    protected void createFilter(final AssetManager assetManager, final EffectEngineWrapper context) {
        final FrameFilterBuilder builder;
        final BitmapFilterClipModel model = (BitmapFilterClipModel)this.clipModel;
        // A GIF clip is built from its cached image data and playback window; any other bitmap
        // clip is loaded from its path.
        if (model instanceof GifFilterClipModel) {
            final GifFilterClipModel gifFilterClipModel = (GifFilterClipModel)model;
            final GifPlaybackInfo info = new GifPlaybackInfo(gifFilterClipModel.getImageCacheData(),
                    gifFilterClipModel.getStartTime() + gifFilterClipModel.getPlayStartOffsetMs(),
                    gifFilterClipModel.getPlayDurationMs());
            builder = new FrameFilterBuilder(assetManager, info);
        } else {
            builder = new FrameFilterBuilder(assetManager, model.getBitmapPath());
        }
        // These are the same six values updateProperties later sets on the control, so the filter
        // is built with the model's geometry already applied.
        builder.setTranslateX(model.getX());
        builder.setTranslateY(model.getY());
        builder.setScaleX(model.getScaleX());
        builder.setScaleY(model.getScaleY());
        builder.setRotation(model.getAngle());
        builder.setOpacity(model.getOpacity());
        this.attachFilter(context, builder.build());
    }
}
