/*
 * Shows a sticker attachment as an image block in the post editor and builds the HTML tag that
 * stores it. The static helpers turn a StickerAttach's fields into URL-encoded JSON inside an <img
 * data-type="linesticker"> tag, choosing either the short layout or the version-3 layout. Each
 * instance owns one StickerImageView, and that view's visibility callbacks drive the bitmap
 * lifecycle. Becoming visible hides the view, starts a Glide load and aligns the view; becoming
 * invisible or being destroyed recycles the loaded bitmap. loadState guards this cycle so a bitmap
 * is requested once and only a bitmap this class decoded gets recycled.
 */
package com.nhn.android.post.write.attach;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nhn.android.baseui.ScreenInfo;
import com.nhn.android.post.R;
import com.nhn.android.post.write.ClipEditorViewData;
import com.nhn.android.post.write.sticker.StickerImageView;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorRenderMode;
import com.nhn.android.posteditor.childview.PostEditorVisible;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class StickerViewData extends PostViewData {

    public static final String PRIVATE_TAG_FORMAT = "<img data-type=\"linesticker\" data-json=\"%s\"/>";

    public static final String JSON_FORMAT = "{\"packCode\":\"%s\", \"imageSrc\":\"%s\", \"version\":\"%s\"}";

    public static final String JSON_FORMAT_VER3 = "{\"packCode\":\"%s\", \"imageSrc\":\"%s\", \"width\":\"%d\", \"height\":\"%d\", \"version\":\"%s\"}";

    /**
     * Shared by all instances; the first constructor that finds it still 0 fills it from the
     * screen width.
     */
    private static int stickerMaxWidth = 0;

    /**
     * Density given to each decoded drawable; initTargetDensity fixes it once per instance.
     */
    private int targetDensity;

    /**
     * Moves NONE → LOADING → LOADED or FAILED. Recycling returns LOADED to NONE so the next
     * onVisible loads the image again.
     */
    private BitmapLoadType loadState = BitmapLoadType.NONE;
    private final ClipEditorViewData clipEditorViewData;

    private enum BitmapLoadType {
        NONE, LOADING, LOADED, FAILED
    }

    private PostEditorVisible visibleListener;

    public StickerViewData(ClipEditorViewData clipEditorViewData, StickerAttach attach, View.OnClickListener clickListener) {
        this.clipEditorViewData = clipEditorViewData;
        setAllowGroup(false);
        // The listener must exist before initView because StickerImageView receives it in its
        // constructor. targetDensity is also set before any load can run.
        visibleListener = getVisibleListener();
        this.initTargetDensity();
        this.setAttach(attach);
        this.initView(clickListener);

        if (stickerMaxWidth == 0) {
            stickerMaxWidth = ScreenInfo.getWidth(clipEditorViewData.getActivity());
        }
    }

    public static String getHtmlContent(String imageSrc, String packCode, int width, int height, String version) {
        String rowTagString = getJson(packCode, imageSrc, width, height, version);
        String nonFlatString = rowTagString;
        try {
            // URLEncoder turns spaces into '+' and a literal '+' into %2B, so replacing '+'
            // afterwards changes only spaces, e.g. "a b" → "a+b" → "a%20b". If UTF-8 encoding is
            // refused, the raw JSON is used instead.
            nonFlatString = URLEncoder.encode(rowTagString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // +경우 공백으로 치환되서 UI따로분리
        return String.format(PRIVATE_TAG_FORMAT, nonFlatString.replaceAll("[+]", "%20"));
    }

    //version3 은 json형태가 다르게 이미지소스에 쿼리스트링이 붙어야한다.
    private static String getJson(String packCode, String imageSrc, int width, int height, String version) {
        // Versions below 3, and any version that doesn't parse as an int (null included), use the
        // short layout with the filename taken after the last '/'. Every other version uses the
        // version-3 layout, which adds width and height.
        try {
            if (Integer.parseInt(version) < 3) {
                return String.format(Locale.getDefault(), JSON_FORMAT, packCode, filenameFromUrl(imageSrc), version);
            }
        } catch (Exception e) {
            return String.format(Locale.getDefault(), JSON_FORMAT, packCode, filenameFromUrl(imageSrc), version);
        }
        // Locale.US keeps %d as ASCII digits whatever the device language. Unlike the short path,
        // an exception here, such as one from a URL without '?', is not caught.
        return String.format(Locale.US, JSON_FORMAT_VER3, packCode, filenameFromUrlVer3(imageSrc), width, height, version);
    }

    /**
     * Expects a '?' in the URL; otherwise indexOf gives -1 and substring throws. Keeps the text
     * between the last '_' and the query, reversing STICKER_URL_FORMAT_NEW, e.g.
     * ".../P/original_a.png?type=p75_75" gives "a.png". With no '_', the whole pre-query string is
     * kept.
     */
    private static String filenameFromUrlVer3(String imageUrl) {
        String cutUrl = imageUrl.substring(0, imageUrl.indexOf("?"));
        return cutUrl.substring(cutUrl.lastIndexOf("_") + 1, cutUrl.length());
    }

    /**
     * Returns the last path segment without any query, e.g. ".../pc/P/original/a.png?x=1" gives
     * "a.png". A URL with no '/' is returned from its start.
     */
    private static String filenameFromUrl(String imageUrl) {
        int queryEndIndex = imageUrl.length();
        if (imageUrl.contains("?")) {
            queryEndIndex = imageUrl.indexOf("?");
        }
        return imageUrl.substring(imageUrl.lastIndexOf("/") + 1, queryEndIndex);
    }

    private void initView(View.OnClickListener clickListener) {
        StickerImageView stickerView = new StickerImageView(clipEditorViewData.getActivity(), visibleListener);

        PostEditorLayout.LayoutParams layoutParams = new PostEditorLayout.LayoutParams(PostEditorLayout.LayoutParams.WRAP_CONTENT, PostEditorLayout.LayoutParams.WRAP_CONTENT);
        stickerView.setLayoutParams(layoutParams);
        stickerView.setOnClickListener(clickListener);

        setView(stickerView);
    }

    @Override
    public StickerAttach getAttach() {
        return (StickerAttach) super.getAttach();
    }

    private void initTargetDensity() {
        DisplayMetrics metrics = clipEditorViewData.getActivity().getResources().getDisplayMetrics();
        // Squares the density relative to 240 dpi: 240 dpi gives 240, 320 gives 426 (320 × 1.333,
        // truncated), and 480 gives 960.
        this.targetDensity = (int) (metrics.densityDpi * (metrics.densityDpi / 240f));
    }

    @Override
    public void destroyView() {
        // Recycling comes before the state reset and before the base class drops the view, because
        // it needs both the view and the LOADED state.
        recycleStickerBitmap(getStickerView());
        loadState = BitmapLoadType.NONE;
        super.destroyView();
    }

    private StickerImageView getStickerView() {
        View added = getView();
        if (added != null && added instanceof StickerImageView) {
            return (StickerImageView) added;
        }
        return null;
    }

    private void recycleStickerBitmap(ImageView stickerView) {
        // Only a LOADED state is recycled, so FAILED error drawables and images still LOADING are
        // left alone. A drawable that isn't a BitmapDrawable leaves the state at LOADED.
        if (stickerView != null && loadState == BitmapLoadType.LOADED) {
            Drawable drawable = stickerView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap == null) {
                    return;
                }

                // The drawable is detached before recycle so the view never draws a recycled
                // bitmap.
                stickerView.setImageDrawable(null);
                bitmap.recycle();
                loadState = BitmapLoadType.NONE;
            }
        }
    }

    private void loadImage(final ImageView stickerView) {
        if (stickerView == null) {
            return;
        }

        // Skips repeated visibility callbacks while a request runs or an image is shown. FAILED is
        // not skipped, so a failed sticker is retried on the next onVisible.
        if (loadState == BitmapLoadType.LOADED || loadState == BitmapLoadType.LOADING) {
            return;
        }

        loadState = BitmapLoadType.LOADING;
        Glide.with(clipEditorViewData.getActivity())
                .asBitmap()
                .load(getAttach().getImageSrc())
                .error(R.drawable.iv_img_noimg)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        loadState = BitmapLoadType.FAILED;
                        stickerView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The Glide bitmap is re-encoded to PNG and decoded into a new Bitmap. The
                        // bitmap that recycleStickerBitmap later recycles is therefore this
                        // class's own copy, not the instance Glide delivered.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.PNG, 100, out);
                        byte[] byteArray = out.toByteArray();
                        ByteArrayInputStream stream = new ByteArrayInputStream(byteArray);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        Bitmap decodedBitmap = BitmapFactory.decodeStream(stream, null, options);

                        // stream decode to drawable and store.
                        BitmapDrawable drawable = new BitmapDrawable(clipEditorViewData.getActivity().getResources(), decodedBitmap);
                        drawable.setTargetDensity(targetDensity);
                        stickerView.setImageDrawable(drawable);
                        loadState = BitmapLoadType.LOADED;
                    }
                });
    }

    public void updateAlign() {
        final StickerImageView stickerView = getStickerView();
        Attach attach = getAttach();
        if (stickerView == null || attach == null) {
            return;
        }
        int parent = clipEditorViewData.getPostEditorLayout().getWidth();
        int view = stickerView.getWidth();
        // Width 0 means the view has no measured size yet. The method reposts itself to the view's
        // message queue and retries until a width appears, and the view stays invisible meanwhile.
        if (view == 0) {
            stickerView.post(new Runnable() {
                @Override
                public void run() {
                    updateAlign();
                }
            });
            return;
        }
        PostEditorLayout.LayoutParams layoutParams = (PostEditorLayout.LayoutParams) stickerView.getLayoutParams();
        int gravity = attach.getAlign();
        // Alignment is a left margin within the editor width. Example: editor 1080 and sticker 300
        // give 390 for CENTER, 780 for RIGHT and 0 for any other gravity.
        if (gravity == Gravity.CENTER) {
            layoutParams.leftMargin = (parent - view) / 2;
        } else if (gravity == Gravity.RIGHT) {
            layoutParams.leftMargin = (parent - view);
        } else {
            layoutParams.leftMargin = 0;
        }
        stickerView.requestLayout();
        // The view becomes visible only here, after its margin is set.
        stickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCurrentInstanceValue() {
        // The image URL serves as this block's current value.
        return getAttach().getImageSrc();
    }

    private PostEditorVisible getVisibleListener() {
        return new PostEditorVisible() {
            @Override
            public void onVisible() {
                // loadImage 로 이미지설정을 먼저해주고 업데이트 얼라인.
                ImageView stickerView = getStickerView();
                // Hidden first so the sticker is not seen at a stale position before updateAlign
                // sets the margin.
                stickerView.setVisibility(View.INVISIBLE);
                loadImage(stickerView);
                updateAlign();
            }

            @Override
            public void onInvisible(PostEditorRenderMode renderMode) {
                // Leaving the screen frees the bitmap. The next onVisible reloads it because
                // recycling resets loadState to NONE.
                recycleStickerBitmap(getStickerView());
            }
        };
    }


}
