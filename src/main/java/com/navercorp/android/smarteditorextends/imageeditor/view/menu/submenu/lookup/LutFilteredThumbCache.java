/*
 * Keeps a shared, softly held cache of one decoded thumbnail of the source image and one rendered
 * thumbnail per LutType, so the filter menu can show previews without decoding and rendering
 * again. loadImageThumbnail serves the cached thumbnail or decodes it from disk on the computation
 * scheduler. createLutFilteredThumb builds on it: it renders that thumbnail through an offscreen
 * GL window with a filter chosen from the LutType, then stores the result in the per-type map.
 * Every access to the per-type map synchronizes on the map itself, and clearCache drops both
 * caches.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup;

import android.content.Context;
import android.graphics.Bitmap;

import com.navercorp.android.smarteditorextends.imageeditor.utils.ImageUtils;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.filter.FilmFilterImagePath;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.imageblend.LutBlendImagePath;
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow;
import com.navercorp.android.vfx.lib.VfxRenderer;
import com.navercorp.android.vfx.lib.filter.VfxMultiLutFilter;
import com.navercorp.android.vfx.lib.filter.VfxSE3BokehFilter;
import com.navercorp.android.vfx.lib.filter.VfxSE3FilmFilter;

import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class LutFilteredThumbCache {
    /**
     * Value of 70 dp passed through ScreenUtils.dpToPixel; it is used as both the width and the
     * height bound when decoding, so the thumbnail is sized to a square box.
     */
    private static final int THUMB_WIDTH = ScreenUtils.dpToPixel(70.0f);
    /**
     * Soft references let the garbage collector reclaim rendered previews under memory pressure,
     * so a lookup can find an entry whose bitmap is gone; hasCachedBitmap treats that as a miss.
     */
    private static final Map<LutType, SoftReference<Bitmap>> mCachedFilteredThumb = new HashMap<>();
    /**
     * Most recently decoded source thumbnail, shared by every LutType rendering.
     */
    private static SoftReference<Bitmap> mCachedThumbnail;

    /**
     * Only clears and drops the references; no bitmap is recycled here, so bitmaps already handed
     * to callers stay usable.
     */
    public static void clearCache() {
        if (mCachedThumbnail != null) {
            mCachedThumbnail.clear();
            mCachedThumbnail = null;
        }
        synchronized (mCachedFilteredThumb) {
            if (!mCachedFilteredThumb.isEmpty()) {
                for (SoftReference<Bitmap> bitmap : mCachedFilteredThumb.values()) {
                    if (bitmap != null) {
                        bitmap.clear();
                    }
                }
                mCachedFilteredThumb.clear();
            }
        }
    }

    /**
     * switchIfEmpty subscribes to the disk path only when the cache emits nothing; the disk
     * observable is assembled here, but decoding runs only on subscription.
     */
    public static Observable<Bitmap> loadImageThumbnail(String imagePath) {
        return loadImageThumbnailFromCache()
                .switchIfEmpty(loadImageThumbnailFromDisk(imagePath));
    }

    /**
     * The check before building gives a quick empty result, and the filter repeats it at emission
     * because the referent can be collected or recycled between assembly and subscription.
     */
    private static Observable<Bitmap> loadImageThumbnailFromCache() {
        if (!hasCachedBitmap(mCachedThumbnail)) {
            return Observable.empty();
        }
        return Observable.just(mCachedThumbnail)
                .filter(LutFilteredThumbCache::hasCachedBitmap)
                .map(SoftReference::get);
    }

    private static Observable<Bitmap> loadImageThumbnailFromDisk(String imagePath) {
        // A null or empty path yields an empty observable, so loadImageThumbnail completes with no
        // item when nothing is cached.
        if (imagePath == null || imagePath.isEmpty()) {
            return Observable.empty();
        }
        return Observable.just(imagePath)
                .subscribeOn(Schedulers.computation())
                .map(filename -> {
                    try {
                        // The lambda cannot throw the checked FileNotFoundException, so
                        // Exceptions.propagate wraps it and the stream ends with onError instead.
                        return ImageUtils.decodeSampledBitmap(filename, THUMB_WIDTH, THUMB_WIDTH);
                    } catch (FileNotFoundException e) {
                        throw Exceptions.propagate(e);
                    }
                })
                .doOnNext(bitmap -> {
                    // The reference is replaced only when there is none, it was cleared, or
                    // Bitmap.sameAs reports different dimensions, config or pixels; an identical
                    // decode keeps the existing reference.
                    if (mCachedThumbnail == null ||
                            mCachedThumbnail.get() == null ||
                            !mCachedThumbnail.get().sameAs(bitmap)) {
                        mCachedThumbnail = new SoftReference<>(bitmap);
                    }
                });
    }

    /**
     * A cached, unrecycled preview for lutType is emitted at once as a pair; otherwise the source
     * thumbnail is loaded, rendered with the type's filter and cached.
     */
    public static Observable<Pair<LutType, Bitmap>> createLutFilteredThumb(String imagePath, Context context, LutType lutType) {
        Bitmap cachedBitmap = getFilteredThumb(lutType);
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            return loadImageThumbnail(imagePath)
                    .subscribeOn(Schedulers.computation())
                    .map(bitmap -> {
                        // The window matches the thumbnail's size, so the rendered preview has the
                        // same dimensions as its input.
                        VfxGLOffscreenWindow offscreenWindow = new VfxGLOffscreenWindow(bitmap.getWidth(), bitmap.getHeight());
                        offscreenWindow.setRenderer(new VfxRenderer(context));
                        offscreenWindow.setImageBitmap(bitmap, false);

                        // Types with no LUT file, such as nothing and original, add no filter and
                        // render the thumbnail unchanged; a blend path takes precedence over a
                        // film path, and otherwise a plain multi-LUT filter is used.
                        if (lutType.hasLutFile()) {
                            if (lutType.hasBokehPath()) {
                                offscreenWindow.addFilter(createVfxSE3BokehFilter(lutType));
                            } else if (lutType.hasFilmPath()) {
                                offscreenWindow.addFilter(createVfxSE3FilmFilter(lutType));
                            } else {
                                VfxMultiLutFilter filter = new VfxMultiLutFilter();
                                filter.setLutAsset(lutType.getFilepath());
                                filter.setIntensity(1.0f);
                                // Sets the multiple-LUT image size to the single-LUT size that the
                                // filter itself reports, then selects cell (0, 0), so the whole
                                // asset is applied as one LUT at full intensity.
                                filter.setMultipleLutImageSize(filter.getSingleLutImageSize()[0], filter.getSingleLutImageSize()[1]);
                                filter.setLutIndex(0, 0);
                                offscreenWindow.addFilter(filter);
                            }
                        }
                        // The render must finish before getBitmap reads the pixels, and destroy
                        // comes only after that read; a fresh window is created for each
                        // rendering.
                        offscreenWindow.requestRender();
                        Bitmap thumb = offscreenWindow.getBitmap();
                        offscreenWindow.destroy();
                        return new Pair<>(lutType, thumb);
                    })
                    .doOnNext(pair -> {
                        synchronized (mCachedFilteredThumb) {
                            SoftReference<Bitmap> cache = mCachedFilteredThumb.get(lutType);
                            // Same replacement rule as the plain thumbnail: store only when the
                            // entry is missing, cleared, or the pixels differ.
                            if (cache == null || cache.get() == null || !cache.get().sameAs(pair.getSecond())) {
                                mCachedFilteredThumb.put(lutType, new SoftReference<>(pair.getSecond()));
                            }
                        }
                    });
        }
        // A cache hit emits synchronously on the caller's thread, with no scheduler involved.
        return Observable.just(new Pair<>(lutType, cachedBitmap));
    }

    /**
     * With a blend path present, seven blend assets are passed in the fixed order 16:9, 4:3, 3:2,
     * 1:1, 2:3, 3:4, 9:16; without one, only the LUT asset is set.
     */
    private static VfxSE3BokehFilter createVfxSE3BokehFilter(LutType lutType) {
        VfxSE3BokehFilter filter = new VfxSE3BokehFilter();
        filter.setLutAsset(lutType.getFilepath());
        LutBlendImagePath bokehFilterImagePath = lutType.getBlendImagePath();
        if (bokehFilterImagePath != null) {
            filter.setBlendAsset(bokehFilterImagePath.get16_9(),
                    bokehFilterImagePath.get4_3(),
                    bokehFilterImagePath.get3_2(),
                    bokehFilterImagePath.get1_1(),
                    bokehFilterImagePath.get2_3(),
                    bokehFilterImagePath.get3_4(),
                    bokehFilterImagePath.get9_16());
        }
        return filter;
    }

    /**
     * Preview strengths are fixed here: LUT 1.0, light leak 1.0, grain 0.3, dust 0.3, vignette
     * 0.5; without a film path only the LUT and its intensity are set.
     */
    private static VfxSE3FilmFilter createVfxSE3FilmFilter(LutType lutType) {
        VfxSE3FilmFilter filter = new VfxSE3FilmFilter();
        filter.setLutAsset(lutType.getFilepath());
        filter.setLutIntensity(1.0f);
        FilmFilterImagePath filmFilterImagePath = lutType.getFilmFilterImagePath();
        if (filmFilterImagePath != null) {
            filter.setLightLeakBlendAsset(filmFilterImagePath.getLightLeakBlendAsset());
            filter.setLightLeakBlendIntensity(1.0f);
            filter.setGrainBlendImageAsset(filmFilterImagePath.getGrainBlendAsset());
            filter.setGrainIntensity(0.3f);
            filter.setDustBlendAsset(filmFilterImagePath.getDustBlendAsset());
            filter.setDustBlendIntensity(0.3f);
            filter.setVignettBlendAsset(filmFilterImagePath.getVignetteBlendAsset());
            filter.setVignettBlendIntensity(0.5f);
        }
        return filter;
    }

    /**
     * A null reference, a collected referent and a recycled bitmap all count as a miss.
     */
    private static boolean hasCachedBitmap(SoftReference<Bitmap> reference) {
        return reference != null && reference.get() != null && !reference.get().isRecycled();
    }

    /**
     * Only the map lookup is done under the lock; the validity check runs on the local reference
     * afterwards.
     */
    static Bitmap getFilteredThumb(LutType lutType) {
        SoftReference<Bitmap> reference;
        synchronized (mCachedFilteredThumb) {
            reference = mCachedFilteredThumb.get(lutType);
        }
        if (hasCachedBitmap(reference)) {
            return reference.get();
        }
        return null;
    }

    /**
     * Returns the cached source thumbnail or null; it never starts a decode.
     */
    static Bitmap getThumb() {
        if (hasCachedBitmap(mCachedThumbnail)) {
            return mCachedThumbnail.get();
        }
        return null;
    }
}
