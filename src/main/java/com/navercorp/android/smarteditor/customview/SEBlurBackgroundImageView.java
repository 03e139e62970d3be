/*
 * Loads a blurred thumbnail as this view's bitmap, reusing the bound fields, cookie config,
 * request options and load flag from its parent image view. The first request asks for the blur
 * source with a Cookie header. If it fails and the fields have a local copy, a second request for
 * the parent's thumbnail url is posted to the view. A successful load marks the image as loaded
 * and fills in unknown width or height values from the decoded bitmap.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

public class SEBlurBackgroundImageView extends SEPivotCropImageView {

    public SEBlurBackgroundImageView(Context context) {
        super(context);
    }

    public SEBlurBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SEBlurBackgroundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void fetchFromRemote() throws SEFieldParseException {
        Glide.with(getContext()).asBitmap()
                .load(new GlideUrl(bindedImageUrlFields.getBlurThumbnailSrc(), new LazyHeaders.Builder().addHeader("Cookie", configs.getCookie()).build()))
                .apply(getRequestOption())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        if (bindedImageUrlFields != null && bindedImageUrlFields.hasLocal()) {
                            // Queued with post so the retry runs on the view's message queue after
                            // this failure callback returns.
                            post(() -> {
                                try {
                                    Glide.with(getContext()).asBitmap()
                                            .load(thumbnailUrl())
                                            .apply(getRequestOption())
                                            .into(SEBlurBackgroundImageView.this);
                                } catch (SEFieldParseException fe) {
                                    fe.printStackTrace();
                                }
                            });
                        }
                        // Returning false lets Glide continue its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        isImageLoaded = true;
                        // -1 marks an unknown dimension; if either one is missing, both are
                        // overwritten with the bitmap's pixel size.
                        if (bindedImageUrlFields != null && (bindedImageUrlFields.getWidth() == -1 || bindedImageUrlFields.getHeight() == -1)) {
                            bindedImageUrlFields.getWidthField().setFieldValue(bitmap.getWidth());
                            bindedImageUrlFields.getHeightField().setFieldValue(bitmap.getHeight());
                        }
                        return false;
                    }
                })
                .into(this);
    }
}
