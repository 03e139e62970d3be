/*
 * Runs a drawing filter for a DoodleFilterClipModel. createFilter attaches a DoodleFilter. When
 * the engine hands back its control, onFilterAdded applies the brush from the shared context and
 * restores any saved lines; for an instant filter it also turns drawing on. onEvent then changes
 * the brush, undoes, clears or finishes the drawing. Progress goes to the storyboard listener as
 * the current stroke count, and the finished result goes to it as line data with the canvas size.
 */
package com.navercorp.vtech.vodsdk.storyboard.effect;

import android.content.res.AssetManager;

import com.navercorp.vtech.vodsdk.editor.models.clips.DoodleFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.FilterClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.data.DoodleLineData;
import com.navercorp.vtech.vodsdk.editor.models.data.EventData;
import com.navercorp.vtech.vodsdk.filter.doodle.DoodleFilter;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.storyboard.OnStoryboardListener;

import java.util.List;

public class DoodleFilterController extends FilterController {

    public DoodleFilterController(final AssetManager assetManager,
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
        // Opacity is the only property pushed here, and it waits for the control that
        // onFilterAdded sets.
        if (this.filterControl == null) {
            return;
        }
        getDoodleFilterControl().setOpacity(getDoodleClip().getOpacity());
        super.updateProperties();
    }

    @Override
    protected void createFilter(final AssetManager assetManager, final EffectEngineWrapper context) {
        this.attachFilter(context, new DoodleFilter(assetManager));
    }

    @Override
    protected void onFilterAdded(final Filter filter, final IFilterControl control) {
        // The base call must run first, because it stores the control that every
        // getDoodleFilterControl call below reads.
        super.onFilterAdded(filter, control);

        // Only an instant filter accepts drawing; any other doodle filter only shows the restored
        // lines.
        getDoodleFilterControl().setDrawingEnabled(this.instantFilter);
        // The brush lives in the shared context, so a new doodle controller starts with the last
        // style, width and color set through onEvent by any controller sharing that context.
        getDoodleFilterControl().setStrokeWidth(this.sharedContext.doodleBrush.size);
        getDoodleFilterControl().setStyle(this.sharedContext.doodleBrush.style);
        getDoodleFilterControl().setColor(this.sharedContext.doodleBrush.color);
        // Saved lines, when present, are converted back to strokes and restored at the canvas size
        // they were recorded with.
        if (getDoodleClip().getDoodleLines() != null) {
            getDoodleFilterControl().restoreSnapshot(new DoodleFilter.DoodleSnapshot(
                    getDoodleClip().getCanvasWidth(),
                    getDoodleClip().getCanvasHeight(),
                    DoodleLineConverter.toDoodleFilterLines(getDoodleClip().getDoodleLines())));
        }

        if (this.instantFilter) {
            // Each finished stroke reports the new stroke count through onProgress.
            getDoodleFilterControl().setDrawingFinishListener(new DoodleFilter.OnDrawingFinishListener() {
                @Override
                public void onDrawingFinished(DoodleFilter doodle) {
                    notifyLineCount(getDoodleFilterControl().getSnapshot().getStrokes().size());
                }
            });
            // Once setup is done, an instant filter also signals onStopped to the listener.
            if (this.storyboardListener != null) {
                this.storyboardListener.onStopped();
            }
        }
    }

    private DoodleFilterClipModel getDoodleClip() {
        return (DoodleFilterClipModel)this.clipModel;
    }

    private DoodleFilter.FilterControl getDoodleFilterControl() {
        return (DoodleFilter.FilterControl)this.filterControl;
    }

    @Override
    public void onEvent(final EventData event) {
        // Every case except default reads the filter control, which is set only in onFilterAdded.
        switch (event.getDoodleEventData().getDoodleEventType()){
            case Style:
                // The event's style enum is mapped to the filter's enum by constant name. It is
                // stored in the shared brush before being applied, so later doodle controllers
                // inherit it.
                this.sharedContext.doodleBrush.style = DoodleFilter.DoodleStyle.valueOf(event.getDoodleEventData().getStyle().name());
                getDoodleFilterControl().setStyle(this.sharedContext.doodleBrush.style);
                break;
            case Size:
                this.sharedContext.doodleBrush.size = event.getDoodleEventData().getSize();
                getDoodleFilterControl().setStrokeWidth(this.sharedContext.doodleBrush.size);
                break;
            case Color:
                this.sharedContext.doodleBrush.color = event.getDoodleEventData().getColor();
                getDoodleFilterControl().setColor(this.sharedContext.doodleBrush.color);
                break;
            case Undo:
                getDoodleFilterControl().undo();
                // Undo and Clear both report the remaining stroke count; for example, three
                // strokes followed by an Undo report 2.
                notifyLineCount(getDoodleFilterControl().getSnapshot().getStrokes().size());
                break;
            case Finish:
                // Finish converts the current strokes to model line data and reports them with the
                // snapshot's canvas width and height. The drawing itself is not cleared.
                notifyFinished(DoodleLineConverter.toDoodleLineData(getDoodleFilterControl().getSnapshot().getStrokes()),
                        getDoodleFilterControl().getSnapshot().getCanvasWidth(),
                        getDoodleFilterControl().getSnapshot().getCanvasHeight());
                break;
            case Clear:
                getDoodleFilterControl().clear();
                notifyLineCount(getDoodleFilterControl().getSnapshot().getStrokes().size());
                break;
            default:
                break;
        }
    }

    private void notifyLineCount(final int count) {
        if (this.storyboardListener != null) {
            this.storyboardListener.onProgress(count);
        }
    }

    private void notifyFinished(final List<DoodleLineData> lines, final int width, final int height) {
        if (this.storyboardListener != null) {
            this.storyboardListener.onDoodleLinesUpdated(lines, width, height);
        }
    }
}
