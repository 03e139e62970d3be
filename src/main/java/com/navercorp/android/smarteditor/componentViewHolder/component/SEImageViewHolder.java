/*
 * Holds the views of one image item in a RecyclerView list and switches their visibility between
 * the focused and unfocused states. The error screen takes precedence: while it is visible, the
 * image, caption and represent label are hidden and alignment updates are skipped. The two
 * represent flags are set from outside through their setters and only take effect the next time a
 * focus state is bound. Alignment comes from an SEImageAlignTranslator built from the item's
 * style, which sets fill width, side padding and gravity, and then matches the caption width to
 * the image once layout has run.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEImageAlignTranslator;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEAlignmentViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.GifIconEnableView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEImageViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder, SEAlignmentViewHolder {
    public final SEImageView imageView;
    public final SEEditText captionView;
    public final View errorScreen;
    public final TextView represent;
    public final LinearLayout layout;
    public final RelativeLayout imageLayout;
    public final ImageView vr360;
    /**
     * Read only when representable is true and the item is unfocused: true shows the represent
     * label, false keeps it INVISIBLE so that it still takes up space.
     */
    private boolean isRepresentImage = false;
    /**
     * When false, the represent label is GONE in both focus states. When true, it is always
     * VISIBLE while the item is focused.
     */
    private boolean representable;

    public SEImageViewHolder(View rootView) {
        super(rootView);

        layout = rootView.findViewById(R.id.layout);
        imageLayout = rootView.findViewById(R.id.imageLayout);
        imageView = rootView.findViewById(R.id.image);
        captionView = rootView.findViewById(R.id.caption);
        represent = rootView.findViewById(R.id.represent);
        vr360 = rootView.findViewById(R.id.vr_icon);
        errorScreen = rootView.findViewById(R.id.error_screen);

        // The GIF icon is turned on only when the runtime class of the image view also implements
        // GifIconEnableView.
        if (imageView instanceof GifIconEnableView) {
            imageView.setGifIconEnable();
        }
    }

    /**
     * The border is the union of the error screen, image and caption, computed by
     * SEViewHolderUtils against itemView. isFocused does not change the area.
     */
    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        final View[] childViews = {errorScreen, imageView, captionView};

        return SEViewHolderUtils.getUnionRect(itemView, childViews);
    }

    @Override
    public void onBindFocusedState() {
        // An error screen wins over focus, so the image, caption and represent label are all
        // hidden.
        if(errorScreen.getVisibility() == View.VISIBLE){
            invisibleAll();
        }
        else {
            imageView.setVisibility(View.VISIBLE);
            captionView.setVisibility(View.VISIBLE);
            // Toggling enabled off and then on always leaves the caption enabled, whatever its
            // state was before.
            captionView.setEnabled(false);
            captionView.setEnabled(true);
            // While focused, a representable item shows the label whether or not it is the
            // represent image.
            if(representable) represent.setVisibility(View.VISIBLE);
            else represent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindUnFocusedState(boolean showCaption) {
        if(errorScreen.getVisibility() == View.VISIBLE){
            invisibleAll();
        }else {
            imageView.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so a hidden caption frees its space.
            captionView.setVisibility(showCaption ? View.VISIBLE : View.GONE);
            // INVISIBLE keeps the label's space reserved for a representable item that is not the
            // represent image, so the layout does not shift when it becomes one.
            if(representable) represent.setVisibility(isRepresentImage ? View.VISIBLE : View.INVISIBLE);
            else represent.setVisibility(View.GONE);
        }
    }

    /**
     * Uses GONE so the hidden views take no space. errorScreen and vr360 are left as they are.
     */
    private void invisibleAll(){
        imageView.setVisibility(View.GONE);
        captionView.setVisibility(View.GONE);
        represent.setVisibility(View.GONE);
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // Caption focus wins: the text toolbar is shown while the caption is being edited, and the
        // image menu otherwise.
        return captionView.isFocused() ? SEToolbarMenuType.TOOLBAR_TEXT : SEToolbarMenuType.MENU_IMAGE;
    }

    @Override
    public void updateAlignment(SEComponentTheme theme) {
        // Themes that are not SEImage are ignored, which leaves the current alignment in place.
        if(theme instanceof SEImage){
            updateAlign(((SEImage) theme).isWideImage(), new SEImageAlignTranslator(itemView.getContext(), theme.getStyle()).invoke());
        }
    }

    public void updateAlign(boolean isWideImage, SEImageAlignTranslator alignTranslator) {
        // While the error screen is shown, the image layout is left untouched.
        if(errorScreen.getVisibility() == View.VISIBLE) return;
        imageView.setFillWidth(alignTranslator.isMatchParentWidth(), alignTranslator.getSidePadding(), 0);
        imageView.requestLayout();
        // The same side padding goes to both the image fill width and the outer layout, so the
        // image and caption stay inset equally on both sides.
        layout.setPadding(alignTranslator.getSidePadding(), 0, alignTranslator.getSidePadding(), 0);
        imageLayout.setGravity(alignTranslator.getGravity());
        // A wide image always centers its caption. Other images give the caption the same gravity
        // as the image.
        captionView.setGravity(isWideImage ? Gravity.CENTER : alignTranslator.getGravity());

        //post is needed because it take time to update the view's size which captionView uses
        imageView.post(() -> {
            // A width of zero means the image has not been laid out yet, so the caption keeps its
            // previous width instead of shrinking to zero.
            if(imageView.getWidth() != 0) {
                captionView.setWidth(imageView.getWidth());
            }
        });
    }
    @Override
    public SEEditText[] getEditTexts() {
        // The caption is the only editable text in this item.
        return new SEEditText[]{captionView};
    }
    public void setRepresentImage(boolean representImage) {
        this.isRepresentImage = representImage;
    }
    public void setRepresentable(boolean representable) {
        this.representable = representable;
    }
}
