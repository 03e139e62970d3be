/*
 * Shows an image bound from SEImageUrlFields and lets the caller pan its center crop by a ratio of
 * the scaled image size. bindTo picks a source: loadImageByUrl for a local thumbnail, or
 * fetchFromRemote for a network thumbnail sent with the configured Cookie header. Both hand a
 * Glide bitmap request to this view, using options from getRequestOption. The Glide listener sets
 * isImageLoaded and fills in an unknown width or height on the bound fields, and bindTo reads that
 * flag to avoid reloading the same fields. onDraw shifts the canvas by the ratios from
 * setPivotCropOffsetRatio before the ImageView draws, then draws the GIF icon through SEImageView.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.cineditor.picker.permission.ScreenUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class SEPivotCropImageView extends ImageView implements DataBindedView<SEImageUrlFields>, GifIconEnableView {
    /**
     * Lets the owner react when a Glide load fails; the callback runs from the listener's
     * onLoadFailed.
     */
    public interface SECardImageLoadFailListener {
        void onLoadFail();
    }

    public SEImageUrlFields bindedImageUrlFields;
    protected SEConfigs configs;
    /**
     * True only after a Glide load for the current binding has delivered a bitmap; bindTo clears
     * it before each new fetch.
     */
    protected boolean isImageLoaded;

    /**
     * Pan offsets as a fraction of the scaled image's width or height. Positive values move the
     * visible window toward the right or bottom, and negative values toward the left or top.
     * onDraw clamps the result to the cropped margin.
     */
    private double mOffsetXRatio;
    private double mOffsetYRatio;

    private SECardImageLoadFailListener loadFailListener;

    private boolean gifIconEnable;
    private Bitmap gifIcon;

    public SEPivotCropImageView(Context context) {
        super(context);

        bindedImageUrlFields = null;
        configs = null;
        isImageLoaded = false;

        // The config read here supplies the Cookie header that fetchFromRemote sends.
        configs = SEInitializer.getInstance().getConfig();

        // CENTER_CROP scales the image to cover the view, and onDraw's pan math is computed
        // against that scaling.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public SEPivotCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bindedImageUrlFields = null;
        configs = null;
        isImageLoaded = false;

        configs = SEInitializer.getInstance().getConfig();

        setScaleType(ScaleType.CENTER_CROP);
    }

    public SEPivotCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        bindedImageUrlFields = null;
        configs = null;
        isImageLoaded = false;

        configs = SEInitializer.getInstance().getConfig();

        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Returns the thumbnail source of the bound fields; with nothing bound, the dereference throws
     * a NullPointerException.
     */
    protected String thumbnailUrl() throws SEFieldParseException {
        return bindedImageUrlFields.getThumbnailSrc();
    }

    @Override
    public boolean bindTo(SEImageUrlFields fields) {
        // A null binding shows a plain light background instead of an image; any binding makes the
        // background transparent.
        setBackgroundColor(fields != null ? Color.TRANSPARENT : Color.parseColor("#edf5fc"));

        if (null == fields) {
            bindedImageUrlFields = null;
            setImageDrawable(null);
        } else if (bindedImageUrlFields != fields || !isImageLoaded) {
            // Reloads only when a different fields object (compared by identity) arrives or the
            // last load did not succeed. Clearing the flag first means a failed or pending load of
            // these fields is retried on the next bind.
            isImageLoaded = false;
            bindedImageUrlFields = fields;

            try {
                // SEBlurBackgroundImageView instances always take the remote path, even when the
                // fields report a local copy.
                if (this instanceof SEBlurBackgroundImageView) {
                    fetchFromRemote();
                } else if (bindedImageUrlFields.hasLocal()) {
                    fetchFromLocal();
                } else {
                    fetchFromRemote();
                }
            } catch (SEFieldParseException e) {
                // A parse failure starts no request and returns false; every other path returns
                // true, including the null case.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // There is nothing to pan without a drawable; returning early also skips the GIF icon.
        if (getDrawable() == null) {
            return;
        }

        int dW = getDrawable().getIntrinsicWidth();
        int dH = getDrawable().getIntrinsicHeight();

        int cW = getWidth();
        int cH = getHeight();

        float tX = 0;
        float tY = 0;

        // Cross-multiplied aspect test, true when the drawable is relatively wider than the view.
        // In that case CENTER_CROP matches heights and the excess lies horizontally; otherwise any
        // excess is vertical.
        if (dW * cH > cW * dH) { // 기준 W
            float tmpW = dW * ((float) cH / (float) dH);
            // tX starts as the margin cropped from each side, which is the largest shift that
            // keeps the view covered. The requested shift tmpX is used when it is smaller;
            // otherwise the margin is kept, with tmpX's sign. Example: a 2000x1000 drawable in a
            // 500x500 view gives tmpW 1000 and a margin of 250; a ratio of 0.1 gives tX 100, 0.4
            // gives 250, and -0.4 gives -250.
            tX = Math.abs(cW - tmpW) * 0.5f;
            float tmpX = (float) (tmpW * mOffsetXRatio);
            if (tX > Math.abs(tmpX)) {
                tX = tmpX;
            } else if (tmpX < 0){
                tX = -tX;
            }
        } else { // 기준 H
            // The same clamp on the vertical axis. Example: a 1000x2000 drawable in a 500x500 view
            // gives tmpH 1000 and a margin of 250, so a ratio of 0.2 gives tY 200. When the
            // aspects match, the margin is 0 and nothing shifts.
            float tmpH = dH * ((float) cW / (float) dW);
            tY = Math.abs(cH - tmpH) * 0.5f;
            float tmpY = (float) (tmpH * mOffsetYRatio);
            if (Math.abs(tY) > Math.abs(tmpY)) {
                tY = tmpY;
            } else if (tmpY < 0) {
                tY = -tY;
            }
        }

        Matrix matrix = new Matrix();
        // Translating by the negated offset moves the image, so a positive ratio reveals more of
        // its right or bottom part. The translation is concatenated onto the canvas before
        // super.onDraw, so it composes with the CENTER_CROP matrix.
        matrix.postTranslate(-Math.round(tX), -Math.round(tY));
        canvas.concat(matrix);

        super.onDraw(canvas);
        drawIconIfNeeded(canvas);
    }

    protected RequestOptions getRequestOption() {
        RequestOptions option;
        // When both size fields exist and the larger side exceeds the larger of ScreenUtils' xdpi
        // and ydpi, Glide is asked for a bitmap scaled down to that bound with the aspect ratio
        // kept. Example: 4000x2000 with a bound of 480 gives scale 0.12 and an override of
        // 480x240. Sizes of -1 on both sides never exceed the bound, so no override applies.
        if (bindedImageUrlFields != null && bindedImageUrlFields.width != null && bindedImageUrlFields.height != null) {
            int width = bindedImageUrlFields.width.fieldValue().intValue();
            int height = bindedImageUrlFields.height.fieldValue().intValue();
            int maxSize = Math.max(width, height);
            int screenMaxSize = (int) Math.max(
                ScreenUtils.getScreenSize().xdpi,
                ScreenUtils.getScreenSize().ydpi
            );

            if (maxSize > screenMaxSize) {
                float scale = (float) screenMaxSize / maxSize;
                RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override((int) (width * scale), (int) (height * scale))
                    .transform(new DummyTransformation());

                option = requestOptions;
            } else {
                RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new DummyTransformation());
                option = requestOptions;
            }
        } else {
            RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new DummyTransformation());

            option = requestOptions;
        }
        return option;
    }

    /**
     * Loads a bitmap from a plain URL or path string with no extra headers; a null URL clears the
     * image. It returns true in every case, and a load failure reaches the owner only through the
     * fail listener.
     */
    public boolean loadImageByUrl(String url) {
        if (url != null) {
            Glide.with(getContext())
                .asBitmap()
                .load(url)
                .apply(getRequestOption())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target after the owner is notified.
                        if (loadFailListener != null){
                            loadFailListener.onLoadFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Marks the binding as loaded, so a repeat bindTo with the same fields
                        // skips the request.
                        isImageLoaded = true;

                        if (bindedImageUrlFields != null) {
                            // A width or height of -1 marks an unknown size. Both are then filled
                            // from the bitmap as Glide delivered it, after the request options
                            // were applied.
                            if (bindedImageUrlFields.getWidth() == -1 || bindedImageUrlFields.getHeight() == -1) {
                                bindedImageUrlFields.getWidthField().setFieldValue(resource.getWidth());
                                bindedImageUrlFields.getHeightField().setFieldValue(resource.getHeight());
                            }
                        }
                        // Returning false lets Glide set the bitmap into this view as usual.
                        return false;
                    }
                })
                .into(this);
        } else {
            setImageDrawable(null);
        }
        return true;
    }

    protected void fetchFromRemote() throws SEFieldParseException {
        // Remote thumbnails are requested with the Cookie from the editor config attached as a
        // header; the listener below behaves like the one in loadImageByUrl.
        final GlideUrl url = new GlideUrl(bindedImageUrlFields.getThumbnailSrc(), new LazyHeaders.Builder()
                .addHeader("Cookie", configs.getCookie())
                .build());

        Glide.with(getContext())
            .asBitmap()
            .load(url)
            .apply(getRequestOption())
            .listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (loadFailListener != null){
                        loadFailListener.onLoadFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    isImageLoaded = true;
                    if (bindedImageUrlFields != null && (bindedImageUrlFields.getWidth() == -1 || bindedImageUrlFields.getHeight() == -1)) {
                        bindedImageUrlFields.getWidthField().setFieldValue(resource.getWidth());
                        bindedImageUrlFields.getHeightField().setFieldValue(resource.getHeight());
                    }
                    return false;
                }
            })
            .into(this);
    }

    /**
     * Local thumbnails go through loadImageByUrl, so no Cookie header is added.
     */
    private void fetchFromLocal() throws SEFieldParseException {
        loadImageByUrl(bindedImageUrlFields.getThumbnailSrc());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles the icon bitmap before the view leaves the window.
        releaseIconBitmap();
        super.onDetachedFromWindow();
    }

    @Override
    public void releaseIconBitmap() {
        // Skips a null or already recycled bitmap and clears the reference, so repeated calls do
        // nothing.
        if (gifIcon != null && !gifIcon.isRecycled()) {
            gifIcon.recycle();
            gifIcon = null;
        }
    }

    @Override
    public void drawIconIfNeeded(Canvas canvas) {
        // Icon drawing is shared with SEImageView, which receives this view's flag, bound fields
        // and icon bitmap.
        SEImageView.drawIconIfNeeded(this, canvas, gifIconEnable, bindedImageUrlFields, gifIcon);
    }

    @Override
    public void setGifIconEnable() {
        // Only turns the icon on; nothing in this class turns it off.
        gifIconEnable = true;
    }

    public void setLoadFailListener(SECardImageLoadFailListener loadFailListener){
        this.loadFailListener = loadFailListener;
    }

    /**
     * Leaves each bitmap unchanged while still giving every request a transformation with a fixed
     * cache identity.
     */
    protected class DummyTransformation extends BitmapTransformation {
        private final static String ID = "com.naver.glide.dummyBitmapTransformation";

        @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Do nothing;
            return toTransform;
        }

        @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The same constant bytes go into every disk cache key, so all instances count as the
            // same transformation.
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        }
    }

    /**
     * These values are only stored; onDraw reads them on its next pass.
     */
    public void setPivotCropOffsetRatio(double offsetXRatio, double offsetYRatio){
        mOffsetXRatio = offsetXRatio;
        mOffsetYRatio = offsetYRatio;
    }
}
