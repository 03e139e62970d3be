/*
 * Defines the regular and card themes and applies a theme's style to a component. find resolves a
 * theme name together with the card flag. applyThemeToComponent gets a style object and sets it on
 * the component's style, optionally clearing the font color and family. The style is taken from a
 * static cache or built from the userStyle section, for the component's ctype, of the theme's JSON
 * resource. The cache is shared by all components until clearCachedTheme empties it.
 * getComponentThemeStyle casts each implementer to SEViewComponent.
 */
package com.navercorp.android.smarteditor.componentCore;

import android.content.Context;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public interface SEComponentTheme {
    enum Theme {
        default_("default", false), black("black", false), gray("gray", false), modernblue("modernblue", false), pinkemotion("pinkemotion", false), bluebubble("bluebubble", false),
        card_default("card_default", true), card_black("card_black", true), card_gray("card_gray", true), card_redstar("card_redstar", true), card_watercolor("card_watercolor", true), card_purpleline("card_purpleline", true);

        /**
         * Created lazily and keyed by theme name and ctype (plus alignment for images); set back
         * to null by clearCachedTheme.
         */
        public static HashMap<String, SEComponentThemeStyle> cachedComponentTheme;
        /**
         * Built on the first call to find from each constant's name; clearCachedTheme never resets
         * it.
         */
        public static HashMap<String, Theme> indexedTheme = null;
        public String name;
        public boolean isCard;

        Theme(String name, boolean isCard) {
            this.name = name;
            this.isCard = isCard;
        }

        /**
         * Example: find("black", true) returns null because black is not a card theme, while
         * find("card_black", true) returns card_black. Unknown names also give null.
         */
        public static Theme find(String name, boolean isCard) {
            if (indexedTheme == null) {
                indexedTheme = new HashMap<>();
                for (Theme theme : Theme.values()) {
                    indexedTheme.put(theme.name, theme);
                }
            }
            Theme theme = indexedTheme.get(name);
            if (theme == null || theme.isCard != isCard) {
                theme = null;
            }
            return theme;
        }

        /**
         * Card editor mode gives card_default; every other mode gives default_.
         */
        public static Theme defaultTheme(Context context) {
            if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
                return card_default;
            } else {
                return default_;
            }
        }

        /**
         * When shouldResetFontProperty is true, the component's font color and family are cleared
         * after the theme style is set.
         */
        public static void applyThemeToComponent(Context context, Theme theme, SEComponentTheme componentTheme, boolean shouldResetFontProperty) throws SEFieldParseException, JSONException, SEUnknownComponentException {
            SEComponentThemeStyle themeStyle = getComponentThemeStyle(context, theme, componentTheme);
            componentTheme.getStyle().setThemeStyle(themeStyle);
            if (shouldResetFontProperty) {
                componentTheme.getStyle().setFontColor(null);
                componentTheme.getStyle().setFontFamily(null);
            }
        }

        /**
         * The cache key joins the theme name and ctype with "_", e.g. "black_" plus the ctype; images
         * also append their alignByWidth. The cached style object is shared by every component of that key.
         */
        private static SEComponentThemeStyle getComponentThemeStyle(Context context, Theme theme, SEComponentTheme componentTheme) throws JSONException, SEFieldParseException, SEUnknownComponentException {
            if (cachedComponentTheme == null) {
                cachedComponentTheme = new HashMap<>();
            }
            // A null theme falls back to default_, even in card mode.
            if (theme == null) {
                theme = Theme.default_;
            }

            SEViewComponent viewComponent = (SEViewComponent)componentTheme;
            String key = theme.name + "_" + viewComponent.ctype;
            if (viewComponent instanceof SEImage) {
                key += "_" + ((SEImage) viewComponent).alignByWidth();
            }
            SEComponentThemeStyle componentThemeStyle = cachedComponentTheme.get(key);
            // On a miss, the style is parsed once and cached; later calls with the same key return
            // that same instance.
            if (componentThemeStyle == null) {
                JSONObject json = getUserStyleFromThemeJson(context, viewComponent, viewComponent.getThemeResourceId(theme));
                componentThemeStyle = (SEComponentThemeStyle)SEComponentBase.newParsedComponent(context, json, null, false);

                cachedComponentTheme.put(key, componentThemeStyle);
            }
            return componentThemeStyle;
        }

        /**
         * Copies each entry of userStyle.<ctype> onto the top level of the theme JSON, overwriting
         * keys with the same name, and then drops userStyle. getJSONObject throws if either
         * section is missing. Image themes may not set "align"; it is taken from alignByWidth
         * instead.
         */
        private static JSONObject getUserStyleFromThemeJson(Context context, SEViewComponent viewComponent, int jsonResourceId) throws JSONException {
            JSONObject json = SEUtils.getJson(context, jsonResourceId);
            JSONObject styleJson = json.getJSONObject("userStyle").getJSONObject(viewComponent.ctype);
            Iterator<String> iter = styleJson.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (viewComponent instanceof SEImage && key.equals("align")) {
                    throw new AssertionError("invalid theme file : remove 'align' for image");
                }
                Object value = styleJson.get(key);
                json.put(key, value);
            }

            if (viewComponent instanceof SEImage) {
                json.put("align", ((SEImage) viewComponent).alignByWidth());
            }
            json.remove("userStyle");

            return json;
        }

        /**
         * Nulls the map after clearing it; the next style lookup creates a fresh map and rebuilds
         * styles from the resources.
         */
        public static void clearCachedTheme() {
            if (Theme.cachedComponentTheme != null) {
                Theme.cachedComponentTheme.clear();
                Theme.cachedComponentTheme = null;
            }
        }
    }

    // this interface is for any other object who want to get style information. whatever theme, card_theme component,
    // all should implement this stateless interface.
    SEComponentStyle getStyle();
}
