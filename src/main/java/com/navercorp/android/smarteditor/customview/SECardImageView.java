/*
 * Shows a card image from bound image url fields, or a light blue background when there are none,
 * and reports failed loads to an optional listener. bindTo picks between a local path, loaded
 * without headers through loadImageByUrl, and a remote thumbnail loaded with a Cookie header. Both
 * paths notify the listener on failure. loadImageByUrl can also be called directly with a plain
 * url. All requests use Glide's full disk caching and load into this view.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

/**
 * NOTE
 * 이미지 로드에 실패했을 때 리로드 할 수 있는 callback을 Interface로 지원한다.
 * 이미지가 없는 경우 파란색 바탕을 보여준다.
 */
public class SECardImageView extends ImageView implements DataBindedView<SEImageUrlFields> {
    /**
     * Set only for non-null bindings; a null bind clears the image but leaves the last fields
     * here.
     */
    public SEImageUrlFields bindedImageUrlFields = null;
    protected SEConfigs configs = SEInitializer.getInstance().getConfig();

    /**
     * Optional; when null, load failures get only Glide's own handling.
     */
    private SECardImageLoadFailListener loadFailListener;

    public interface SECardImageLoadFailListener {
        void onLoadFail();
    }

    public SECardImageView(Context context) {
        super(context);
    }

    public SECardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean bindTo(SEImageUrlFields fields) {
        // Transparent when there is data so the image shows through, light blue as the empty
        // placeholder.
        setBackgroundColor(fields != null ? Color.TRANSPARENT : Color.parseColor("#edf5fc"));

        if (fields != null ) {
            bindedImageUrlFields = fields;

            try {
                if (fields.hasLocal()) {
                    fetchFromLocal();
                } else {
                    fetchFromRemoteOrNDrive();
                }
            } catch (SEFieldParseException e) {
                e.printStackTrace();
                // A parse error from reading the fields ends the bind with false before any
                // request starts, though the background is already transparent and the fields
                // already stored.
                return false;
            }
        } else {
            setImageDrawable(null);
        }

        return true;
    }

    public boolean loadImageByUrl(String imageUrl) {
        // Same placeholder rule as bindTo, applied again when called from fetchFromLocal.
        setBackgroundColor(imageUrl != null ? Color.TRANSPARENT : Color.parseColor("#edf5fc"));

        if (imageUrl != null ) {
            Glide.with(getContext()).asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Called on each failed request so the owner can react, for example by binding
                    // again.
                    if (loadFailListener != null) {
                        loadFailListener.onLoadFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide set the bitmap on this view itself.
                    return false;
                }
            }).into(this);
        } else {
            setImageDrawable(null);
        }

        return true;
    }

    private void fetchFromRemoteOrNDrive() throws SEFieldParseException {
        // Both the local and remote paths load getThumbnailSrc; only this one adds the Cookie
        // header.
        String imageUrl = bindedImageUrlFields.getThumbnailSrc();
        GlideUrl glideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                .addHeader("Cookie", configs.getCookie())
                .build());
        Glide.with(getContext()).asBitmap()
                .load(glideUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (loadFailListener != null) {
                            loadFailListener.onLoadFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(this);
    }

    private void fetchFromLocal() throws SEFieldParseException {
        // Goes through loadImageByUrl, so a null thumbnail src shows the placeholder instead of
        // loading.
        loadImageByUrl(bindedImageUrlFields.getThumbnailSrc());
    }

    public void setLoadFailListener(SECardImageLoadFailListener loadFailListener) {
        this.loadFailListener = loadFailListener;
    }
}
