/*
 * Keeps a process-wide cache from font family name to loaded typeface, filled by initFonts and
 * read through three get overloads. getInstance lazily creates the single instance with
 * double-checked locking on a volatile field. destroy clears the cache and drops the instance, so
 * the next getInstance returns an empty controller that needs initFonts again. A lookup that
 * misses returns a new default-typeface value keyed by the DEFAULT family instead of null.
 */
package com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO;

import android.content.Context;
import android.graphics.Typeface;

import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceValue;

import java.util.HashMap;
import java.util.Set;

public class
SEFontTypeController {

    private HashMap<String, SETypefaceValue> fontHashMap = new HashMap<>();
    private volatile static SEFontTypeController INSTANCE;

    private
    SEFontTypeController() {}

    public static SEFontTypeController
    getInstance(){
        if ( INSTANCE == null ) {
            synchronized ( SEFontTypeController.class ) {
                if( INSTANCE == null ) {
                    INSTANCE = new SEFontTypeController();
                }
            }
        }
        return INSTANCE;
    }

    public void
    initFonts(Context context){
        // DEFAULT is registered with the system Typeface.DEFAULT rather than loaded from assets,
        // so its path is never read here.
        fontHashMap.put(SEFontType.DEFAULT.getFontFamily()       , new SETypefaceValue(Typeface.DEFAULT, SEFontType.DEFAULT.getFontFamily()));

        putFontType(context, SEFontType.NANUMGOTHIC);
        putFontType(context, SEFontType.NANUMBARUNGOTHIC);
        putFontType(context, SEFontType.NANUMMYEONGJO);
        putFontType(context, SEFontType.NANUMSQUARE);
    }

    private void
    putFontType(Context context, SEFontType fontType){
        // Each call reads a font file from the app's assets, so initFonts does four asset loads.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontType.getPath());
        fontHashMap.put(fontType.getFontFamily(), new SETypefaceValue(typeface, fontType.getFontFamily()));
    }

    public SETypefaceValue
    get(String fontFamily){
        return fontHashMap.get(fontFamily) == null ? new SETypefaceValue(Typeface.DEFAULT, SEFontType.DEFAULT.getFontFamily()) : fontHashMap.get(fontFamily);
    }

    public SETypefaceValue
    get(SETypefaceValue typefaceValue){
        return fontHashMap.get(typefaceValue.getFamily()) == null ? new SETypefaceValue(Typeface.DEFAULT, SEFontType.DEFAULT.getFontFamily()) : fontHashMap.get(typefaceValue.getFamily());
    }

    public SETypefaceValue
    get(Typeface typeface){

        Set<String> fontFamilySet = fontHashMap.keySet() ;
        // Compares the argument with each cached typeface using equals; HashMap iteration order is
        // unspecified, so if two families held equal typefaces, either could be returned.
        for(String fontFamily : fontFamilySet){
            if(fontHashMap.get(fontFamily).getTypeface().equals(typeface)) {
                return fontHashMap.get(fontFamily);
            }
        }

        return new SETypefaceValue(Typeface.DEFAULT, SEFontType.DEFAULT.getFontFamily());

    }

    public void destroy(){
        if(fontHashMap != null){
            fontHashMap.clear();
        }
        synchronized ( SEFontTypeController.class ) {
            INSTANCE = null;
        }
    }
}
