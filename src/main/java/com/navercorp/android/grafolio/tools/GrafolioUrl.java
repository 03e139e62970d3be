package com.navercorp.android.grafolio.tools;

import java.util.Properties;

public class GrafolioUrl {

    public static Properties properties = new Properties();
    public static boolean loaded = false;

    static {
        GrafolioUrl.load();
    }

    public static void load() {
        // Loads at most once. After a failure, loaded stays false, so a later call tries again.
        if(loaded == true)
            return;

        try {
            GrafolioUrl.properties.load(GFConfigProperties.class.getClassLoader().getResourceAsStream("GFurl.properties"));
            loaded = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
