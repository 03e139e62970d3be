/*
 * Sets up shared editor services and hands out one eager singleton. init creates a Volley request
 * queue, loads variable properties, initializes result codes and the sticker module. Callers then
 * pass configuration through setConfig, and getConfig returns null until that has run.
 */
package com.navercorp.android.smarteditor;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.navercorp.android.smarteditor.volley.SEApiResultCode;

import sticker.naver.com.nsticker.NSticker;

public class SEInitializer {
    private SEConfigs editorConfig;
    private static SEInitializer editorInitializer = new SEInitializer();
    /**
     * Replaced with a new Volley queue on every init call.
     */
    public static RequestQueue mRequestQueue;  // 내부 리퀘스트 별도 큐 생성

    public static SEInitializer init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        SEVariableProperties.getInstance().init();
        // Any Throwable from result-code setup is discarded so that the sticker module is still
        // initialized.
        try {
            SEApiResultCode.init(context);
        } catch (Throwable e) {
        }

        NSticker.initialize(context);

        return editorInitializer;
    }

    public SEInitializer setConfig(SEConfigs config) {
        editorConfig = config;
        // Setting the config also initializes the gallery picker configs derived from it.
        GalleryPickerConfigs.init(GalleryPickerConfigs.getInstance(config));
        return this;
    }

    public static SEInitializer getInstance() {
        return editorInitializer;
    }

    public SEConfigs getConfig() {
        return editorConfig;
    }

    public String getEditorHmac() {
        return "YOUR_EDITOR_HMAC";
    }
}
