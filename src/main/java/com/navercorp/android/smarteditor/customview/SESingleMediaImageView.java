/*
 * Shows an image bound from SEImageUrlFields, scaled to fit an optional maximum box set by
 * setImageMaxSize. bindTo loads a local thumbnail through loadImageByUrl, or a remote one through
 * fetchFromRemoteOrNDrive with the configured Cookie header. Both requests go through Glide with
 * options from getRequestOption, and each applies a new FitCardTransformation. That transformation
 * reads imageMaxWidth and imageMaxHeight when Glide runs it and scales the bitmap to fit inside
 * them. The Glide listener sets isImageLoaded, which bindTo uses to avoid reloading the same
 * fields, and onDraw adds the GIF icon over the image.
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
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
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

public class SESingleMediaImageView extends ImageView implements DataBindedView<SEImageUrlFields>, GifIconEnableView {
    public interface SECardImageLoadFailListener {
        void onLoadFail();
    }

    public SEImageUrlFields bindedImageUrlFields;
    protected SEConfigs configs;
    /**
     * Set by a successful Glide load and cleared only by binding null, so rebinding the same
     * fields after a null binding reloads them.
     */
    protected boolean isImageLoaded;

    /**
     * The box the bitmap is scaled to fit; a negative value on either side leaves bitmaps
     * unscaled.
     */
    private int imageMaxWidth;
    private int imageMaxHeight;

    private SECardImageLoadFailListener loadFailListener;

    private boolean gifIconEnable;
    private Bitmap gifIcon;

    public SESingleMediaImageView(Context context) {
        super(context);

        bindedImageUrlFields = null;
        configs = null;
        isImageLoaded = false;

        // -1 means no maximum until setImageMaxSize is called.
        imageMaxWidth = -1;
        imageMaxHeight = -1;

        // Supplies the Cookie header for remote loads; unlike the pivot crop view, no scale type
        // is set here.
        configs = SEInitializer.getInstance().getConfig();
    }

    public SESingleMediaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bindedImageUrlFields = null;
        configs = null;
        isImageLoaded = false;

        imageMaxWidth = -1;
        imageMaxHeight = -1;

        configs = SEInitializer.getInstance().getConfig();
    }

    @Override
    public boolean bindTo(SEImageUrlFields fields) {
        // A null binding shows a light background; any binding makes it transparent.
        setBackgroundColor(fields != null ? Color.TRANSPARENT : Color.parseColor("#edf5fc"));

        if (null == fields) {
            // Null clears the picture but keeps the previous fields reference. Dropping
            // isImageLoaded forces a reload if those same fields are bound again.
            setImageDrawable(null);
            isImageLoaded = false;
        } else if (bindedImageUrlFields != fields || !isImageLoaded) {
            // Reloads when the fields object differs by identity or no load has succeeded yet. The
            // flag is not cleared here, so it keeps its earlier value until the new load
            // completes.
            bindedImageUrlFields = fields;
            try {
                if (fields.hasLocal()) {
                    fetchFromLocal();
                } else {
                    fetchFromRemoteOrNDrive();
                }
            } catch (SEFieldParseException e) {
                // A parse error returns false without starting a request; all other paths return
                // true.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private RequestOptions getRequestOption() {
        RequestOptions option;
        // Same size cap as the pivot crop view. When both size fields exist and the larger side
        // exceeds the larger of ScreenUtils' xdpi and ydpi, Glide is asked for a proportionally
        // smaller bitmap. Example: 3000x1500 with a bound of 500 gives scale 1/6 and an override
        // of 500x250.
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

                RequestOptions requestOption = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override((int) (width * scale), (int) (height * scale))
                    .transform(new FitCardTransformation());

                option = requestOption;
            } else {
                RequestOptions requestOption = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new FitCardTransformation());
                option = requestOption;
            }
        } else {
            // Without both size fields, only the cache strategy and the fit transformation apply.
            RequestOptions requestOption = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new FitCardTransformation());

            option = requestOption;
        }
        return option;
    }

    public boolean loadImageByUrl(String url) {
        // Unlike bindTo, this also sets the background, so a null URL shows the light background
        // with no image.
        setBackgroundColor(url != null ? Color.TRANSPARENT : Color.parseColor("#edf5fc"));

        if (url != null) {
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
                        // Records success only; unlike the pivot crop view, unknown sizes on the
                        // fields are not filled in.
                        isImageLoaded = true;
                        return false;
                    }
                })
                .into(this);
        } else {
            setImageDrawable(null);
        }
        return true;
    }

    private void fetchFromRemoteOrNDrive() throws SEFieldParseException {
        // Remote thumbnails carry the Cookie from the editor config as a header.
        final GlideUrl url = new GlideUrl(
            bindedImageUrlFields.getThumbnailSrc(), new LazyHeaders.Builder()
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
                    return false;
                }
            })
            .into(this);
    }

    private void fetchFromLocal() throws SEFieldParseException {
        // Local thumbnails go through loadImageByUrl without the Cookie header, and that call also
        // resets the background to transparent.
        loadImageByUrl(bindedImageUrlFields.getThumbnailSrc());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is drawn after the image so it sits on top.
        super.onDraw(canvas);
        drawIconIfNeeded(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles the icon bitmap before the view leaves the window.
        releaseIconBitmap();
        super.onDetachedFromWindow();
    }

    @Override
    public void releaseIconBitmap() {
        // Skips a null or recycled bitmap and clears the reference, so repeated calls do nothing.
        if (gifIcon != null && !gifIcon.isRecycled()) {
            gifIcon.recycle();
            gifIcon = null;
        }
    }

    @Override
    public void drawIconIfNeeded(Canvas canvas) {
        SEImageView.drawIconIfNeeded(this, canvas, gifIconEnable, bindedImageUrlFields, gifIcon);
    }

    @Override
    public void setGifIconEnable() {
        // Only turns the icon on; nothing here turns it off.
        gifIconEnable = true;
    }

    /**
     * Affects any transformation that runs afterwards, since FitCardTransformation reads these
     * fields at transform time; the values also become part of its disk cache key. A negative
     * value on either side turns scaling off.
     */
    public void setImageMaxSize(int imageMaxWidth, int imageMaxHeight) {
        this.imageMaxWidth = imageMaxWidth;
        this.imageMaxHeight = imageMaxHeight;
    }

    public void setLoadFailListener(SECardImageLoadFailListener loadFailListener){
        this.loadFailListener = loadFailListener;
    }

    /**
     * Scales each decoded bitmap by one factor so it fits inside imageMaxWidth by imageMaxHeight,
     * ignoring Glide's outWidth and outHeight.
     */
    private class FitCardTransformation implements Transformation<Bitmap> {
        private final static String ID = "com.naver.glide.FitCardTransformation";

        @Override
        public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
            // With no box set, the decoded bitmap passes through untouched.
            if (imageMaxWidth < 0 || imageMaxHeight < 0) {
                return resource;
            }

            Bitmap bitmap = resource.get();
            BitmapPool pool = Glide.get(getContext()).getBitmapPool();

            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();

            float scale;
            float scaleX = (float) imageMaxWidth / (float) bitmapWidth;
            float scaleY = (float) imageMaxHeight / (float) bitmapHeight;
            // The smaller ratio wins, so both sides fit. Example: a 600x400 box and a 1200x1200
            // bitmap give ratios 0.5 and 0.333, so the scale is 0.333 and the result is 400x400. A
            // 300x200 bitmap gives scale 2, so small bitmaps are enlarged to the box.
            if (scaleX < scaleY) {
                scale = scaleX;
            } else {
                scale = scaleY;
            }

            Matrix mat = new Matrix();
            mat.setScale(scale, scale);

            int scaledBitmapHeight = (int) (bitmapHeight * scale);
            // If the scaled height still exceeds the box, rows are cut equally from the top and
            // bottom of the source before scaling. The excess is divided by scale to turn it into
            // source pixels, and half of the removed rows set the starting y.
            if (scaledBitmapHeight > imageMaxHeight) {
                int resizedBitmapWidth = bitmapWidth;
                int resizedBitmapHeight = (int) (bitmapHeight - (scaledBitmapHeight - imageMaxHeight) / scale);
                int xStartPosition = 0;
                int yStartPosition = (bitmapHeight - resizedBitmapHeight) / 2;

                // createBitmap applies the scale matrix with filtering on; the new bitmap is
                // wrapped for Glide together with its shared pool.
                Bitmap resizedBitmap = Bitmap.createBitmap(
                        bitmap,
                        xStartPosition,
                        yStartPosition,
                        resizedBitmapWidth,
                        resizedBitmapHeight,
                        mat,
                        true);
                return BitmapResource.obtain(resizedBitmap, pool);
            } else {
                // The whole source bitmap is scaled by the matrix with no cropping.
                Bitmap resizedBitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmapWidth,
                        bitmapHeight,
                        mat,
                        true);
                return BitmapResource.obtain(resizedBitmap, pool);
            }
        }

        /**
         * The cache key holds this fixed ID and the current maximum size.
         */
        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Example: a 600x400 box appends 600x400 to the ID, and no box appends -1x-1, so
            // results made for different boxes are cached under different keys.
            messageDigest.update((ID + imageMaxWidth + "x" + imageMaxHeight).getBytes(Charset.forName("UTF-8")));
        }
    }
}
