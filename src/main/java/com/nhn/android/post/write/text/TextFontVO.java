/*
 * Carries one font choice for the picker: the drawable shown for it, its family name, and the
 * Korean name that PostEditorFontTypeController.get uses as the map key.
 */
package com.nhn.android.post.write.text;

public class TextFontVO {

    private int drawableResourceId;
    private String fontFamily;
    private String koreanFontFamily;

    public int getDrawableResourceId() {
        return drawableResourceId;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getKoreanFontFamily() {
        return koreanFontFamily;
    }

    public void setDrawableResourceId(int drawableResourceId) {
        this.drawableResourceId = drawableResourceId;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setKoreanFontFamily(String koreanFontFamily) {
        this.koreanFontFamily = koreanFontFamily;
    }
}
