/*
 * Holds one set of text formatting values (bold, italic, underline, strike, size, colors,
 * alignment, typeface and link URL) as a plain mutable bean. The constructor calls init, so a new
 * instance starts from init's defaults rather than from the field initializers. init can be called
 * again later to reset an instance in place.
 */
package com.nhn.android.posteditor.rich;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

public class PostEditorSpanInfo {
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    boolean bold = false;
    boolean italic = false;
    boolean underline = false;
    boolean strike = false;
    /**
     * The initializers here are overwritten by init in the constructor; fontSize, for example,
     * ends up 17, not 0.
     */
    int fontSize = 0;
    int gravity = 0;
    int foreColor = Color.BLACK;
    int backColor = 0;
    String url = null;
    PostEditorTypeface fontType = null;

    public PostEditorSpanInfo() {
        init();
    }

    /**
     * Resets every field; fontType gets a fresh PostEditorTypeface on each call, so a reset never
     * reuses the previous typeface object.
     */
    public void init() {
        bold = false;
        italic = false;
        underline = false;
        strike = false;
        fontSize = 17;
        foreColor = Color.BLACK;
        backColor = Color.TRANSPARENT;
        gravity = Gravity.LEFT;
        // Wraps Typeface.DEFAULT and uses its toString() as the family name.
        fontType = new PostEditorTypeface(Typeface.DEFAULT, Typeface.DEFAULT.toString());
        url = null;
    }

    @Override
    public String toString() {
        return "blod="+ bold+",italic=" + italic +",underline=" + underline + ",strike=" + strike + ",fontSize=" + fontSize +
                ",fontType=" + fontType + ",foreColor=" + foreColor +",backColor=" + backColor + ",url=" + url + ",gravity=" +
                gravity;
    }

    public int getBackColor() {
        return backColor;
    }

    public int getFontSize() {
        return fontSize;
    }
    public PostEditorTypeface getFontType() {
        return fontType;
    }

    public int getForeColor() {
        return foreColor;
    }

    public int getGravity() {
        return gravity;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isStrike() {
        return strike;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
    public void setFontType(PostEditorTypeface fontType) {
        this.fontType = fontType;
    }

    public void setForeColor(int foreColor) {
        this.foreColor = foreColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setStrike(boolean strike) {
        this.strike = strike;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
