/*
 * Holds one process-wide map from font key to PostEditorTypeface, built from the app's assets when
 * the first non-null Context reaches getInstance. The map holds the base font type named in a
 * string resource, mapped to the device default typeface with an empty family, plus one entry per
 * bundled PostEditorFontType keyed by its Korean name. Lookups go by a TextFontVO's Korean name or
 * by family name through StringUtils.equalsIgnoreCase. destroy empties the map and drops the
 * singleton so the next getInstance rebuilds it.
 */
package com.nhn.android.post.write.text;

import android.content.Context;
import android.graphics.Typeface;

import com.nhn.android.post.R;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.posteditor.rich.PostEditorTypeface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PostEditorFontTypeController {
    private static PostEditorFontTypeController instance;

    private HashMap<String, PostEditorTypeface> fontHashMap = new HashMap<String, PostEditorTypeface>();

    private PostEditorFontTypeController(Context context) {
        initFonts(context);
    }

    /**
     * Returns null for a null Context; otherwise the shared instance. The Context of the first
     * call is only used to build fonts and is not stored.
     */
    public static PostEditorFontTypeController getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            synchronized (PostEditorFontTypeController.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new PostEditorFontTypeController(context);
                }
            }
        }

        return instance;
    }

    private void initFonts(Context context) {
        String baseFontType = context.getString(R.string.post_editor_font_base_type);
        if (fontHashMap.containsKey(baseFontType) == false) {
            // The base font type uses the device default typeface
            fontHashMap.put(baseFontType, new PostEditorTypeface(Typeface.DEFAULT, ""));
        }

        // If the base key from resources equals one of the Korean names, the later put replaces
        // the default typeface entry.
        putFontType(context, PostEditorFontType.GOTHIC);
        putFontType(context, PostEditorFontType.BARUNGOTHIC);
        putFontType(context, PostEditorFontType.MYEONGJO);
    }

    private void putFontType(Context context, PostEditorFontType fontType) {
		// Create the Typeface from Font Asset
		Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontType.getPath()); // need pass context
		fontHashMap.put(fontType.getKoreanFontFamily(), new PostEditorTypeface(customFont, fontType.getFontFamily()));
    }

    /**
     * Returns null when the VO's Korean name is not a key; fontVO itself must be non-null.
     */
    public PostEditorTypeface get(TextFontVO fontVO) {
        return fontHashMap.get(fontVO.getKoreanFontFamily());
    }

    /**
     * Returns the map's live entry set, so removals through it change the shared map.
     */
    public Set<Map.Entry<String, PostEditorTypeface>> getEntrySet() {
        return fontHashMap.entrySet();
    }

    /**
     * HashMap value order is unspecified, so if two entries share a family the one returned is not
     * fixed; no match gives null. The base entry has family "", so an empty argument can match it.
     */
    public PostEditorTypeface findTypeface(String fontFamily) {
        PostEditorTypeface typeface = null;

        for (PostEditorTypeface postEditorTypeface : fontHashMap.values()) {
            if (StringUtils.equalsIgnoreCase(fontFamily, postEditorTypeface.getFamily())) {
                typeface = postEditorTypeface;
                break;
            }
        }

        return typeface;
    }

    /**
     * Objects that still hold the old instance keep an empty map, while getInstance builds a new,
     * filled one.
     */
    public void destroy() {
        if (fontHashMap != null) {
            fontHashMap.clear();
        }

        synchronized (PostEditorFontTypeController.class) {
            instance = null;
        }
    }
}
