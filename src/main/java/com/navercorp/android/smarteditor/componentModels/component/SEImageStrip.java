/*
 * Models an editor component that lays two or three images side by side under one shared caption,
 * and binds it to an image-strip view holder. Images enter through mergeImage, or through
 * createFromTwoImages, which starts from a default resource and empties it first. They leave
 * through extractImage. Each merge or rearrangement makes this strip the owner of the image's URL
 * field, and each merge recomputes the caption. parse rejects a stored image list outside two to
 * three entries, and toJson rewrites every image's width ratio as a percentage before serializing.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEExpandableComponent;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEImageStripViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEImageStripViewHolderBase;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEImageView;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SEImageStrip extends SEViewComponent<SEImageStrip> implements SEExpandableComponent, SEComponentTheme {
    /**
     * Upper bound checked by canMergeMore and by parse; onBindViewHolder has exactly three image
     * slots to fill.
     */
    private static final int MAX_IMAGE_COUNT = 3;
    @SEComponentField(name = "components", required = true)
    public SEComponentArrayField<SEImage> components;
    @SEComponentField(name = "caption", required = false)
    public SEStringField caption;
    @SEComponentField(ctypes = SEComponentStyle.class, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    public SEImageStrip(Context context) {
        super(context);
    }

    public static SEImageStrip createFromTwoImages(Context context, SEImage first, SEImage second, boolean firstSelected) throws TooManyImagesException, JSONException {
        SEImageStrip result = (SEImageStrip) SEComponentBase.createNonFieldComponentFromResource(context, R.raw.se_default_image_strip);
        // Drops whatever images the default resource carried, so the limit check in mergeImage
        // starts from zero.
        result.getComponentsField().modifier().clear();

        // The second image is appended before the first. With firstSelected false the list ends as
        // [second, first]; with it true the first is inserted at index 0, giving [first, second].
        result.mergeImage(second, false);
        result.mergeImage(first, firstSelected);

        return result;
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{caption, components, componentStyle};
    }

    public SEImage extractImage(Context context, int selectedIndex) throws JSONException {
        // Fires for zero or one image. With two images, extraction leaves a single image behind.
        if (getComponentsField().size() <= 1)
            throw new AssertionError("Can not extract image from collage (Logical Error)");

        SEImage selected = (SEImage) getComponentsField().modifier().remove(selectedIndex);
        // An image with no alignment of its own gets one from determineAlignByWidth before it is
        // returned.
        if (selected.getStyle().getAlign() == null) {
            selected.determineAlignByWidth(context);
        }

        return selected;
    }

    public boolean canMergeMore() {
        // For example, two images give true and three give false.
        return getComponentsField().size() < MAX_IMAGE_COUNT;
    }

    // return index of inserted image.
    public int mergeImage(SEImage selected, boolean moveToFirst) throws TooManyImagesException, JSONException {
        // Nothing is added once three images are present; the exception carries the limit of 3.
        if (!canMergeMore()) {
            throw new TooManyImagesException(MAX_IMAGE_COUNT);
        }

        int index;
        // The returned index is 0 for a front insert. Otherwise it is the new last position; for
        // example, appending to two images gives index 2.
        if (moveToFirst) {
            getComponentsField().modifier().add(0, selected);
            index = 0;
        } else {
            getComponentsField().modifier().add(selected);
            index = getComponentsField().size() - 1;
        }

        // Points the image's URL field back at this strip, as rearrangeImage also does.
        selected.getImageUrlField().ownerViewComponent = this;

        // Recomputed on every merge. The strip's own non-empty caption is kept, otherwise the
        // merged image's caption is used, otherwise null.
        getCaptionField().setFieldValue(selectiveCaption(selected));

        return index;
    }

    // return changed index of image
    public int rearrangeImage(int index, boolean moveToFirst) {
        // The image count is unchanged, so no limit check is needed. For example, [A,B,C] with
        // index 2 and moveToFirst gives [C,A,B] and returns 0; index 0 without it gives [B,C,A]
        // and returns 2.
        SEImage selected = (SEImage) getComponentsField().modifier().remove(index);
        if (moveToFirst) {
            getComponentsField().modifier().add(0, selected);
        } else {
            getComponentsField().modifier().add(selected);
        }

        selected.getImageUrlField().ownerViewComponent = this;

        return getComponentsField().indexOf(selected);
    }

    public String selectiveCaption(SEImage selected) {
        // choose caption of collage. if it is empty, choose caption of image
        if (getCaptionField().isNull() || getCaptionField().fieldValue().isEmpty()) {
            // Null and empty text are treated alike, and null rather than "" is returned when
            // neither caption has text.
            if (selected.getCaptionField().isNull() || selected.getCaptionField().fieldValue().isEmpty()) {
                return null;
            } else {
                return selected.getCaptionField().fieldValue();
            }
        } else {
            return getCaptionField().fieldValue();
        }
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    @Override
    public boolean determineShouldBeExpanded() {
        // Stays expanded while focused or while the caption has text, even after focus leaves.
        return isFocused ||
                !(getCaptionField().isNull() || getCaptionField().fieldValue().isEmpty());
    }

    public int getImageCount() {
        return getComponentsField().size();
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder vh) {
        SEImageStripViewHolder holder = (SEImageStripViewHolder) vh;

        holder.captionView.bindTo(getCaptionField());

        // All three labels are hidden first, so a recycled holder keeps no label from an earlier
        // bind. Below, each label is shown only when its image's represent flag is true, with null
        // counted as false.
        holder.represent1.setVisibility(View.GONE);
        holder.represent2.setVisibility(View.GONE);
        holder.represent3.setVisibility(View.GONE);
        // Slots 1 and 2 are filled only for two or more images. Below two, all three wraps are
        // hidden.
        if (getComponentsField().size() >= 2) {
            bindToImage(0, holder.imageView1, holder.errorView1);
            bindToImage(1, holder.imageView2, holder.errorView2);

            holder.represent1.setTextColor(getOwnerDocument().style().getRepresentTextColor());
            holder.represent1.setBackgroundColor(getOwnerDocument().style().getRepresentTextBackgroundColor());
            holder.represent1.setVisibility(image(0).getRepresentField().nullAsFalse() ? View.VISIBLE : View.GONE);

            holder.represent2.setTextColor(getOwnerDocument().style().getRepresentTextColor());
            holder.represent2.setBackgroundColor(getOwnerDocument().style().getRepresentTextBackgroundColor());
            holder.represent2.setVisibility(image(1).getRepresentField().nullAsFalse() ? View.VISIBLE : View.GONE);

            holder.imageWrap1.setVisibility(View.VISIBLE);
            holder.imageWrap2.setVisibility(View.VISIBLE);
        } else {
            holder.imageWrap1.setVisibility(View.GONE);
            holder.imageWrap2.setVisibility(View.GONE);
            holder.imageWrap3.setVisibility(View.GONE);
        }
        // The third slot is shown only when a third image exists.
        if (getComponentsField().size() >= 3) {
            bindToImage(2, holder.imageView3, holder.errorView3);

            holder.represent3.setTextColor(getOwnerDocument().style().getRepresentTextColor());
            holder.represent3.setBackgroundColor(getOwnerDocument().style().getRepresentTextBackgroundColor());
            holder.represent3.setVisibility(image(2).getRepresentField().nullAsFalse() ? View.VISIBLE : View.GONE);

            holder.imageWrap3.setVisibility(View.VISIBLE);
        } else {
            holder.imageWrap3.setVisibility(View.GONE);
        }

        // Color.parseColor throws IllegalArgumentException if the style's font color string cannot
        // be parsed.
        holder.captionView.setTextColor(Color.parseColor(getStyle().getFontColor()));
        holder.captionView.forceToSetHintTextColor(themeStyle()._theme_textHintColor.asColor());

        int padding = 0;
        // Only justify alignment adds the default side padding. Extend, pageFull, any other value
        // and a null alignment all leave it at 0. Calling equals on the constant keeps a null
        // alignment from throwing.
        if (Alignment.justify.value.equals(getStyle().getAlign())) {
            padding = SEViewHolderUtils.getDefaultSidePadding(context);
        } else if (Alignment.extend.value.equals(getStyle().getAlign())) {
        } else if (Alignment.pageFull.value.equals(getStyle().getAlign())) {
        }
        holder.itemView.setPadding(padding, 0, padding, 0);

        // Receives the same side padding applied to the item view.
        holder.arrangeImages(padding);
        int imageDividerPadding = SEViewHolderUtils.getDefaultDividerPadding(context);
        // With two images the gap goes on their inner sides; with three the middle wrap gets it on
        // both sides. Any other count sets no divider padding.
        switch (getComponentsField().size()) {
            case 2:
                holder.imageWrap1.setPadding(0, 0, imageDividerPadding, 0);
                holder.imageWrap2.setPadding(imageDividerPadding, 0, 0, 0);
                break;
            case 3:
                holder.imageWrap1.setPadding(0, 0, imageDividerPadding, 0);
                holder.imageWrap2.setPadding(imageDividerPadding, 0, imageDividerPadding, 0);
                holder.imageWrap3.setPadding(imageDividerPadding, 0, 0, 0);
                break;
        }
    }

    private void bindToImage(int pos, SEImageView imageView, View errorView) {
        final SEImage image = getComponentsField().get(pos);
        imageView.bindTo(image.getImageUrlField());
        // The error overlay is toggled on every bind, so a recycled view does not keep a stale
        // overlay.
        if (image.isMalformedPathImage()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    private SEImage image(int pos) {
        return getComponentsField().get(pos);
    }

    @Override
    public SEImageStrip parse(Context context, JSONObject jsonObject) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        SEImageStrip ret = super.parse(context, jsonObject);

        // These bounds match the two-image minimum that extractImage asserts and the three slots
        // onBindViewHolder fills.
        if (ret.getComponentsField().size() <= 1) {
            // count of images <= 1, so it is not VALID image strip, but single image.
            throw new SEUnknownComponentException("ImageStrip count of images <= 1");
        }
        if (ret.getComponentsField().size() > MAX_IMAGE_COUNT) {
            // count of images > MAX_IMAGE_COUNT
            throw new SEUnknownComponentException("ImageStrip count of images > MAX_IMAGE_COUNT");
        }

        return ret;
    }

    @Override
    public JSONObject toJson(boolean appendNull) throws JSONException, SEFieldParseException {
        // Calculate ratio for each image
        {
            // Collects each image's stored width and height. calcRatios fills one ratio per image
            // and returns their sum.
            ArrayList<Point> libPairs = new ArrayList<>();
            for (int i = 0; i < getComponentsField().size(); ++i) {
                libPairs.add(new Point(
                        getComponentsField().get(i).getImageUrlField().getWidth(),
                        getComponentsField().get(i).getImageUrlField().getHeight()
                ));
            }

            ArrayList<Float> ratios = new ArrayList<>();
            float totalRatio = SEImageStripViewHolderBase.calcRatios(libPairs, ratios);

            // Guards the index-by-index pairing of images and ratios below.
            if (getComponentsField().size() != ratios.size()) {
                throw new AssertionError("Logical Error");
            }

            // With no image size known the sum is 0, and the ratios are left as they were.
            for (int i = 0; totalRatio > 0 && i < getComponentsField().size(); ++i) {
                // Stored as a share of 100. For example, if calcRatios gives 1.5 and 0.5 with a
                // total of 2.0, the width ratios become 75 and 25. Serializing therefore also
                // changes these fields on the live images.
                getComponentsField().get(i).getWidthRatioField().setFieldValue(((ratios.get(i) / totalRatio) * 100f));
            }
        }

        return super.toJson(appendNull);
    }

    /**
     * Each setter replaces the field, makes this strip its owner and reports the change. A null
     * argument throws NullPointerException at setOwnerComponent.
     */
    public void setCaptionField(SEStringField caption) {
        this.caption = caption;
        caption.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setComponentsField(SEComponentArrayField<SEImage> components) {
        this.components = components;
        components.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEStringField getCaptionField() {
        return caption;
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEComponentArrayField<SEImage> getComponentsField() {
        return components;
    }

    /**
     * An inner, non-static class, so each instance is tied to an SEImageStrip; mergeImage passes
     * MAX_IMAGE_COUNT as the limit.
     */
    public class TooManyImagesException extends Exception {
        public int limitImageCount;

        public TooManyImagesException(int limitImageCount) {
            this.limitImageCount = limitImageCount;
        }
    }
}
