/*
 * Loads a remote image through Glide with a Cookie header from the shared editor config, sizing
 * the request to fit the view's layout and an optional minimum height. bindTo hides the view for a
 * null url and skips the load when the same url is already shown with a drawable. Otherwise it
 * stores the url and calls fetchFromRemote. That method first runs properSize, which resets and
 * recomputes the two flags, then picks a crop, fit or plain Glide option from them, so the flags
 * only mean something right after properSize.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class NetworkImageView extends ImageView {
    protected SEConfigs configs = SEInitializer.getInstance().getConfig();
    private String imageUrl;
    /**
     * Read from android:minHeight in the constructor; stays 0 when the view is built without
     * attributes.
     */
    private int minHeight;

    private boolean isNeedToResize = false;
    private boolean isNeedToStretch = false;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAdjustViewBounds(true); // related with imageview's layout bounds.
        setScaleType(ScaleType.FIT_XY);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.minHeight }, 0, 0);
            minHeight = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
    }

    public boolean bindTo(String url, int width, int height) {
        // A null url hides the view and skips the load.
        this.setVisibility(url == null ? GONE : VISIBLE);
        if (url == null) {
            return true;
        }

        // A true result from isValidate means the same url is already loaded with a drawable, so
        // the request is not repeated.
        if (isValidate(url)) {
            return true;
        }

        imageUrl = url;

        fetchFromRemote(width, height);

        return true;
    }

    private void fetchFromRemote(int width, int height) {
        int[] properer = properSize(width, height);

        Glide.with(getContext()).asBitmap()
                .load(new GlideUrl(imageUrl, new LazyHeaders.Builder().addHeader("Cookie", configs.getCookie()).build()))
                .apply(isNeedToStretch ? new RequestOptions().centerCrop().override(properer[0], properer[1]).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) :
                        isNeedToResize ? new RequestOptions().fitCenter().override(properer[0], properer[1]).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) :
                        new RequestOptions().override(properer[0], properer[1]).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(this);

        // Only the plain option changes the scale type; the stretch and resize cases keep whatever
        // scale type is set, which is the constructor's FIT_XY unless an earlier plain load
        // changed it.
        if (!isNeedToResize && !isNeedToStretch) {
            this.setScaleType(ScaleType.CENTER_CROP);
        }
    }

    private boolean isValidate(String url) {
        String oldUrl = getImageUrl();

        boolean hasUrl = !TextUtils.isEmpty(oldUrl);
        boolean sameWithNewUrl = hasUrl && oldUrl.equals(url);
        boolean hasImage = getDrawable() != null;

        return hasUrl && sameWithNewUrl && hasImage;
    }

    /**
     * 이미지를 로드할 때 요청할 width/height를 계산한다.
     * 계산된 높이가 최소 높이보다 작으면 최소 높이에 맞춰 크기를 조절한다.
     */
    private int[] properSize(int width, int height) {
        // Both flags are reset here before getProperHeightFromWidth sets them, so a previous
        // bind's result does not carry into this one.
        isNeedToResize = false;
        isNeedToStretch = false;
        int[] properSize = new int[2];
        properSize[0] = getProperWidth(width);
        properSize[1] = getProperHeightFromWidth(width, height, properSize[0]);

        if(isNeedToResize) {
            resize(properSize);
        }

        return properSize;
    }

    private int getProperWidth(int width) {
        if (width != 0)
            return width;
        else if (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) { // 너비가 부모만큼이면, 화면 최대 크기의 너비로 설정함.
            return SEUtils.getScreenSize(getContext()).x;
        } else {
            return SEUtils.getScreenSize(getContext()).x / 2;
        }
    }

    /**
     * Keeps the source aspect ratio at the chosen width, e.g. 600x300 at width 600 gives height
     * 300. With a WRAP_CONTENT layout height that is raised to 600 and the stretch flag set, and a
     * height below minHeight sets the resize flag.
     */
    private int getProperHeightFromWidth(int originalWidth, int originalHeight, int properWidth) {
        int properHeight = (int) (properWidth * ((double) originalHeight / originalWidth));
        if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT && properHeight < properWidth) {
            properHeight = properWidth;
            isNeedToStretch = true;
        }
        if(properHeight < minHeight) {
            isNeedToResize = true;
        }

        return properHeight;
    }

    /**
     * Scales both sides up so the height reaches minHeight: with minHeight 400, a 600x300 size
     * gives ratio 1.33 and becomes 800x400. Heights already above minHeight are returned
     * unchanged.
     */
    private void resize(int[] properSize) {
        int width = properSize[0];
        int height = properSize[1];
        if (height > minHeight) {
            return;
        }

        float resizeRatio = (float)minHeight / height;
        properSize[0] = (int)(resizeRatio * width);
        properSize[1] = minHeight;
    }

    protected String getImageUrl() {
        return imageUrl;
    }
}
