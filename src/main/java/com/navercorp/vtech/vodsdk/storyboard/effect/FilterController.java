/*
 * Base for controllers that tie one filter clip model to one filter in the effect engine. create
 * picks the subclass by model type. The constructor runs the subclass's createFilter, which calls
 * attachFilter, either inline or, in prepare mode, on the AsyncTask thread pool. When the engine
 * reports the control, onFilterAdded stores it, applies properties, and either shows the control
 * or force-hides it in prepare mode. A lock plus the initialized and removeRequested flags let a
 * detach that arrives before background creation finishes be replayed once the filter exists.
 */
package com.navercorp.vtech.vodsdk.storyboard.effect;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.navercorp.vtech.vodsdk.editor.models.clips.BitmapFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.DoodleFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.FilterClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.MovieFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.TouchFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.data.EventData;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.storyboard.OnStoryboardListener;

import java.util.UUID;

public abstract class FilterController {
    private final UUID uuid;
    protected Filter filter;
    protected IFilterControl filterControl;
    protected final EffectEngineWrapper effectEngineWrapper;
    protected FilterClipBaseModel clipModel;
    protected final OnStoryboardListener storyboardListener;
    protected final StoryboardSharedContext sharedContext;
    private final boolean prepareMode;
    private Object lock = new Object();
    private boolean initialized = false;
    private boolean removeRequested = false;
    // whether the filter control is currently shown
    private boolean visible = false;
    protected boolean instantFilter;
    /**
     * Forwards the reported control, together with the current filter field, into onFilterAdded.
     */
    protected Filter.OnFilterAddedListener<IFilterControl> filterListener = new Filter.OnFilterAddedListener<IFilterControl>() {
        @Override
        public void onFilterAdded(final IFilterControl control) {
            FilterController.this.onFilterAdded(filter, control);
        }
    };

    public FilterController(final AssetManager assetManager,
                            final StoryboardSharedContext sharedContext,
                            final EffectEngineWrapper context,
                            final FilterClipBaseModel model,
                            final boolean prepareMode,
                            final boolean instantFilter,
                            final OnStoryboardListener listener) {
        this.clipModel = model;
        // The UUID is read once from the first model, so later updateModel calls never change the
        // key a TimelineEffectGroup stores this controller under.
        this.uuid = model.getImmutableUUID();
        this.prepareMode = prepareMode;
        this.instantFilter = instantFilter;
        this.storyboardListener = listener;
        this.sharedContext = sharedContext;
        this.effectEngineWrapper = context;
        if (prepareMode) {
            // In prepare mode, creation runs on the thread pool. Marking initialized under the
            // lock and then checking removeRequested replays any detach that came in meanwhile.
            new AsyncTask() {
                @Override
                protected Object doInBackground(final Object[] params) {
                    createFilter(assetManager, context);
                    synchronized (lock) {
                        initialized = true;
                        if (removeRequested) {
                            FilterController.this.detach(context);
                        }
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.createFilter(assetManager, context);
            initialized = true;
        }
    }

    public static FilterController create(
            final AssetManager assetManager, final StoryboardSharedContext sharedContext, final EffectEngineWrapper context,
            final FilterClipBaseModel model, final boolean prepareMode, final boolean instantFilter, final OnStoryboardListener listener) {
        // The first matching model type wins; any other model type yields null.
        if (model instanceof BitmapFilterClipModel) {
            return new BitmapFilterController(assetManager, sharedContext, context, model, prepareMode, instantFilter, listener);
        } else if (model instanceof DoodleFilterClipModel) {
            return new DoodleFilterController(assetManager, sharedContext, context, model, prepareMode, instantFilter, listener);
        } else if (model instanceof MovieFilterClipModel) {
            return new MovieFilterController(assetManager, sharedContext, context, model, prepareMode, instantFilter, listener);
        } else if (model instanceof TouchFilterClipModel) {
            return new StoryboardFilterTrack(assetManager, sharedContext, context, model, prepareMode, instantFilter, listener);
        } else {
            return null;
        }
    }

    public void updateModel(final FilterClipBaseModel model, final boolean forceUpdate) {
        this.clipModel = model;
        // consumePropertyUpdated is evaluated before forceUpdate, so it is called even when an
        // update is forced.
        if (model.consumePropertyUpdated() || forceUpdate) {
            this.updateProperties();
        }
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public Filter getFilter() {
        return this.filter;
    }

    public FilterClipBaseModel getClipModel() {
        return this.clipModel;
    }

    protected void updateProperties() {
        this.clipModel.consumePropertyUpdated();
    }

    protected void createFilter(final AssetManager assetManager, final EffectEngineWrapper context) {
    }

    protected void attachFilter(final EffectEngineWrapper context, final Filter filter) {
        // The filter field is set before addFilter so the listener, which may fire inside that
        // call, reads the new filter.
        this.filter = filter;
        context.addFilter(filter, this.filterListener);
    }

    protected void onFilterAdded(final Filter filter, final IFilterControl control) {
        this.filter = filter;
        this.filterControl = control;
        this.updateProperties();
        // A prepared filter is disabled and hidden without a control-visibility notification; any
        // other filter goes through show. In both cases the listener then receives
        // onFilterClipChanged, with visibility true only outside prepare mode.
        if (this.prepareMode) {
            hideControl(true);
        } else {
            this.show();
        }
        notifyVisibility(!this.prepareMode);
    }

    public void detach(final EffectEngineWrapper context) {
        // In prepare mode the filter may still be under construction. The request is recorded
        // under the lock, and removeFilter runs only if creation is done; otherwise the background
        // task calls detach again when it finishes.
        if (this.prepareMode) {
            synchronized (this.lock) {
                this.removeRequested = true;
                if (this.initialized) {
                    context.removeFilter(this.filter);
                }
            }
        } else {
            context.removeFilter(this.filter);
            this.removeRequested = true;
        }
        notifyFilterChanged();
    }

    public void show() {
        // The visible flag makes show run only once. With no control yet it does nothing and
        // leaves visible false, so a later call can still succeed.
        if (visible) {
            return;
        }

        if (this.filterControl != null) {
            this.filterControl.setEnabled(true);
            this.filterControl.setVisible(true);

            notifyControlVisibility(true);
            visible = true;
        }
    }

    public void hide() {
        hideControl(false);
    }

    private void hideControl(boolean forceHide) {
        // A forced hide applies even when the control is not marked visible, and it sends no
        // notification. A plain hide needs the visible flag and reports false.
        if (visible || forceHide) {
            if (this.filterControl != null) {
                this.filterControl.setVisible(false);
                this.filterControl.setEnabled(false);

                if (!forceHide) {
                    notifyControlVisibility(false);
                }
                visible = false;
            }
        }
    }

    /**
     * Hook for subclasses; the base ignores playback positions.
     */
    public void onPlaybackPosition(final long currentPositionUs, final boolean playback) {
    }

    /**
     * Hook for subclasses; the base ignores events.
     */
    public void onEvent(final EventData event) {
    }

    private void notifyVisibility(boolean visibility) {
        if (this.storyboardListener != null) {
            this.storyboardListener.onFilterClipChanged(this.clipModel, visibility);
        }
    }

    private void notifyFilterChanged() {
        if (this.storyboardListener != null) {
            this.storyboardListener.onFilterClipRemoved(this.clipModel, false);
        }
    }

    private void notifyControlVisibility(boolean visibility) {
        if (this.storyboardListener != null) {
            this.storyboardListener.onFilterClipChanged(this.clipModel, visibility);
        }
    }
}
