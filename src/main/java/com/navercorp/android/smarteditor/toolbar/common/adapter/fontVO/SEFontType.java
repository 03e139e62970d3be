/*
 * Lists five selectable fonts, each tying an asset path, a family name and a label resource
 * together. find turns a stored family name back into a constant and returns DEFAULT for blank or
 * unknown names.
 */
package com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO;

import com.navercorp.android.smarteditor.R;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public enum
SEFontType {
        DEFAULT         ("",                                       "sans-serif",           R.string.smarteditor_button_default_font),
        NANUMGOTHIC     ("fonts/NanumGothic.ttf",                  "nanumgothic",          R.string.smarteditor_button_nanumgothic),
        NANUMBARUNGOTHIC("fonts/NanumBarunGothic-Regular.ttf",     "nanumbarungothic",     R.string.smarteditor_button_nanumbarungothic),
        NANUMMYEONGJO   ("fonts/NanumMyeongjo.ttf",                "nanummyeongjo",        R.string.smarteditor_button_nanummyeongjo),
        NANUMSQUARE     ("fonts/NanumSquare.ttf",                  "nanumsquare",          R.string.smarteditor_button_nanumsquare);

    private String  path;
    private String  fontFamily;
    private int     resourceId;

    SEFontType(String path, String fontFamily, int resourceId) {
        this.path       = path;
        this.fontFamily = fontFamily;
        this.resourceId = resourceId;
    }

    /**
     * Arrays.asList over the fresh array from values() gives a fixed-size list, so callers can't
     * add or remove entries.
     */
    public static List<SEFontType> getFontTypes() {
        return Arrays.asList(SEFontType.values());
    }

    /**
     * Null, empty and whitespace-only names return DEFAULT; matching ignores case, so "SANS-SERIF"
     * finds DEFAULT.
     */
    public static SEFontType find(String fontFamily) {

        if(StringUtils.isBlank(fontFamily)) {
            return SEFontType.DEFAULT;
        }
        for (SEFontType type : SEFontType.values()) {
            if (StringUtils.equalsIgnoreCase(type.getFontFamily(), fontFamily)) {
                return type;
            }
        }

        return SEFontType.DEFAULT;
    }

    public String getFontFamily() { return this.fontFamily; }

    public String getPath() {
        return path;
    }

    public int getStringResourceId() {
        return resourceId;
    }
}
