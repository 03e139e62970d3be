/*
 * Shared constants: MIME type and charset names, layout and alignment keys, quotation and code
 * block layout names, size and count limits for uploads and attachments, text style keys and asset
 * paths.
 */
package com.navercorp.android.smarteditor.constants;

public class SEConstants {
    public static final String MIMETYPE_TEXT_PLAIN = "text/plain";
    public static final String EUC_KR = "EUC-KR";
    public static final String UTF8 = "UTF-8";

    public static final String LAYOUT_DEFAULT = "default";
    public static final String LAYOUT_ALIGN = "align";

    public static final String LAYOUT_ALIGN_JUSTIFY = "justify";
    public static final String LAYOUT_ALIGN_CENTER = "center";
    public static final String LAYOUT_ALIGN_LEFT = "left";
    public static final String LAYOUT_ALIGN_RIGHT = "right";

    public static final String QUOTATION_LAYOUT_DEFAULT = "default";
    public static final String QUOTATION_LAYOUT_LINE = "quotation_line";
    public static final String QUOTATION_LAYOUT_BUBBLE = "quotation_bubble";
    public static final String QUOTATION_LAYOUT_POSTIT = "quotation_postit";
    public static final String QUOTATION_LAYOUT_UNDERLINE = "quotation_underline";
    public static final String QUOTATION_LAYOUT_CORNER = "quotation_corner";

    /**
     * The LAYAOUT spelling is part of these constant names and must be used as written when
     * referring to them.
     */
    public static final String CODE_LAYAOUT_DEFAULT = "default";
    public static final String CODE_LAYAOUT_STRIPE = "code_stripe";
    public static final String CODE_LAYAOUT_BLACK = "code_black";

    /**
     * 52428800 is 50 * 1024 * 1024 bytes.
     */
    public static final long SE_UPLOAD_ALERT_MEDIA_SIZE = 52428800;     // 업로드 선택 이미지 50Mb 이상인 경우 경고창
    /**
     * 10485760 is 10 * 1024 * 1024 bytes, the same value as SEExtraConstant.MAX_FILE_SIZE.
     */
    public static final long MAX_FILE_SIZE = 10485760;
    /**
     * The product is 2 * 1024 * 1024 * 100 = 209715200 bytes, evaluated in long because of the
     * cast on the first factor.
     */
    public static final long MAX_POST_FILE_SIZE = (long) 2 * 1024 * 1024 * 100;//전체 사이즈 200mb
    public static final int  MAX_FILE_ATTACHMENTS = 20;

    public static final String STYLE_FONT_BOLD= "fontBold";
    public static final String STYLE_FONT_ITALIC= "fontItalic";
    public static final String STYLE_FONT_UNDERLINE= "fontUnderline";
    /**
     * Holds the same string, "align", as LAYOUT_ALIGN.
     */
    public static final String STYLE_FONT_ALIGNMENT = "align";
    public static final String STYLE_FONT_FORE_COLOR = "fontColor";
    public static final String STYLE_FONT_SIZE= "fontSize";

    public static final String FILE_ASSERT_DIRECTORY = "file:///android_asset";
    public static final String DEFAULT_MAP_PATH = FILE_ASSERT_DIRECTORY + "/map.png";
    public static final long MAX_AUDIO_FILE_DURATION = 60;
    /**
     * 300 * 1024 * 1024 = 314572800 bytes, evaluated in long.
     */
    public static final long MAX_AUDIO_FILE_SIZE = (long) 300 * 1024 * 1024;
}
