/*
 * Shows a link preview card with a title, description, domain and, for the list and thumbnail
 * types, a clickable thumbnail, all inflated into this layout. The constructor first works out the
 * thumbnail size from the screen width and then inflates the card, using the type to decide which
 * image container is shown. Clicks on the image container or the click area go to the listener
 * given through setClickListener. setImgLink loads the thumbnail through a Volley ImageLoader
 * backed by the OGTAG_CACHE disk cache. The drag callbacks add and remove a dimmed overlay, and
 * onDestroyView drops the view references and empties that shared cache.
 */
package com.nhn.android.post.write.oglink;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.volley.ImageLoaderBitmapCache;
import com.nhn.android.posteditor.childview.PostEditorDestroy;
import com.nhn.android.posteditor.childview.PostEditorViewDragListener;

public class OGTagLayout extends RelativeLayout implements PostEditorViewDragListener, PostEditorDestroy {

    /**
     * Multiplied by the thumbnail width in setDpi to get the thumbnail height.
     */
    private static final double RATIO = 0.5189873417721519;
    private static final int LR_SPACE = 44; // in dp
    /**
     * Both stay -1 until setDpi runs in the constructor. They are read only when the
     * thumbnail-type container is sized.
     */
    private int thumbWidthPixel = -1;
    private int thumbHeightPixel = -1;

    private LinearLayout layoutBelow;
    private LinearLayout layoutTxt;

    private TextView txtTitle;
    private TextView txtDescription;
    private TextView txtDomain;

    private NetworkImageView imgTag;

    private ImageView imgVideo;

    private View layoutClickView;

    private View layoutOGTag;
    private View layoutImg;

    private View.OnClickListener clickListener;

    private ImageLoader mImageLoader;

    private View viewDimmed;

    public OGTagLayout(Context context, int type) {
        super(context);
        setDpi(context);
        initView(type);
    }

    /**
     * The width is the full screen width less the 44dp side space, and the height is that width
     * times RATIO, cut to an int. For example, if the width comes to 1000 px, the height is (int)
     * 518.98 = 518.
     */
    private void setDpi(Context context) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int imgViewWidthPixel = (int) (metrics.widthPixels - ScreenUtility.getPixelFromDP(LR_SPACE));

