/*
 * Renders a text sign to a bitmap at 12dp, optionally bold and underlined, inside a 10dp padding
 * margin. The unscaled size is the measured text plus that padding. It is recomputed whenever the
 * text, bold or underline changes, and getWidth and getHeight multiply it by the resize scale
 * inherited from SignParticle. The class also serves as a ScaleableTextSign, so its settings can
 * be read in from a TextSign or ScaleableTextSign, and its scale is the same value as the resize
 * scale. Colors do not affect the size, so their setters skip the recompute.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.sign;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.ParticleWithDatumPoint;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.ScaleableTextSign;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSign;

public class TextSignParticle extends SignParticle implements ScaleableTextSign {
    /**
     * This padding is applied on every side and is converted to pixels through ScreenUtils each
     * time it is used.
     */
    private static final int DEFAULT_PADDING_DP = 10;

    private String mText;

    private boolean mBold;

    private boolean mUnderline;

    /**
     * Unset, it is the int 0, which as an Android color is fully transparent.
     */
    private int mTextBgColor;

    private int mTextColor = Color.BLACK ;

    /**
     * Cached unscaled pixel size. These values stay 0 until non-null text has been measured.
     */
    private int mWidthWithoutResizing;

    private int mHeightWithoutResizing;

    public TextSignParticle(String signText) {
        setSignText(signText);
    }

    public TextSignParticle(TextSign textContext) {
        this.readFromTextSign(textContext);
    }

    public TextSignParticle(ScaleableTextSign scaleableTextSign) {
        this.readFromScaleableTextSign(scaleableTextSign);
    }

    @Override
    public Bitmap toBitmap() {

        TextPaint textPaint = createTextPaint();
        // The ascent is negative above the baseline, so it is negated to get a positive height.
        // For example, an ascent of -30 and a descent of 8 give a text height of 38.
        float ascent = -textPaint.ascent();
        final int textWidth = (int) textPaint.measureText(mText);
        final int textHeight = (int) (textPaint.descent() + ascent);
        final int padding = ScreenUtils.dpToPixel(DEFAULT_PADDING_DP);

        // Refreshing the size here makes the bitmap match the current text and style.
        initSizeWithoutResizing();

        Bitmap bitmap = Bitmap.createBitmap(mWidthWithoutResizing, mHeightWithoutResizing, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint textBgPaint = createBgPaint();

        // The background covers only the text box and leaves the padding transparent. For example,
        // with 20px padding and 100x38 text, the rect is (20,20)-(120,58) inside a 140x78 bitmap.
        canvas.drawRect(new Rect(padding, padding, padding + textWidth, padding + textHeight), textBgPaint);
        // The y argument is the baseline, so padding plus ascent puts the top of the glyphs at the
        // padding edge.
        canvas.drawText(mText, padding, padding + ascent, textPaint);

        return bitmap;
    }

    private TextPaint createTextPaint() {
        TextPaint textPaint = new TextPaint();

        textPaint.setAntiAlias(true);
        if (mBold) {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
        textPaint.setUnderlineText(mUnderline);
        textPaint.setColor(mTextColor);
        textPaint.bgColor = mTextBgColor;
        // Text is always drawn at this fixed size. The resize scale affects only the reported
        // width and height, not the rendered bitmap.
        textPaint.setTextSize(ScreenUtils.dpToPixel(12));
        return textPaint;
    }

    private Paint createBgPaint() {
        Paint paint = new Paint();
        paint.setColor(mTextBgColor);
        return paint;
    }

    @Override
    public int getWidth() {
        // Casting truncates. For example, 140 times 1.5 gives 210, while 140 times 0.33 gives
        // 46.2, which becomes 46.
        return (int) (mWidthWithoutResizing * getScaleByResize());
    }

    @Override
    public int getHeight() {
        return (int) (mHeightWithoutResizing * getScaleByResize());
    }

    private void initSizeWithoutResizing() {
        // With null text, the previously computed size is kept.
        if (mText == null) {
            return;
        }

        TextPaint textPaint = createTextPaint();
        final int padding = ScreenUtils.dpToPixel(DEFAULT_PADDING_DP);
        mWidthWithoutResizing = (int) textPaint.measureText(mText);
        mWidthWithoutResizing += padding * 2;
        // Descent minus ascent is the line height. It matches textHeight in toBitmap, so the
        // padded background rect fits the bitmap exactly.
        mHeightWithoutResizing = (int) (textPaint.descent() - textPaint.ascent());
        mHeightWithoutResizing += padding * 2;
    }

    @Override
    public ParticleWithDatumPoint copy() {
        // The constructor measures the text before bold and underline are copied, and each of
        // those setters then measures it again.
        TextSignParticle copy = new TextSignParticle(mText);
        copy.setLocation(this.getLocation(), this.getHorizontalCriterion(), this.getVerticalCriterion());
        copy.setBold(this.isBold());
        copy.setUnderline(this.isUnderlined());
        copy.setSignTextColor(this.getSignTextColor());
        copy.setSignBackgroundColor(this.getSignBackgroundColor());
        copy.setScaleByResize(this.getScaleByResize());

        return copy;
    }

    @Override
    public void setSignText(String text) {
        this.mText = text;
        // The size depends on text, bold and underline, so each of these setters remeasures.
        initSizeWithoutResizing();
    }

    @Override
    public void setBold(boolean isBold) {
        this.mBold = isBold;
        initSizeWithoutResizing();
    }

    @Override
    public void setUnderline(boolean isUnderline) {
        this.mUnderline = isUnderline;
        initSizeWithoutResizing();
    }

    @Override
    public void readFromTextSign(TextSign textContext) {
        this.setSignText(textContext.getSignText());
        this.setBold(textContext.isBold());
        this.setUnderline(textContext.isUnderlined());
        this.setSignTextColor(textContext.getSignTextColor());
        this.setSignBackgroundColor(textContext.getSignBackgroundColor());
    }

    @Override
    public void readFromScaleableTextSign(ScaleableTextSign scaleableTextSign) {
        this.readFromTextSign(scaleableTextSign);

        // A non-positive scale is ignored, which leaves the current scale in place (1.0 on a new
        // particle).
        if (scaleableTextSign.getScale() > 0)
            this.setScale(scaleableTextSign.getScale());

    }

    @Override
    public void setScale(float newScale) {
        // The scale is stored as SignParticle's resize scale, so getScale and getScaleByResize
        // always return the same value.
        super.setScaleByResize(newScale);
    }

    @Override
    public float getScale() {
        return getScaleByResize();
    }

    @Override
    public int getWidthWithoutResizing() {
        return mWidthWithoutResizing;
    }

    @Override
    public int getHeightWithoutResizing() {
        return mHeightWithoutResizing;
    }

    @Override
    public int getSignBackgroundColor() {
        return mTextBgColor;
    }

    @Override
    public String getSignText() {
        return mText;
    }

    @Override
    public int getSignTextColor() {
        return mTextColor;
    }

    @Override
    public boolean isBold() {
        return mBold;
    }

    @Override
    public boolean isUnderlined() {
        return mUnderline;
    }

    @Override
    public void setSignBackgroundColor(int bgColor) {
        this.mTextBgColor = bgColor;
    }

    @Override
    public void setSignTextColor(int textColor) {
        this.mTextColor = textColor;
    }
}
