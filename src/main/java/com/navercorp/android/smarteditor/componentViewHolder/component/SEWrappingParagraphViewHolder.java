/*
 * Binds a paragraph edit text beside one side component, either an image layout with caption,
 * error screen and represent label, or a quotation layout driven by a SEQuotationViewPresenter.
 * Both side layouts start GONE and makeComponentViewVisible shows one; the visible layout then
 * steers the focus border, the edit text list and the toolbar type. Splitting and styling both
 * report true only while the paragraph itself is focused. The represent setters only store flags
 * that the focus hooks read, so they take effect on the next focus binding.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.GifIconEnableView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEOGLinkEditText;
import com.navercorp.android.smarteditor.customview.SEWrappedImageView;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEWrappingParagraphViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder, SESplittableViewHolder, SETextStyleableViewHolder {
    public final View imageLayout;
    public final SEWrappedImageView imageView;
    public final SEEditText captionView;
    public final SEOGLinkEditText paragraph;
    public final View quotationLayout;
    public final LinearLayout paragraphLayout;
    public final TextView represent;
    /**
     * Read only when unfocused: chooses VISIBLE or INVISIBLE for the represent label, so a hidden
     * label keeps its space.
     */
    private boolean isRepresentImage = false;
    public final View errorScreen;
    public final SEQuotationViewPresenter quotationPresenter;
    /**
     * Master switch for the represent label; when false, both focus hooks force it GONE.
     */
    private boolean representable;

    public SEWrappingParagraphViewHolder(View itemView) {
        super(itemView);
        paragraphLayout = itemView.findViewById(R.id.paragraph_wrapper_layout);

        paragraph = itemView.findViewById(R.id.paragraph);

        imageLayout = itemView.findViewById(R.id.wrapping_image_layout);
        captionView = imageLayout.findViewById(R.id.caption);
        imageView = imageLayout.findViewById(R.id.image);

        errorScreen = imageLayout.findViewById(R.id.error_screen);

        // imageView is declared as SEWrappedImageView, so the gif icon is enabled only when the
        // found view also implements GifIconEnableView.
        if (imageView instanceof GifIconEnableView){
            imageView.setGifIconEnable();
        }

        represent = imageLayout.findViewById(R.id.represent);
        quotationLayout = itemView.findViewById(R.id.wrapping_quotation_layout);
        // The anonymous subclass sets the quotation's toolbar: the text toolbar while its value
        // view is focused, the wrapping-quotation menu otherwise.
        quotationPresenter = new SEQuotationViewPresenter(itemView) {
            @Override
            public SEToolbarMenuType getToolbarMenuType() {
                if (getValueView().isFocused()) {
                    return SEToolbarMenuType.TOOLBAR_TEXT;
                } else {
                    return SEToolbarMenuType.MENU_WRAPPING_PARAGRAPH_QUOTATION;
                }
            }
        };
        // Until makeComponentViewVisible runs, getCurrentShownLayout returns null for a fresh
        // holder.
        imageLayout.setVisibility(View.GONE);
        quotationLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the layout matching the model class and hides the other; the quotation branch also
     * hides errorScreen. Any other class, or null, leaves visibility unchanged.
     */
    public void makeComponentViewVisible(Class<? extends SEComponentBase> quotation) {
        if (SEImage.class.equals(quotation)) {
            imageLayout.setVisibility(View.VISIBLE);
            quotationLayout.setVisibility(View.GONE);
        } else if (SEQuotation.class.equals(quotation)) {
            quotationLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            errorScreen.setVisibility(View.GONE);
        }
    }

    @Nullable
    private View getCurrentShownLayout() {
        // The image layout is checked first, so if both were visible the image layout would be
        // returned.
        if (imageLayout.getVisibility() == View.VISIBLE) {
            return imageLayout;
        }

        if (quotationLayout.getVisibility() == View.VISIBLE) {
            return quotationLayout;
        }

        return null;
    }

    @SuppressLint("ResourceType")
    @Override
    public Rect determineFocusedBorderArea(boolean liveImageEnabled) {
        View[] views;
        // An empty view list is passed while the paragraph has focus or no side layout is shown.
        // Otherwise liveImageEnabled adds paragraphLayout to the side layout.
        if (paragraph.hasFocus() || getCurrentShownLayout() == null) {
            views = new View[0];
        } else {
            if (liveImageEnabled) {
                views = new View[]{
                        getCurrentShownLayout(), paragraphLayout
                };
            } else {
                views = new View[]{
                        getCurrentShownLayout()
                };
            }
        }
        return SEViewHolderUtils.getUnionRect(itemView, views);
    }

    @Override
    public void onBindFocusedState() {
        // 이미지가 없는 상태에서 포커스를 받게 되면...!
        // captionView를 insert 하지 않는다.
        if(imageLayout.getVisibility() == View.VISIBLE
                && errorScreen.getVisibility() != View.VISIBLE){
            captionView.setVisibility(View.VISIBLE);

    

            //이하 자판내리기 위한 강제 재성성 코드
            captionView.setEnabled(false);
            captionView.setEnabled(true);

            // While focused, representable alone decides; isRepresentImage is ignored here.
            if (representable) {
                this.represent.setVisibility(View.VISIBLE);
            }else{
                this.represent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindUnFocusedState(boolean liveImageEnabled) {
        if(imageLayout.getVisibility() == View.VISIBLE
                && errorScreen.getVisibility() != View.VISIBLE){
            // Example: liveImageEnabled false with caption "abc" stays VISIBLE, while an empty
            // caption goes GONE.
            boolean isCaptionVisible = captionView.getText() != null && !captionView.getText().toString().isEmpty();
            captionView.setVisibility((liveImageEnabled || isCaptionVisible) ? View.VISIBLE : View.GONE);

            if (representable) {
                this.represent.setVisibility(this.isRepresentImage ? View.VISIBLE : View.INVISIBLE);
            } else {
                this.represent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public SEEditText[] getEditTexts() {
        // The caption or quotation value comes first and the paragraph last; the paragraph is
        // included in every branch.
        if (imageLayout.getVisibility() == View.VISIBLE) {
            return new SEEditText[]{
                    captionView,
                    paragraph
            };
        } else if (quotationLayout.getVisibility() == View.VISIBLE) {
            return new SEEditText[]{
                    quotationPresenter.getValueView(),
                    paragraph
            };
        } else {
            return new SEEditText[]{
                    paragraph
            };
        }
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // Checks run in priority order: paragraph focus, caption focus, then which side layout is
        // shown; with no focus and no layout shown, the default toolbar is used.
        if (paragraph.hasFocus()) {
            return SEToolbarMenuType.TOOLBAR_TEXT_WRAPPING_PARAGRAPH;
        } else if (captionView.hasFocus()) {
            return SEToolbarMenuType.TOOLBAR_TEXT_WRAPPING_CAPTION;
        } else if (getCurrentShownLayout() == quotationLayout) {
            return SEToolbarMenuType.MENU_WRAPPING_PARAGRAPH_QUOTATION;
        } else if (getCurrentShownLayout() == imageLayout) {
            return SEToolbarMenuType.MENU_WRAPPING_PARAGRAPH_IMAGE;
        } else {
            return SEToolbarMenuType.TOOLBAR_DEFAULT;
        }
    }

    public boolean isParagraphFocus() {
        return paragraph.hasFocus();
    }

    @Override
    public boolean isSplittable() {
        return paragraph.isFocused();
    }

    @Override
    public boolean isTextStyleable() {
        return paragraph.isFocused();
    }

    @Override
    public void setGravity(SEComponentGravity gravity) {
        ((LinearLayout) paragraph.getParent()).setGravity(gravity.androidGravity);
        paragraph.setGravity(gravity.androidGravity);
    }

    @Override
    public SEEditText getSplittableText() {
        return paragraph;
    }

    @Override
    public SEEditText getStyleableEditText() {
        return paragraph;
    }

    /**
     * Stores the flag only; the represent label changes on the next onBindUnFocusedState.
     */
    public void setRepresentImage(boolean representImage) {
        this.isRepresentImage = representImage;
    }

    public void setRepresentable(boolean representable) {
        this.representable = representable;
    }
}
