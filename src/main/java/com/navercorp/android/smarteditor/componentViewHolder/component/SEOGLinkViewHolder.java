/*
 * Shows a link preview card with three parts: a thumbnail area with an optional video play button,
 * a text area with title, description and domain, and a themed background wrapper. onBind passes
 * each text field through a protected setter that hides empty values and that subclasses can
 * override. It then decides whether the thumbnail area shows, applies the theme's caption colors
 * and background, and aligns the card in its parent. The views are looked up once in the
 * constructor and reused on every bind.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SENetworkImageView;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEOGLinkViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {

    public ViewGroup imageVideoViewGroup;
    public ViewGroup textViewGroup;
    public ViewGroup rl_wrapper;

    public SENetworkImageView thumbnailView;

    public Button btnVideo;
    public TextView titleView;
    public TextView descView;
    public TextView linkView;

    /**
     * Holds the same view that is passed to super, kept as its own field.
     */
    public View itemView;

    public SEOGLinkViewHolder(View itemView) {

        super(itemView);

        this.itemView = itemView;

        imageVideoViewGroup = itemView.findViewById(R.id.rl_default_style);
        // The thumbnail and play button are searched only under the image group, and the text
        // views only under the text group. Those ids must therefore sit inside their own group.
        thumbnailView = imageVideoViewGroup.findViewById(R.id.thumbnail);
        btnVideo = imageVideoViewGroup.findViewById(R.id.btn_video_play);

        textViewGroup = itemView.findViewById(R.id.ll_oglink_text_default_style);
        titleView = textViewGroup.findViewById(R.id.title);
        descView = textViewGroup.findViewById(R.id.desc);
        linkView = textViewGroup.findViewById(R.id.link);

        rl_wrapper = itemView.findViewById(R.id.rl_wrapper);

    }

    @Override
    public Rect determineFocusedBorderArea(boolean showsAllArea) {
        return SEViewHolderUtils.getUnionRect(itemView, imageVideoViewGroup, textViewGroup, rl_wrapper);
    }

    public void onBind(Context context, SEOGLink SEOGLink) {
        setTitle(SEOGLink.getTitleField().fieldValue());
        setLink(SEOGLink.getDomainField().fieldValue());
        setDescription(SEOGLink.getDescField().fieldValue());

        setThumbnailView(SEOGLink);

        SEComponentThemeStyle themeStyle = SEOGLink.getStyle().getThemeStyle();
        titleView.setTextColor(themeStyle._oglink_firstCaptionColor.asColor());
        descView.setTextColor(themeStyle._oglink_secondCaptionColor.asColor());

        // The background is resolved by SEUtils.getThemeResource from a fixed name prefix plus the
        // theme's background value. After that, the wrapper's parent, which must be a
        // LinearLayout, gets the gravity mapped from the model's alignment.
        rl_wrapper.setBackgroundResource(SEUtils.getThemeResource("se_img_ogbg", themeStyle._material_bg_img.fieldValue(), context));

        ((LinearLayout) rl_wrapper.getParent()).setGravity(
                SEComponentGravity.getGravity(SEOGLink.getStyle().getAlign()).androidGravity);

    }

    protected void setTitle(String title) {
        // Empty or null text hides the view. The text is set either way.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * Subclasses can override this. The shopping subclass passes a fixed label to super, so the
     * empty-hides rule applies to whatever string reaches this method.
     */
    protected void setLink(String link) {
        linkView.setVisibility(TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE);
        linkView.setText(link);
    }

    protected void setDescription(String desc) {
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        descView.setText(desc);
    }

    private void setThumbnailView(SEOGLink SEOGLink) {

        // A missing thumbnail, or one of another type, hides the whole image area.
        if (SEOGLink.getThumbnailField() instanceof SEThumbnail == false) {
            imageVideoViewGroup.setVisibility(View.GONE);
        } else {
            SEThumbnail thumbnail = (SEThumbnail) SEOGLink.getThumbnailField();

            // The image shows only for the "default" layout style. Any other style hides the area
            // even when a thumbnail exists.
            if (SEOGLink.getLayoutStyle().equals("default") && thumbnail != null) {
                imageVideoViewGroup.setVisibility(View.VISIBLE);
                thumbnailView.bindTo(thumbnail.getImageUrlField());

                // For video links, the image gets a black color filter at alpha 230 of 255 and the
                // play button is shown. Otherwise the filter is cleared, alpha goes back to 255
                // and the button is hidden. A reused holder would otherwise keep the previous
                // bind's video look.
                if(SEOGLink.getIsVideoField().fieldValue().equals(true)) {
                    thumbnailView.setColorFilter(thumbnailView.getResources().getColor(R.color.black));
                    thumbnailView.setAlpha(230);
                    btnVideo.setVisibility(android.view.View.VISIBLE);
                } else {
                    thumbnailView.clearColorFilter();
                    thumbnailView.setAlpha(255);
                    btnVideo.setVisibility(android.view.View.GONE);
                }

            } else {
                imageVideoViewGroup.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_OGTAG;
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean removed) {

    }

    @Override
    public SEEditText[] getEditTexts() {
        // A link card has no editable text.
        return new SEEditText[0];
    }

}
