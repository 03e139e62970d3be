/*
 * Holds a strip of three image slots, each with its own wrap, error screen and represent label,
 * above a caption edit text. The indexed wraps and images are returned in the same slot order 1–3,
 * and arrangeImages passes that pairing to the base class's arrangeImagesByRatio. Item extraction
 * is enabled only in normal editor mode. The focus callbacks keep the images visible and show or
 * hide the caption.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEImageStripDraggable;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEImageStripViewHolderBase;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.GifIconEnableView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEImageStripViewHolder extends SEImageStripViewHolderBase
implements SEImageStripDraggable, SEFocusableViewHolder {
    public LinearLayout imageLayout;
    public SEImageView imageView1, imageView2, imageView3;
    public SEEditText captionView;
    public View errorView1, errorView2, errorView3;
    public RelativeLayout imageWrap1, imageWrap2, imageWrap3;
    public TextView represent1, represent2, represent3;

    public SEImageStripViewHolder(View view) {
        super(view);
        imageLayout = view.findViewById(R.id.imageLayout);
        imageView1 = view.findViewById(R.id.image1);
        imageView2 = view.findViewById(R.id.image2);
        imageView3 = view.findViewById(R.id.image3);
        captionView = view.findViewById(R.id.caption);
        errorView1 = view.findViewById(R.id.error_screen1);
        errorView2 = view.findViewById(R.id.error_screen2);
        errorView3 = view.findViewById(R.id.error_screen3);
        imageWrap1 = view.findViewById(R.id.imageWrap1);
        imageWrap2 = view.findViewById(R.id.imageWrap2);
        imageWrap3 = view.findViewById(R.id.imageWrap3);
        represent1 = view.findViewById(R.id.represent1);
        represent2 = view.findViewById(R.id.represent2);
        represent3 = view.findViewById(R.id.represent3);

        // Each slot turns on its GIF icon only if its view implements GifIconEnableView.
        if(imageView1 instanceof GifIconEnableView) {
            imageView1.setGifIconEnable();
        }
        if(imageView2 instanceof GifIconEnableView) {
            imageView2.setGifIconEnable();
        }
        if(imageView3 instanceof GifIconEnableView) {
            imageView3.setGifIconEnable();
        }
    }

    /**
     * The wraps and images must line up index by index, slot 1 to slot 3, because
     * arrangeImagesByRatio receives them as two parallel arrays together with the imageLayout id
     * and the available width.
     */
    @Override
    public void arrangeImages(int layoutWidth){
        RelativeLayout[] extractableImageWraps = {
                imageWrap1,
                imageWrap2,
                imageWrap3
        };

        arrangeImagesByRatio(extractableImageWraps, allIndexedExtractableImages(), R.id.imageLayout, layoutWidth);
    }

    /**
     * True only in normal editor mode, so extraction is off in card mode.
     */
    @Override
    public boolean isSupportExtractItem() {
        return SEUtils.editorMode(itemView.getContext()) == SEEditorMode.Mode.normal;
    }

    /**
     * The focus border is the union of all three image wraps and the caption, measured against
     * itemView.
     */
    @Override
    public Rect determineFocusedBorderArea(boolean retrievedFromParent) {
        View[] viewAr = new View[]{
                imageWrap1,
                imageWrap2,
                imageWrap3,
                captionView
        };
        return SEViewHolderUtils.getUnionRect(itemView, viewAr);
    }

    @Override
    public void onBindFocusedState() {
        imageLayout.setVisibility(View.VISIBLE);
        captionView.setVisibility(View.VISIBLE);
    }

    /**
     * Images stay visible. The caption is shown only when visibleWholeView is true, otherwise it
     * is GONE.
     */
    @Override
    public void onBindUnFocusedState(boolean visibleWholeView) {
        imageLayout.setVisibility(View.VISIBLE);
        captionView.setVisibility(visibleWholeView ? View.VISIBLE : View.GONE);
    }

    /**
     * A focused caption gives the text toolbar; otherwise the strip menu.
     */
    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        if (captionView.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT;
        }
        return SEToolbarMenuType.MENU_STRIP;
    }

    /**
     * New array on each call, in slot order 1–3, matching allIndexedExtractableImages.
     */
    @Override
    public RelativeLayout[] allIndexedExtractableImageWraps() {
        return new RelativeLayout[] { imageWrap1, imageWrap2, imageWrap3 };
    }

    @Override
    public SEImageView[] allIndexedExtractableImages() {
        return new SEImageView[] { imageView1, imageView2, imageView3 };
    }

    /**
     * Only the caption is editable.
     */
    @Override
    public SEEditText[] getEditTexts() {
        return new SEEditText[] { captionView };
    }
}
