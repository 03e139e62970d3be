/*
 * Builds an anniversary block by inflating a fixed layout into this LinearLayout and exposing
 * setters that push text, colors and images into its child views. init runs from every
 * constructor, so the child references are set before any setter is called. The setters are
 * independent and may be called in any order; the season color is applied as the background of the
 * since-date text.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.utils.SEUtils;

/**
 * SE Component - Anniversary Section
 */
public class SEAnniversarySectionView extends LinearLayout{

    SENetworkImageView mThumbnail;
    ImageView mSeasonImage;
    TextView mSinceDate;
    TextView mTitle;
    TextView mContent;
    TextView mLinkedPageTitle;

    public SEAnniversarySectionView(Context context) {
        super(context);
        init();
    }

    public SEAnniversarySectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SEAnniversarySectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the parent attaches the layout's views directly, so findViewById
        // below searches them.
        inflate(getContext(), R.layout.se_component_anniversary_section, this);

        mThumbnail = (SENetworkImageView) findViewById(R.id.thumbnail);
        mSeasonImage = (ImageView) findViewById(R.id.seasonImage);
        mSinceDate = (TextView) findViewById(R.id.sinceDate);
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mLinkedPageTitle = (TextView) findViewById(R.id.linkedPageTitle);
    }

    public void setThumbnail(SEThumbnail thumbnail) {
        // Fixes the thumbnail height at 200dp before binding, overwriting any height from the
        // layout.
        ViewGroup.LayoutParams params = mThumbnail.getLayoutParams();
        params.height = SEUtils.dpToPixel(200F, getContext());
        mThumbnail.setLayoutParams(params);

        mThumbnail.bindTo(thumbnail.getImageUrlField());
    }

    public void setSinceDate(String sinceDate){
        mSinceDate.setText(sinceDate);
    }

    public void setSeasonImage(int seasonDrawableResId) {
        mSeasonImage.setImageResource(seasonDrawableResId);
    }

    public void setSeasonColor(int seasonColor) {
        mSinceDate.setBackgroundColor(seasonColor);
    }

    public void setSeasonColorById(int seasonColorId) {
        // Resolves a color resource id to a color value for this view's context.
        int color = ContextCompat.getColor(getContext(), seasonColorId);
        setSeasonColor(color);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content){
        // The content view is made visible whenever content is set; no setter in this class hides
        // it again.
        mContent.setVisibility(VISIBLE);
        mContent.setText(content);
    }

    public void setLinkedPageTitle(String linkedPageTitle) {
        mLinkedPageTitle.setText(linkedPageTitle);
    }
}
