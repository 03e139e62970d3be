/*
 * Maps a span type to one lazily created, shared span object per type, so every request for a type
 * returns the same instance. For the four types that carry a value (colors, font size, typeface,
 * URL), the requested value is written into that shared object before it is returned. As a result,
 * the object holds the value from the latest request for its type. The toggle types (bold, italic,
 * underline, strike) ignore the value argument entirely.
 */
package com.navercorp.android.smarteditor.rich;

import com.navercorp.android.smarteditor.rich.customstylespan.ISESpanValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanIntValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanStringValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanURLValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceValue;

public class SESpanFactory {
    /**
     * Each static field holds the single instance for its type and stays null until the first
     * request. Creation is a plain null check with no synchronization.
     */
    private static SESpanBold mSpanBoldInstance;
    private static SESpanItalic mSpanItalicInstance;
    private static SESpanUnderline mSpanUnderlineInstance;
    private static SESpanStrike mSpanStrikeInstance;
    private static SESpanFontSize mSpanFontSizeInstance;
    private static SESpanForeground mSpanForegroundInstance;
    private static SESpanBackground mSpanBackgroundInstance;
    private static SESpanTypeface mSpanTypefaceInstance;
    private static SESpanURL mSpanURL;

    /**
     * The value must be the subclass that matches the type: SESpanIntValue for both colors,
     * SESpanStringValue for font size, SETypefaceValue for font type and SESpanURLValue for URL.
     * Any other class throws ClassCastException. For the toggle types, the value may be null
     * because it is never read.
     */
    public static SESpan getSESpan(SESpan.TYPE type, ISESpanValue value) {
        switch (type) {
            case BOLD:
                return getSESpanBold();
            case ITALIC:
                return getSESpanItalic();
            case UNDERLINE:
                return getSESpanUnderline();
            case STRIKE:
                return getSESpanStrike();
            case FOREGROUND_COLOR:
                return getSESpanForeground(((SESpanIntValue) value).getValue());
            case BACKGROUND_COLOR:
                return getSESpanBackground(((SESpanIntValue) value).getValue());
            case FONT_SIZE:
                return getSESpanFontSize(((SESpanStringValue) value).getValue());
            case FONT_TYPE:
                return getSESpanTypeface(((SETypefaceValue) value));
            case URL:
                return getSESpanURL(((SESpanURLValue) value).getUrl());
            default:
                // Any type without a case here, for example one added to SESpan.TYPE later, yields
                // null, so callers must handle a null result.
                return null;
        }
    }

    private static SESpan getSESpanBold() {
        if (mSpanBoldInstance == null) {
            mSpanBoldInstance = new SESpanBold();
        }
        return mSpanBoldInstance;
    }

    private static SESpan getSESpanItalic() {
        if (mSpanItalicInstance == null) {
            mSpanItalicInstance = new SESpanItalic();
        }
        return mSpanItalicInstance;
    }

    private static SESpan getSESpanUnderline() {
        if (mSpanUnderlineInstance == null) {
            mSpanUnderlineInstance = new SESpanUnderline();
        }
        return mSpanUnderlineInstance;
    }

    private static SESpan getSESpanStrike() {
        if (mSpanStrikeInstance == null) {
            mSpanStrikeInstance = new SESpanStrike();
        }
        return mSpanStrikeInstance;
    }

    private static SESpan getSESpanFontSize(String value) {
        if (mSpanFontSizeInstance == null) {
            mSpanFontSizeInstance = new SESpanFontSize();
        }
        // The value is overwritten on every call, so a caller that kept an earlier result sees it
        // change. For example, two FONT_SIZE requests with different sizes return the same object,
        // which then holds only the second size.
        mSpanFontSizeInstance.setValue(value);
        return mSpanFontSizeInstance;
    }

    private static SESpan getSESpanForeground(int value) {
        if (mSpanForegroundInstance == null) {
            mSpanForegroundInstance = new SESpanForeground();
        }
        mSpanForegroundInstance.setValue(value);
        return mSpanForegroundInstance;
    }

    private static SESpan getSESpanBackground(int value) {
        if (mSpanBackgroundInstance == null) {
            mSpanBackgroundInstance = new SESpanBackground();
        }
        mSpanBackgroundInstance.setValue(value);
        return mSpanBackgroundInstance;
    }

    private static SESpan getSESpanTypeface(SETypefaceValue value) {
        if (mSpanTypefaceInstance == null) {
            mSpanTypefaceInstance = new SESpanTypeface();
        }
        mSpanTypefaceInstance.setValue(value);
        return mSpanTypefaceInstance;
    }

    private static SESpan getSESpanURL(String value) {
        if (mSpanURL == null) {
            mSpanURL = new SESpanURL();
        }
        mSpanURL.setValue(value);
        return mSpanURL;
    }

}
