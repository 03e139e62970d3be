/*
 * Lists the three bundled fonts, each with an asset path, a family name and a Korean display name
 * that serves as the lookup key.
 */
package com.nhn.android.post.write.text;

import com.nhn.android.post.tools.StringUtils;

public enum PostEditorFontType {
    GOTHIC("fonts/NanumGothic.ttf", "NanumGothic", "나눔고딕"),
	BARUNGOTHIC("fonts/NanumBarunGothic-Regular.ttf", "NanumBarunGothic", "나눔바른고딕"), 
	MYEONGJO("fonts/NanumMyeongjo.ttf", "NanumMyeongjo", "나눔명조"); 
	
    private String path;
    private String fontFamily;
    private String koreanFontFamily;

    private PostEditorFontType(String path, String fontFamily, String koreanFontFamily) {
        this.path = path;
        this.fontFamily = fontFamily;
        this.koreanFontFamily = koreanFontFamily;
    }

    /**
     * Returns null when the name is blank or matches no constant's Korean name, so callers must
     * handle null.
     */
    public static PostEditorFontType find(String koreanFontFamily) {
        if (StringUtils.isBlank(koreanFontFamily)) {
            return null;
        }

        for (PostEditorFontType postEditorFontType : values()) {
            if (StringUtils.equals(postEditorFontType.getKoreanFontFamily(), koreanFontFamily)) {
                return postEditorFontType;
            }
        }

        return null;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getKoreanFontFamily() {
        return koreanFontFamily;
    }

    public String getPath() {
        return path;
    }
}