        thumbWidthPixel = imgViewWidthPixel;
        thumbHeightPixel = (int) (thumbWidthPixel * RATIO);
    }

    private void initView(int type) {
        // Because this layout is passed as the root, the card is attached to it and the returned
        // view is this layout itself, so the later lookups search the whole card.
        layoutOGTag = View.inflate(getContext(), R.layout.layout_ogtag_view, this);
        layoutBelow = (LinearLayout) layoutOGTag.findViewById(R.id.layout_ogtag_below);
        layoutTxt = (LinearLayout) layoutOGTag.findViewById(R.id.layout_ogtag_txt);
        txtTitle = (TextView) layoutOGTag.findViewById(R.id.txt_ogtag_title);
        txtDescription = (TextView) layoutOGTag.findViewById(R.id.txt_ogtag_description);
        txtDomain = (TextView) layoutOGTag.findViewById(R.id.txt_ogtag_domain);

        // For the text type, and any unknown type, no image container is shown and layoutImg,
        // imgTag and imgVideo stay null. setImgLink checks for that null.
        switch (type) {
            case OGTagUtils.OG_TAG_LIST_TYPE_VIEW:
                layoutImg = layoutOGTag.findViewById(R.id.layout_ogtag_list_type_img);
                layoutImg.setVisibility(View.VISIBLE);
                layoutImg.setOnClickListener(getOnClickListener());
                imgTag = (NetworkImageView) layoutOGTag.findViewById(R.id.img_ogtag_list_type_thumbnail);
                imgVideo = (ImageView) layoutOGTag.findViewById(R.id.img_ogtag_list_type_video);
                break;
            case OGTagUtils.OG_TAG_THUMB_TYPE_VIEW:
                layoutImg = layoutOGTag.findViewById(R.id.layout_ogtag_thumb_type_img);
                layoutImg.setVisibility(View.VISIBLE);
                layoutImg.setOnClickListener(getOnClickListener());
                // The thumbnail container's inflated params are replaced by LinearLayout params of
                // the computed size, so its height follows the screen width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbWidthPixel, thumbHeightPixel);
                layoutImg.setLayoutParams(layoutParams);

                imgTag = (NetworkImageView) layoutOGTag.findViewById(R.id.img_ogtag_thumb_type_thumbnail);
                imgVideo = (ImageView) layoutOGTag.findViewById(R.id.img_ogtag_thumb_type_video);
                break;
            case OGTagUtils.OG_TAG_TEXT_TYPE_VIEW:
            default:
                break;
        }

        layoutClickView = layoutOGTag.findViewById(R.id.layout_ogtag_click);
        layoutClickView.setOnClickListener(getOnClickListener());
    }


    /**
     * Each call builds a new listener. clickListener is read only when a click happens, so
     * setClickListener may be called after construction. Views with other ids are ignored.
     */
    private OnClickListener getOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_ogtag_list_type_img:
                    case R.id.layout_ogtag_thumb_type_img:
                    case R.id.layout_ogtag_click:
                        clickListener.onClick(v);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void setImgLink(final String tagThumbnailUrl, String imageListType, String refererUrl) {
        // The work is posted to this view's message queue, so it runs later on the UI thread. By
        // then the view may have been destroyed, which is why imgTag is checked inside the
        // runnable.
        post(new Runnable() {
            @Override
            public void run() {
                if(imgTag == null) {
                    return;
                }
                // Each call creates a new ImageLoader over the shared request queue, with a bitmap
                // cache tied to the OGTAG_CACHE path.
                mImageLoader = new ImageLoader(BaseApplication.mRequestQueue, new ImageLoaderBitmapCache(OGTagUtils.OGTAG_CACHE));
                imgTag.setImageUrl(tagThumbnailUrl, mImageLoader);
            }
        });

    }

    public void setImgVideoOption() {
        imgTag.setColorFilter(0x64000000);
        imgVideo.setVisibility(View.VISIBLE);
    }

    public void setTxtTagTitle(String txtTagTitle) {
        // Null or empty text leaves the view's visibility and its earlier text as they were, so
        // the title is never hidden from here. The description setter below works the same way.
        if (txtTagTitle != null && !txtTagTitle.isEmpty()) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(txtTagTitle);
        }
    }

    public void setTxtTagDescription(String txtTagDescription) {
        if (txtTagDescription != null && !txtTagDescription.isEmpty()) {
            txtDescription.setVisibility(View.VISIBLE);
            txtDescription.setText(txtTagDescription);
        }
    }

    public void setTxtTagDomain(String txtTagDomain) {
        txtDomain.setText(txtTagDomain);
    }

    public void setThumbnailInvisivle() {
        layoutImg.setVisibility(View.GONE);
    }

    /**
     * The thumbnail type gets a 96dp bottom area, 17dp left text padding, an 18sp title and a -4
     * px top margin. The other types get 93dp, 16sp and a 4 px margin. The list type also narrows
     * the left padding to 11dp, while the text type keeps 17dp.
     */
    public void changeViewFromThumbToOther(int type) {
        int height = (int) ScreenUtility.getPixelFromDP(96);
        int paddingLeft = (int) ScreenUtility.getPixelFromDP(17);
        float textSize = 18.0f;
        int topMargin = -4;

        if (type != OGTagUtils.OG_TAG_THUMB_TYPE_VIEW) {
            height = (int) ScreenUtility.getPixelFromDP(93);
            textSize = 16.0f;
            topMargin = 4;
            if (type == OGTagUtils.OG_TAG_LIST_TYPE_VIEW) {
                paddingLeft = (int) ScreenUtility.getPixelFromDP(11);
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutBelow.setLayoutParams(layoutParams);

        int padding = (int) ScreenUtility.getPixelFromDP(17);

        layoutTxt.setPadding(paddingLeft , 0, padding, 0);

        // The title's current params are copied so that its width and height are kept, and only
        // the top margin (in pixels) changes. They are then wrapped as LinearLayout params.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(txtTitle.getLayoutParams());
        marginLayoutParams.setMargins(0, topMargin, 0, 0);

        // A bare float is taken as sp units.
        txtTitle.setTextSize(textSize);
        txtTitle.setLayoutParams(new LinearLayout.LayoutParams(marginLayoutParams));

    }

    @Override
    public void onDragSelected() {
        // The overlay is as tall as the card measured at this moment. bringToFront is called after
        // addView so that it draws above the card's content.
        viewDimmed = new View(getContext());
        viewDimmed.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getMeasuredHeight()));
        viewDimmed.setBackgroundResource(R.color.shadow_white_opacity_80);
        addView(viewDimmed);
        viewDimmed.bringToFront();
    }

    @Override
    public void onDrop() {
        // Works whether or not an overlay is shown, since it only removes one that exists.
        if (viewDimmed != null) {
            removeView(viewDimmed);
            viewDimmed = null;
        }
    }

    @Override
    public void onDestroyView() {
        clickListener = null;
        if(imgTag != null) {
            imgTag.setImageDrawable(null);
            imgTag = null;
        }
        mImageLoader = null;
        layoutOGTag = null;
        layoutClickView = null;
        txtTitle = null;
        txtDescription = null;
        txtDomain = null;
        imgVideo = null;
        viewDimmed = null;
        // This deletes every file in the shared thumbnail cache directory, not only this card's
        // image.
        OGTagUtils.clearImageLoaderCache();
    }

    @Override
    public Bitmap onDragImageChanged(float v) {
        return null;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
