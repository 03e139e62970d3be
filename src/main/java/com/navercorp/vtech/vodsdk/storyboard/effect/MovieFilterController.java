/*
 * Builds a VGX effect filter for a MovieFilterClipModel and attaches it. It has no properties of
 * its own to update and ignores storyboard events.
 */
package com.navercorp.vtech.vodsdk.storyboard.effect;

import android.content.res.AssetManager;

import com.navercorp.vtech.vodsdk.editor.models.clips.FilterClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.MovieFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.ResourceBasedFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.data.EventData;
import com.navercorp.vtech.vodsdk.filter.vgx.VgxEffectFilter;
import com.navercorp.vtech.vodsdk.filter.effect.EffectType;
import com.navercorp.vtech.vodsdk.filter.parser.FilterParser;
import com.navercorp.vtech.vodsdk.storyboard.OnStoryboardListener;

public class MovieFilterController extends FilterController {

    public MovieFilterController(final AssetManager assetManager,
                                 final StoryboardSharedContext storyboardSharedContext,
                                 final EffectEngineWrapper context,
                                 final FilterClipBaseModel model,
                                 final boolean prepareMode,
                                 final boolean instantFilter,
                                 final OnStoryboardListener listener) {
        super(assetManager, storyboardSharedContext, context, model, prepareMode, instantFilter, listener);
    }

    @Override
    protected void updateProperties() {
        super.updateProperties();
    }

    @Override
    protected void createFilter(final AssetManager assetManager, final EffectEngineWrapper context) {
        // There are three possible sources. A Key resource builds the effect from the EffectType
        // whose name matches the movie filter type's string. Otherwise the resource JSON path is
        // parsed from the assets, or from a file when getResourceJsonFromAsset is false. Only the
        // first parsed filter is used, and it is cast to VgxEffectFilter, so a parsed filter of
        // another type throws ClassCastException.
        this.attachFilter(
                context,
                getMovieClipModel().getResourceType() == ResourceBasedFilterClipModel.ResourceTypes.Key ?
                        new VgxEffectFilter(
                                EffectType.fromName(getMovieClipModel().getMovieFilterType().toString()),
                                assetManager) :
                        getMovieClipModel().getResourceJsonFromAsset() ?
                                (VgxEffectFilter) FilterParser.parsingFromAsset(
                                        assetManager,
                                        getMovieClipModel().getResourceJsonPath()).get(0) :
                                (VgxEffectFilter) FilterParser.parsingFromFile(
                                        assetManager,
                                        getMovieClipModel().getResourceJsonPath()).get(0));
    }

    /**
     * This empty body replaces the base hook, so events have no effect on this filter.
     */
    @Override
    public void onEvent(EventData event) {
    }

    private MovieFilterClipModel getMovieClipModel() {
        return (MovieFilterClipModel)this.clipModel;
    }

}
