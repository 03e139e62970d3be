/*
 * Shows a bound image scaled so its longer side equals fitSize, using a custom Glide
 * transformation on both the local and remote paths. bindTo shows a light blue placeholder for
 * null fields. Otherwise it stores the fields and loads the thumbnail src, adding a Cookie header
 * only for remote images. fitSize must be set before binding, because the transformation reads the
 * current field when the load runs.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.RequestOptions;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class SECoverContainImageView extends ImageView implements DataBindedView<SEImageUrlFields> {
    public SEImageUrlFields bindedImageUrlFields = null;
    protected SEConfigs configs = SEInitializer.getInstance().getConfig();

    /**
     * Target length in pixels for the image's longer side. The three-argument constructor sets it
     * to 178dp; the other constructors leave it at 0 until setFitSize is called.
     */
    private int fitSize;

    public SECoverContainImageView(Context context) {
        super(context);
    }

    public SECoverContainImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SECoverContainImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFitSize(SEUtils.dpToPixel(178, getContext()));
    }

    private void fetchFromRemote() throws SEFieldParseException {
        String imageUrl = bindedImageUrlFields.getThumbnailSrc();
        GlideUrl glideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                .addHeader("Cookie", configs.getCookie())
                .build());
        Glide.with(getContext()).asBitmap()
                .load(glideUrl)
                .apply(new RequestOptions().transform(new FitResizeTransformation())
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(this);
    }

    private void fetchFromLocal() throws SEFieldParseException {
        String imageUrl = bindedImageUrlFields.getThumbnailSrc();
        Glide.with(getContext()).asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions().transform(new FitResizeTransformation())
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(this);
    }

    private class FitResizeTransformation implements Transformation<Bitmap> {
        private static final String ID = "com.naver.glide.FitResizeTransformation";

        /**
         * outWidth and outHeight are not used; the result depends only on the source size and
         * fitSize.
         */
        @Override
        public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
            Bitmap original = resource.get();
            BitmapPool pool = Glide.get(getContext()).getBitmapPool();

            int originWidth = original.getWidth();
            int originHeight = original.getHeight();

            // A 1000x500 bitmap with fitSize 356 gives ratio 2.81 and a 356x178 result. A 100x50
            // bitmap gives ratio 0.28 and is enlarged to 356x178, so images are scaled up as well
            // as down.
            float scaleRatio = Math.max(originWidth, originHeight) / (float)fitSize;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    original, (int)(originWidth / scaleRatio), (int)(originHeight / scaleRatio), true);
            // The scaled copy is wrapped with the shared bitmap pool so Glide can return it to the
            // pool when the resource is released.
            return BitmapResource.obtain(scaledBitmap, pool);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The key holds the constant id and fitSize, so each fitSize has its own disk cache
            // entry per image.
            messageDigest.update((ID + fitSize).getBytes(Charset.forName("UTF-8")));
        }
    }

    @Override
    public boolean bindTo(SEImageUrlFields fields) {
        // Light blue marks the empty state; transparent lets the loaded image show.
        setBackgroundColor(fields != null ? Color.TRANSPARENT : Color.parseColor("#edf5fc"));

        if (fields != null ) {
            bindedImageUrlFields = fields;

            try {
                if (fields.hasLocal()) {
                    fetchFromLocal();
                } else {
                    fetchFromRemote();
                }
            } catch (SEFieldParseException e) {
                e.printStackTrace();
                // A parse error from getThumbnailSrc returns false before any request starts.
                return false;
            }
        } else {
            setImageDrawable(null);
        }

        return true;
    }

    public void setFitSize(int fitSize) {
        this.fitSize = fitSize;
    }
}
