/*
 * A component that places a paragraph beside a wrapped image or quotation, arranged by a layout
 * string. Binding first shows and fills the view for the wrapped component's runtime class, then
 * binds the paragraph text and applies its style through a per-instance style helper. The focus
 * border is drawn only when the wrapped component is not a quotation.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEWrappingParagraphViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.rich.tools.SETextComponentStyleHelper;

/**
 * qte+text component
 */
public class SEWrappingParagraph extends SEViewComponent<SEWrappingParagraph> implements SEComponentTheme {
    /**
     * bindImageComponent compares these against the inherited layout value. The two outer layouts
     * stop the image from filling the width; any other value fills it, less the default side
     * padding.
     */
    public static final String LAYOUT_OUTER_LEFT = "outer-left";
    public static final String LAYOUT_OUTER_RIGHT = "outer-right";
    public static final String LAYOUT_INNER_LEFT = "inner-left";
    public static final String LAYOUT_INNER_RIGHT = "inner-right";
    public static final String LAYOUT_INNER_BIG_LEFT = "inner-big-left";
    public static final String LAYOUT_INNER_BIG_RIGHT = "inner-big-right";

    @SEComponentField(ctypes = SEParagraph.class, name = "paragraph", required = true)
    public SEComponentBase paragraph;

    /**
     * Parsed as either an image or a quotation; bindWrappedComponent handles only these two exact
     * classes.
     */
    @SEComponentField(ctypes = {SEImage.class, SEQuotation.class}, name = "wrapComp", required = true)
    public SEComponentBase wrapComp;

    @SEComponentField(ctypes = SEComponentStyle.class, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    private SETextComponentStyleHelper textComponentStyleHelper = new SETextComponentStyleHelper();

    public SEWrappingParagraph(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {

        final SEWrappingParagraphViewHolder vh = (SEWrappingParagraphViewHolder) viewHolder;

        bindWrappedComponent(vh);
        bindParagraph(vh);
    }

    /**
     * Matches the exact runtime class with equals, so a subclass of SEImage or SEQuotation would
     * have its view made visible but its content would not be bound.
     */
    private void bindWrappedComponent(SEWrappingParagraphViewHolder vh) {
        final Class<? extends SEComponentBase> wrapCompClass = getWrapCompField().getClass();

        vh.makeComponentViewVisible(wrapCompClass);

        if (wrapCompClass.equals(SEImage.class)) {
            SEImage seImage = (SEImage) getWrapCompField();
            bindImageComponent(vh, seImage);
        } else if (wrapCompClass.equals(SEQuotation.class)) {

            SEQuotation seQuotation = (SEQuotation) getWrapCompField();
            bindQuotationComponent(vh, seQuotation);
        }
    }

    private void bindQuotationComponent(SEWrappingParagraphViewHolder vh, SEQuotation seQuotation) {
        vh.quotationPresenter.setQuoteLayout(seQuotation.layout);
        vh.quotationPresenter.setStyle(seQuotation.getStyle(), seQuotation.getStyle().getThemeStyle(), seQuotation.layout);

        vh.quotationPresenter.getValueView().bindTo(seQuotation.getQuotationField());
    }

    /**
     * A malformed image path shows the error screen, hides the image and caption, and returns
     * before the represent state and the image are bound.
     */
    private void bindImageComponent(SEWrappingParagraphViewHolder vh, SEImage seImage) {
        /* 사진 파일 불가 */
        if (seImage.isMalformedPathImage()) {
            vh.errorScreen.setVisibility(View.VISIBLE);
            vh.imageView.setVisibility(View.GONE);
            vh.captionView.setVisibility(View.GONE);
            return;
        } else {
            vh.errorScreen.setVisibility(View.GONE);
            vh.imageView.setVisibility(View.VISIBLE);
        }

        // The represent and representable state is set on the holder before bindSEImage runs.
        vh.setRepresentImage(seImage.isRepresent());
        vh.setRepresentable(seImage.canBeRepresent());

        seImage.bindSEImage(vh.imageView, vh.captionView, vh.represent);

        if (LAYOUT_OUTER_LEFT.equals(layout) || LAYOUT_OUTER_RIGHT.equals(layout)) {
            vh.imageView.setFillWidth(false, 0, 0);
        } else {
            int sidePadding = SEViewHolderUtils.getDefaultSidePadding(super.context);
            vh.imageView.setFillWidth(true, sidePadding, 0);
        }

        // Runs after bindSEImage has filled the caption, so the caption view is shown only when it
        // ends up with text.
        vh.captionView.setVisibility(vh.captionView.getText() != null && vh.captionView.getText().length() != 0 ? View.VISIBLE : View.GONE);
    }

    private void bindParagraph(SEWrappingParagraphViewHolder vh) {

        // The paragraph value is bound before bindParagraph and before the style helper applies
        // the paragraph's style.
        vh.paragraph.bindTo(this.getParagraphField().getValue());
        vh.paragraph.bindParagraph(this);

        textComponentStyleHelper.setStyle(this.getParagraphField(), vh.paragraph);
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        // A null wrapComp fails instanceof, so the border is drawn.
        return !(wrapComp instanceof SEQuotation);
    }

    @Override
    protected SEField[] getFields() {
        // Order is wrapped component, paragraph, then style.
        return new SEField[]{this.getWrapCompField(), this.getParagraphField(), this.getComponentStyleField()};
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }

    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setWrapCompField(SEComponentBase wrapComp) {
        this.wrapComp = wrapComp;
        this.wrapComp.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEParagraph getParagraphField() {
        // Throws ClassCastException if the paragraph field holds something other than an
        // SEParagraph.
        return (SEParagraph) this.paragraph;
    }

    public void setParagraphField(SEComponentBase paragraph) {
        this.paragraph = paragraph;
        this.paragraph.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getComponentStyleField() {
        return this.componentStyle;
    }

    public SEComponentBase getWrapCompField() {
        return this.wrapComp;
    }
}
