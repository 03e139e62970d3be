/*
 * Resolves server URLs from the SEurl.properties classpath resource, loaded once when the class is
 * first used. Keys map to a base URL ("apiUrl") and to relative paths, and getFullApisUrl joins
 * them.
 */
package com.navercorp.android.smarteditor.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class SEApiUrl {

    private static final Properties SMART_EDITOR_API_URL = new Properties();

    static {
        // If the resource cannot be read, the error is printed and the properties stay empty, so
        // every lookup then returns null.
        try (InputStream in = SEApiUrl.class.getClassLoader().getResourceAsStream("SEurl.properties")) {
            SMART_EDITOR_API_URL.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getProperty(String key) {
        return SMART_EDITOR_API_URL.getProperty(key);
    }

    public static String getApiBaseUrl() {
        return SMART_EDITOR_API_URL.getProperty("apiUrl");
    }

    public static String getApiUri(String key) {
        return SMART_EDITOR_API_URL.getProperty(key);
    }

    /**
     * Strips one leading slash from the path so it does not double the base URL's trailing slash:
     * base "host/" and uri "/config" give "host/config".
     */
    public static String getFullApisUrl(String key) {
        String uri = getApiUri(key);
        return new StringBuilder().append(getApiBaseUrl())
                .append(StringUtils.startsWith(uri, "/") ? uri.substring(1) : uri).toString();
    }

    /**
     * Treats any URL that contains the configured base URL as an API URL.
     */
    public static boolean isApiUrl(String url) {
        return StringUtils.contains(url, getApiBaseUrl());
    }

}
