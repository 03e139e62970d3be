/*
 * Shows an image through a GL texture view and applies, clears and caches effect filters on it.
 * The background is derived from attributes and adjusted for a mask opacity before it reaches the
 * GL view. While original-image showing is enabled, a long press and its release are handled
 * through the touch handler. onStart and onStop must mirror the host lifecycle, because they
 * resume and pause GL rendering. When the view is detached, each filter applied to the set
 * ImageModel is told its GL state is no longer valid.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.vfx.lib.VfxGLTextureView;
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.listener.VfxDrawFrameListener;

import java.util.ArrayList;
import java.util.List;

public class ImageFilterView extends FrameLayout {
    /**
     * Single cache slot: every caching call writes to this key and releaseFilteredImageCaching
     * frees it.
     */
    private static final String FILTER_CACHE_KEY = "filter_cache_key";

    private VfxGLTextureView mGLTextureView;
    private GestureDetector mGestureDetector;

    private boolean mEnableOriginalImgShowing;
    private ImageModel mImageModel = null;

    public boolean mIsResumed = false;

    public ImageFilterView(Context context) {
        this(context, null);
    }

    public ImageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mGLTextureView = new VfxGLTextureView(context, attrs);
        mGLTextureView.setScaleType(VfxGLTextureView.ScaleType.MATRIX);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ImageFilterView);
        int defaultColor = ResourcesCompat.getColor(getResources(), R.color.se_imageeditor_preview_background, null);
        int argb = ta.getColor(R.styleable.ImageFilterView_backgroundColor, defaultColor);
        float maskOpacity = ta.getFloat(R.styleable.ImageFilterView_maskOpacity, 0.5f);
        ta.recycle();

        // With mask value 0, each channel is divided by (1 − opacity); e.g. red 0.2 at opacity 0.5
        // becomes 0.4, so the colour seen through a half-opaque black mask matches the attribute
        // colour.
        float r = getMaskCompensatedValue(Color.red(argb) / 255f, 0, maskOpacity);
        float g = getMaskCompensatedValue(Color.green(argb) / 255f, 0, maskOpacity);
        float b = getMaskCompensatedValue(Color.blue(argb) / 255f, 0, maskOpacity);

        mGLTextureView.setDefaultColor(r, g, b, 1);

        addView(mGLTextureView);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                setEnableFiltering(false);
            }
        });
    }

    /**
     * Must be paired with onStop; the public flag mirrors whether the GL view is currently
     * resumed.
     */
    public void onStart() {
        mIsResumed = true;
        mGLTextureView.onResume();
    }

    public void onStop() {
        mIsResumed = false;
        mGLTextureView.onPause();
    }

    /**
     * Touches are consumed only while original-image showing is enabled; otherwise false lets them
     * reach parents. On release or cancel, filtering is restored if it is off. Every event is then
     * fed to the gesture detector so it can recognise a long press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnableOriginalImgShowing) {
            if (mGLTextureView.isFilteringEnabled() == false
                    && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL
            )) {
                setEnableFiltering(true);
            }
            mGestureDetector.onTouchEvent(event);
        }
        return mEnableOriginalImgShowing;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mGLTextureView.setImageBitmap(bitmap, false);
    }

    public void applyVfxFilter(VfxFilterModel filterModel) {
        filterModel.applyFilter(mGLTextureView, true);
    }

    public void clearVfxFilter(VfxFilterModel filterModel) {
        filterModel.clearFilter(mGLTextureView, filterModel.getOnScreenFilter());
    }

    /**
     * A null listener is ignored. Listeners are added rather than replaced, so they stay until
     * clearFilterAppliedListener removes all of them.
     */
    public void setFilterAppliedListener(VfxDrawFrameListener filterAppliedListener) {
        if (filterAppliedListener != null) {
            mGLTextureView.addDrawFrameListener(filterAppliedListener);
        }
    }

    public void clearFilterAppliedListener() {
        mGLTextureView.clearDrawFrameListeners();
    }

    /**
     * Builds one filter per model in list order and asks the GL view to cache its current output
     * with those filters under the shared key; an empty list passes an empty filter list.
     */
    public void startFilteredImageCaching(List<VfxFilterModel> models) {
        List<VfxBaseFilter> filters = new ArrayList<>(models.size());
        for (VfxFilterModel model : models) {
            filters.add(model.getFilterBasedOnModel(true));
        }

        mGLTextureView.cacheCurrentOutput(FILTER_CACHE_KEY, filters);
    }

    public void releaseFilteredImageCaching() {
        mGLTextureView.releaseCacheImage(FILTER_CACHE_KEY);
    }

    public void disuseCacheAsInput() {
        mGLTextureView.disuseCacheAsInput();
    }

    /**
     * Only asks the GL view to render again.
     */
    private void setEnableFiltering(boolean enabled) {
        mGLTextureView.requestRender();
    }

    /**
     * The GL context goes away with the window, so each applied filter of the current image model
     * is notified; nothing happens if no image model was set.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mImageModel != null) {
            for (VfxFilterModel filterModel : mImageModel.getAppliedVfxFilters()) {
                filterModel.onGlInvalid();
            }
        }
    }

    private float getMaskCompensatedValue(float value, float maskValue, float maskOpacity) {
        return (value - maskValue * maskOpacity) / (1 - maskOpacity);
    }

    public void setEnableOriginalImageShowing(boolean enable) {
        mEnableOriginalImgShowing = enable;
    }

    public void setImage(ImageModel imageModel) {
        mImageModel = imageModel;
    }
}
