/*
 * Models a sticker component: a pack code and sequence number, an animated flag, a style, and an
 * original SEThumbnail that carries the image URL and display size. createNewSticker builds a
 * sticker from a picker's SelectSticker in four steps: it loads a default component from a raw
 * resource, copies the sticker data in, scales the reported size by a factor read from the URL's
 * type parameter, and installs a fresh thumbnail. Each setter records this component as the
 * field's owner and then reports the change. onBindViewHolder reads the original thumbnail back to
 * draw it.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEStickerViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.utils.SEUtils;

import sticker.naver.com.nsticker.ui.model.SelectSticker;

public class SESticker extends SEViewComponent<SESticker>
        implements SEComponentTheme {

    /**
     * Scale factors applied to the picker's reported width and height: LOW for the p75_75 and
     * pa75_75 types, HIGH (0.5) for p100_100 and pa100_100. Any other type keeps a factor of 1.
     */
    public static final float SIZE_PRODUCT_LOW = 0.667F;
    public static final float SIZE_PRODUCT_HIGH = (float) 1 / 2;

    /**
     * Optional; createNewSticker leaves it as loaded from the default resource.
     */
    @SEComponentField(name = "storedNo", required = false)
    public SENumberField storedNo;

    @SEComponentField(name = "componentStyle", ctypes = {SEComponentStyle.class},
            required = true)
    public SEComponentBase componentStyle;
    @SEComponentField(name = "packCode", required = true)
    public SEStringField packCode;
    @SEComponentField(name = "seq", required = true)
    public SENumberField seq;
    /**
     * Must hold an SEThumbnail for onBindViewHolder to draw anything. createNewSticker replaces
     * the default value with a freshly built thumbnail.
     */
    @SEComponentField(name = "original", ctypes = {SEThumbnail.class}, required = true)
    public SEComponentBase original;
    @SEComponentField(name = "animated", required = false)
    public SEBooleanField animated;

    /**
     * Type names matched against the text after "type=" in a sticker URL. Each pa variant is
     * treated the same as its p counterpart.
     */
    public static final String STICKER_THUMBNAIL_TYPE_LOW = "p75_75";
    public static final String STICKER_THUMBNAIL_TYPE_HIGH = "p100_100";
    public static final String STICKER_ANIMATED_THUMBNAIL_TYPE_LOW = "pa75_75";
    public static final String STICKER_ANIMATED_THUMBNAIL_TYPE_HIGH = "pa100_100";

    @Override
    protected SEField[] getFields() {
        return new SEField[]{storedNo, componentStyle, packCode, seq, original, animated};
    }

    public SESticker(Context context) {
        super(context);
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        SEStickerViewHolder seStickerViewHolder = (SEStickerViewHolder) holder;

        // Any other value, including null, leaves the holder untouched, alignment included.
        if (getOriginalField() instanceof SEThumbnail) {
            SEThumbnail originalField = (SEThumbnail) getOriginalField();

            seStickerViewHolder.imageView.bindTo(originalField.getImageUrlField());

            seStickerViewHolder.updateAlignment(this);
        }
    }

    public static class InvalidSticker extends Exception { }

    /**
     * Throws InvalidSticker when the scaled width or height truncates to zero or below.
     */
    public static SESticker createNewSticker(Context context, SelectSticker data) throws InvalidSticker {

        SESticker newSticker = (SESticker) SEComponentBase.createNonFieldComponentFromResource(context, R.raw.se_default_sticker);
        SEStringField packCodeField = newSticker.getPackCodeField();
        packCodeField.setFieldValue(data.getPackName());

        SENumberField seqField = newSticker.getSeqField();
        seqField.setFieldValue(data.getIndex());

        SEBooleanField animatedField = newSticker.getAnimated();
        animatedField.setFieldValue(data.isAnimated());

        String srcUrl = data.getImageUrl();
        String thumbnailType = "";

        // Only the segment after the first "?" is read, and its first five characters are dropped
        // on the assumption that it starts with "type=". For "x.png?type=p100_100", srcUrl becomes
        // "x.png" and thumbnailType becomes "p100_100". A URL without "?" keeps thumbnailType
        // empty, so the factor stays 1.
        if (srcUrl.contains("?")) {
            String[] spliced = srcUrl.split("\\?");
            srcUrl = spliced[0];
            String urlThumbnailSpec = spliced[1];
            thumbnailType = urlThumbnailSpec.substring("type=".length(), urlThumbnailSpec.length());
        }

        float widthRatio = 1;
        float heightRatio = 1;

        int dataWidth = data.getWidth();
        int dataHeight = data.getHeight();

        // Example: a 150x150 sticker of type p75_75 scales by 0.667 to (int) 100.05 = 100 on each
        // side. A 200x200 sticker of type p100_100 becomes 100x100.
        float ratioValue = 1;
        if (STICKER_THUMBNAIL_TYPE_HIGH.equals(thumbnailType) || STICKER_ANIMATED_THUMBNAIL_TYPE_HIGH.equals(thumbnailType)) {
            ratioValue = SIZE_PRODUCT_HIGH;
        } else if (STICKER_THUMBNAIL_TYPE_LOW.equals(thumbnailType) || STICKER_ANIMATED_THUMBNAIL_TYPE_LOW.equals(thumbnailType)) {
            ratioValue = SIZE_PRODUCT_LOW;
        }

        widthRatio = ratioValue;
        heightRatio = ratioValue;

        int editorWidth = (int) (dataWidth * widthRatio);
        int editorHeight = (int) (dataHeight * heightRatio);

        // A 1x1 sticker with factor 0.5 gives (int) 0.5 = 0 and is rejected, as is any zero or
        // negative reported size.
        if (editorWidth <= 0 || editorHeight <= 0) {
            throw new InvalidSticker();
        }

        // The thumbnail is built against the existing original field, then stored through
        // setOriginalField so that it gets this sticker as owner.
        SEThumbnail originalField = (SEThumbnail) SEComponentBase.createFieldComponentFromResource(context, R.raw.se_default_thumbnail, newSticker.getOriginalField());

        SEImageUrlFields imageUrlField = originalField.getImageUrlField();
        imageUrlField.getSrcField().setFieldValue(srcUrl);
        imageUrlField.getWidthField().setFieldValue(editorWidth);
        imageUrlField.getHeightField().setFieldValue(editorHeight);

        newSticker.setOriginalField(originalField);

        return newSticker;
    }

    /**
     * Picks between the two non-animated types by the density of the component's context; the
     * animated pa types are never returned here.
     */
    public String getProperThumbnailType() {
        String thumbnailType;
        if (SEUtils.isHighDensity(context)) {
            thumbnailType = STICKER_THUMBNAIL_TYPE_HIGH;
        } else {
            thumbnailType = STICKER_THUMBNAIL_TYPE_LOW;
        }
        return thumbnailType;
    }


    public void setStoredNoField(SENumberField field) {
        storedNo = field;

        updateSEField(field);
    }

    public void setComponentStyleField(SEComponentBase field) {
        componentStyle = field;

        updateSEField(field);
    }

    public void setPackCodeField(SEStringField field) {
        packCode = field;

        updateSEField(field);
    }

    public void setSeqField(SENumberField field) {
        seq = field;

        updateSEField(field);
    }

    public void setOriginalField(SEComponentBase field) {
        original = field;

        updateSEField(field);
    }

    public void setAnimated(SEBooleanField animated) {
        this.animated = animated;
        updateSEField(animated);
    }

    /**
     * Shared by every setter above: ownership is set first, then the change is reported. A null
     * field fails at setOwnerComponent after the member has already been replaced.
     */
    private void updateSEField(SEField field) {
        field.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEBooleanField getAnimated() {
        return animated;
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEComponentBase getOriginalField() {
        return original;
    }

    public SEStringField getPackCodeField() {
        return packCode;
    }

    public SENumberField getSeqField() {
        return seq;
    }

    public SENumberField getStoredNoField() {
        return storedNo;
    }

    /**
     * The cast relies on componentStyle holding an SEComponentStyle, the only type its annotation
     * lists.
     */
    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

}
