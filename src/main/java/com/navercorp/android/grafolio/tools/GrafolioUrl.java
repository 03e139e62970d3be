/*
 * Loads GFurl.properties from the classpath into a shared properties table, either when the class
 * is initialized or on an explicit load() call.
 */
package com.navercorp.android.grafolio.tools;

import java.io.InputStream;
import java.util.Properties;

public class GrafolioUrl {

    public static Properties properties = new Properties();
    public static boolean loaded = false;

    static {
        GrafolioUrl.load();
    }

    public static void load() {
        // loaded is set only after a successful read, so a failed load is tried again on the next
        // call.
        if(loaded == true)
            return;

        try (InputStream stream = GFConfigProperties.class.getClassLoader().getResourceAsStream("GFurl.properties")) {
            GrafolioUrl.properties.load(stream);
            loaded = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
