/*
 * Pushes each media clip's filter settings into two effect slots of a real-time effect layer,
 * "master" and "slave", as playback moves. updatePosition stores the position; findClipAtPosition
 * then picks each slot's clip from the cached timeline, and applyClipFilters configures that
 * slot's flip, crop, color-adjust and color-LUT controls. Each control is enabled and shown only
 * when the clip's filter model has that filter. Per-slot memos of the last crop clip and last
 * color filter avoid re-pushing crop settings and reloading LUT bitmaps. setStoryboardModel must
 * run before updatePosition or dispatchEvent, because both read the cached timeline.
 */
package com.navercorp.vtech.vodsdk.storyboard;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.util.Range;

import com.navercorp.vtech.filtergraph.components.effectlayer.ClipBasedEffectLayerRealTimePlayable;
import com.navercorp.vtech.filtergraph.ext.effect.color.ColorAdjustFilter;
import com.navercorp.vtech.filtergraph.ext.effect.color.OrientationFilter;
import com.navercorp.vtech.filtergraph.ext.effect.colorfilter2.ColorFilterLayer;
import com.navercorp.vtech.filtergraph.ext.effect.resize.ResizeBgFilter;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.MediaClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.AdjustFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.ColorFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropBlurBGFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropFilterBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropSolidColorBGFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.data.EventData;
import com.navercorp.vtech.vodsdk.editor.models.data.MotionEventData;
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.renderengine.Vector3;

import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class StoryboardClipFilterEngine {
    /**
     * Receives the slot flag, the immutable UUID of the clip at the current position, and the
     * final scale and translate of a finished crop gesture.
     */
    protected interface OnGestureListener {
        void onGestureFinished(boolean master, UUID clipId, float scale,
                               Vector3 translate);
    }

    private final AssetManager assetManager;
    private final ClipBasedEffectLayerRealTimePlayable effectSink;
    private final OnGestureListener gestureListener;
    private StoryboardModel storyboardModel;
    /**
     * Stays null until setStoryboardModel runs; every clip lookup goes through it.
     */
    private MediaTimelineModel timelineModel;
    /**
     * Ensures each slot's crop control gets a gesture listener only once; reset does not clear
     * these flags.
     */
    private boolean masterListenerAttached = false;
    private boolean slaveListenerAttached = false;
    /**
     * Written by updatePosition and read by findClipAtPosition, which runs from updatePosition,
     * dispatchEvent and the gesture callbacks.
     */
    private AtomicLong currentPositionUs = new AtomicLong();
    /**
     * Holds the clip whose crop settings were last pushed to this slot and whether they were
     * applied; (null, false) means none, which forces the next crop clip to be pushed in full.
     */
    private Pair<BaseModel, Boolean> masterLastClipPair = Pair.create(null, false);
    private Pair<BaseModel, Boolean> slaveLastClipPair = Pair.create(null, false);
    /**
     * Last color filter whose LUT was handled for this slot; compared by immutable UUID to skip
     * reloading the same LUT.
     */
    private ColorFilterModel masterColorFilter;
    private ColorFilterModel slaveColorFilter;

    public StoryboardClipFilterEngine(AssetManager assetManager, ClipBasedEffectLayerRealTimePlayable multiClipEffectSink, OnGestureListener gestureListener) {
        this.assetManager = assetManager;
        this.effectSink = multiClipEffectSink;
        this.gestureListener = gestureListener;
    }

    public void setStoryboardModel(StoryboardModel storyboardModel) {
        this.storyboardModel = storyboardModel;
        // Caches the media timeline, so a storyboard whose timeline is replaced needs this call
        // again.
        timelineModel = storyboardModel.getTimelineSingleOrDefault(MediaTimelineModel.class);
    }

    public void updatePosition(long positionUs) {
        currentPositionUs.set(positionUs);
        MediaClipBaseModel mediaClipModel = findClipAtPosition(true);
        // When no clip covers the position, the master slot falls back to the first timeline clip,
        // so it always gets some clip's filters; the slave slot is configured only during an
        // overlap.
        applyClipFilters(true, (mediaClipModel == null) ? timelineModel.getTimelineClip(0) : mediaClipModel);

        mediaClipModel = findClipAtPosition(false);
        if (mediaClipModel != null) {
            applyClipFilters(false, mediaClipModel);
        }
    }

    /**
     * Clears only the crop memos, so the next updatePosition re-pushes crop settings even for the
     * same clip; color-filter memos and listener flags are kept.
     */
    public void reset() {
        slaveLastClipPair = Pair.create(null, false);
        masterLastClipPair = Pair.create(null, false);
    }

    private void attachGestureListener(boolean master, ResizeBgFilter.ResizeBgFilterControl resizeBgFilterControl) {
        if (master) {
            if (!masterListenerAttached) {
                masterListenerAttached = true;
                // The clip is looked up when the gesture finishes, not when the listener is
                // attached, so the reported UUID follows the current position; nothing is reported
                // if no clip covers it.
                resizeBgFilterControl.setOnGestureFinishListener(new ResizeBgFilter.OnGestureFinishListener() {
                    private final boolean master = true;

                    @Override
                    public void onGestureFinish(float scale, Vector3 translate) {
                        if (gestureListener != null) {
                            MediaClipBaseModel masterClip = findClipAtPosition(this.master);
                            if (masterClip != null) {
                                gestureListener.onGestureFinished(this.master, masterClip.getImmutableUUID(), scale, translate);
                            }
                        }
                    }
                });
            }
        } else {
            if (!slaveListenerAttached) {
                slaveListenerAttached = true;
                resizeBgFilterControl.setOnGestureFinishListener(new ResizeBgFilter.OnGestureFinishListener() {
                    private final boolean master = false;

                    @Override
                    public void onGestureFinish(float scale, Vector3 translate) {
                        if (gestureListener != null) {
                            MediaClipBaseModel slaveClip = findClipAtPosition(this.master);
                            if (slaveClip != null) {
                                gestureListener.onGestureFinished(this.master, slaveClip.getImmutableUUID(), scale, translate);
                            }
                        }
                    }
                });
            }
        }
    }

    // While the previous clip still overlaps the current position, it is the master
    // and the current clip is the slave; otherwise the current clip is the master and there is no slave.
    private MediaClipBaseModel findClipAtPosition(boolean master) {
        long positionUs = currentPositionUs.get();
        // The position is turned from microseconds to milliseconds for the lookup, and the
        // previous clip's scaled end is multiplied back by 1000 for the comparison.
        MediaClipBaseModel clip = timelineModel.getTimelineClipByScaledSampleTime(positionUs / 1000);
        if (clip == null) {
            return null;
        } else {
            MediaClipBaseModel prevClip = null;
            int masterIndex = timelineModel.getTimelineClipIndex(clip);
            int prevIndex = masterIndex - 1;
            // The first clip has no predecessor, so it can never be a slave.
            if (prevIndex < 0) {
                return master ? clip : null;
            } else {
                prevClip = timelineModel.getTimelineClip(prevIndex);
                // Example: if the lookup at 4,500,000 µs returns clip 1 and clip 0 ends at scaled
                // time 5000, then 5,000,000 > 4,500,000, so clip 0 is master and clip 1 is slave;
                // at 5,000,000 µs the test fails and clip 1 becomes master with no slave.
                if (isBeforeClipEnd(positionUs, prevClip.getScaledEndTime() * 1000L)) {
                    return master ? prevClip : clip;
                } else {
                    return master ? clip : null;
                }
            }
        }
    }

    /**
     * Chooses the slot's four controls, then handles flip, crop, adjust and color filters
     * independently, each either configured or disabled and hidden.
     */
    private void applyClipFilters(boolean master, MediaClipBaseModel mediaClipModel) {
        OrientationFilter.OrientationControl flipEffect;
        ColorAdjustFilter.ColorAdjustControl adjustEffect;
        ResizeBgFilter.ResizeBgFilterControl cropEffect;
        ColorFilterLayer.ColorFilterControl colorEffect;
        if (master) {
            flipEffect = effectSink.getMasterFlipEffect();
            adjustEffect = effectSink.getMasterAdjustEffect();
            cropEffect = effectSink.getMasterCropEffect();
            colorEffect = effectSink.getMasterColorEffect();
        } else {
            flipEffect = effectSink.getSlaveFlipEffect();
            adjustEffect = effectSink.getSlaveAdjustEffect();
            cropEffect = effectSink.getSlaveCropEffect();
            colorEffect = effectSink.getSlaveColorEffect();
        }

        attachGestureListener(master, cropEffect);
        if (mediaClipModel.getClipFilterModel().getFlipAndRotateFilterModel() != null) {
            flipEffect.setEnabled(true);
            flipEffect.setVisible(true);
            flipEffect.setRotation(mediaClipModel.getClipFilterModel().getFlipAndRotateFilterModel().getRotation());
            flipEffect.setFlip(mediaClipModel.getClipFilterModel().getFlipAndRotateFilterModel().getFlip());
        } else {
            flipEffect.setEnabled(false);
            flipEffect.setVisible(false);
        }

        if (mediaClipModel.getClipFilterModel().getCropFilterModel() != null) {
            Pair<BaseModel, Boolean> prevClipPair = master ? masterLastClipPair : slaveLastClipPair;
            // Crop settings are pushed only when there is no memo, the clip differs by equals, or
            // the memo was not applied; pushing them on every position update would reset the
            // scale and translate set on the control by touch gestures.
            boolean clipChanged = prevClipPair.first == null ||
                    !(prevClipPair.first.equals(mediaClipModel)) ||
                    prevClipPair.second == Boolean.FALSE;
            // The memo is stored before the settings are pushed, so it records this clip even
            // though pushing happens below.
            Pair<BaseModel, Boolean> newClipPair = Pair.create(mediaClipModel, true);
            if (master) {
                masterLastClipPair = newClipPair;
            } else {
                slaveLastClipPair = newClipPair;
            }
            if (clipChanged) {
                cropEffect.setEnabled(true);
                cropEffect.setVisible(true);
                CropFilterBaseModel cropModel = mediaClipModel.getClipFilterModel().getCropFilterModel();
                // Any crop model that is not a CropBlurBGFilterModel is cast to
                // CropSolidColorBGFilterModel, so only these two subtypes are expected here.
                if (mediaClipModel.getClipFilterModel().getCropFilterModel() instanceof CropBlurBGFilterModel) {
                    CropBlurBGFilterModel cropBlurBGFilterModel = (CropBlurBGFilterModel) mediaClipModel.getClipFilterModel().getCropFilterModel();
                    int backgroundMode = cropBlurBGFilterModel.getBackgroundMode();
                    cropEffect.setBackgroundMode(backgroundMode);
                    // background mode 0 uses the blur parameters
                    if (backgroundMode == 0) {
                        cropEffect.setBlurScale(cropBlurBGFilterModel.getBlurScale());
                        cropEffect.setBlurRadius(cropBlurBGFilterModel.getBlurRadius());
                    }
                } else {
                    CropSolidColorBGFilterModel cropSolidColorBGFilterModel = (CropSolidColorBGFilterModel) mediaClipModel.getClipFilterModel().getCropFilterModel();
                    // background mode 2 uses a solid background color
                    cropEffect.setBackgroundMode(2);
                    cropEffect.setSolidColor(cropSolidColorBGFilterModel.getBackgroundColor());
                }
                // These limits and transform values apply to both background types.
                cropEffect.setScaleLimitType(cropModel.getScaleLimitType());
                // Android's Range.create throws IllegalArgumentException when the minimum exceeds
                // the maximum, so the model's scale bounds must be ordered.
                cropEffect.setScaleRange(Range.create(cropModel.getScaleMin(), cropModel.getScaleMax()));
                cropEffect.setScale(cropModel.getScale());
                cropEffect.setRotation(cropModel.getRotationAngle());
                cropEffect.setTranslateLimitType(cropModel.getTranslateLimitType());
                cropEffect.setTranslate(new Vector3(cropModel.getTranslateX(), cropModel.getTranslateY(), 0));
            }
        } else {
            if (master) {
                // Clearing the memo makes a later clip with a crop model get its settings pushed
                // in full, even if it is the same clip returning.
                masterLastClipPair = Pair.create(null, false);
            } else {
                slaveLastClipPair = Pair.create(null, false);
            }
            cropEffect.setEnabled(false);
            cropEffect.setVisible(false);
        }

        if (mediaClipModel.getClipFilterModel().getAdjustFilterModel() != null) {
            AdjustFilterModel adjustFilterModel = mediaClipModel.getClipFilterModel().getAdjustFilterModel();
            adjustEffect.setEnabled(true);
            adjustEffect.setVisible(true);
            adjustEffect.setBrightness(adjustFilterModel.getBrightness());
            adjustEffect.setSharpness(adjustFilterModel.getSharpness());
            adjustEffect.setTemperature(adjustFilterModel.getColorTemperature());
            adjustEffect.setContrast(adjustFilterModel.getContrast());
            adjustEffect.setSaturation(adjustFilterModel.getSaturation());
            adjustEffect.setTint(adjustFilterModel.getColorTint());
        } else {
            adjustEffect.setEnabled(false);
            adjustEffect.setVisible(false);
        }

        if (mediaClipModel.getClipFilterModel().getColorFilterModel() != null) {
            colorEffect.setEnabled(true);
            colorEffect.setVisible(true);
            ColorFilterModel colorFilterModel = mediaClipModel.getClipFilterModel().getColorFilterModel();
            if (master) {
                // The LUT is reloaded only when the slot has no previous color filter or its UUID
                // differs. If loading returns null, setLut is skipped but the memo is still
                // updated below, so the same UUID is not retried.
                if (masterColorFilter == null || !masterColorFilter.getImmutableUUID().equals(colorFilterModel.getImmutableUUID()) || masterColorFilter == null) {
                    Bitmap colorFilterBitmap = loadColorFilterBitmap(master, colorFilterModel);
                    if (colorFilterBitmap != null) {
                        // Maps between enums by constant name; valueOf throws
                        // IllegalArgumentException if ColorFilterType2 lacks a matching name.
                        colorEffect.setLut(ColorFilterLayer.ColorFilterType2.valueOf(colorFilterModel.getColorFilterType().name()), colorFilterBitmap);
                        // The decoded bitmap is recycled right after setLut.
                        colorFilterBitmap.recycle();
                    }
                }
                masterColorFilter = colorFilterModel;
            } else {
                if (slaveColorFilter == null || !slaveColorFilter.getImmutableUUID().equals(colorFilterModel.getImmutableUUID()) || slaveColorFilter == null) {
                    Bitmap colorFilterBitmap = loadColorFilterBitmap(master, colorFilterModel);
                    if (colorFilterBitmap != null) {
                        colorEffect.setLut(ColorFilterLayer.ColorFilterType2.valueOf(colorFilterModel.getColorFilterType().name()), colorFilterBitmap);
                        colorFilterBitmap.recycle();
                    }
                }
                slaveColorFilter = colorFilterModel;
            }
            // Opacity is scaled to a percentage, e.g. 0.4 gives a mix rate of 40. It is set on
            // every update, even when the LUT is unchanged.
            colorEffect.setMixRate(colorFilterModel.getOpacity() * 100.0f);
        } else {
            // The color-filter memo is kept here, so returning to a clip whose filter has the same
            // UUID does not reload its LUT.
            colorEffect.setEnabled(false);
            colorEffect.setVisible(false);
        }
    }

    /**
     * Decodes the LUT image either from the asset manager or from a file path. It returns null
     * when any exception is caught or when BitmapFactory cannot decode the data.
     */
    private Bitmap loadColorFilterBitmap(boolean master, ColorFilterModel colorFilterModel) {
        Bitmap colorFilterBitmap = null;
        if (colorFilterModel.getResourceFromAsset()) {
            try {
                InputStream open = assetManager.open(colorFilterModel.getResourcePath());
                colorFilterBitmap = BitmapFactory.decodeStream(open);
                open.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                colorFilterBitmap = BitmapFactory.decodeFile(colorFilterModel.getResourcePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return colorFilterBitmap;
    }

    /**
     * Events without motion data are ignored. The same motion data goes to each slot that
     * currently has a clip, so during an overlap both crop controls receive it.
     */
    protected void dispatchEvent(EventData eventData) {
        MotionEventData motionEventData = eventData.getMotionEventData();
        if (motionEventData == null) {
            return;
        }
        MediaClipBaseModel masterClipModel = findClipAtPosition(true);
        if (masterClipModel != null) {
            dispatchMotionEvent(effectSink.getMasterCropEffect(), motionEventData);
        }
        MediaClipBaseModel slaveClipModel = findClipAtPosition(false);
        if (slaveClipModel != null) {
            dispatchMotionEvent(effectSink.getSlaveCropEffect(), motionEventData);
        }
    }

    private void dispatchMotionEvent(ResizeBgFilter.ResizeBgFilterControl cropEffect, MotionEventData motionEventData) {
        // Only enabled crop controls get touches, which means only slots whose clip has a crop
        // model; the event carries the width and height taken from the motion data.
        if (cropEffect != null && cropEffect.isFilterEnabled()) {
            TouchEvent touchEvent = TouchEvent.obtain(
                    motionEventData.getMotionEvent(),
                    motionEventData.getWidth(),
                    motionEventData.getHeight());
            cropEffect.dispatchEvent(touchEvent);
        }
    }

    private boolean isBeforeClipEnd(long currentPtsUs, long prevClipEndTimeUs) {
        // The comparison is strict, so at exactly the previous clip's end it no longer counts as
        // overlapping.
        return currentPtsUs < prevClipEndTimeUs;
    }

    public void release() {
    }
}
