/*
 * Loads GFconfig.properties from the classpath into config once, when the class is initialized,
 * and keeps a separate overrides table. A missing resource or failed load is printed and leaves
 * config empty.
 */
package com.navercorp.android.grafolio.tools;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class GFConfigProperties {

    public static Properties config = new Properties();
    public static Properties overrides = new Properties();

    static {
        try (InputStream in = GFConfigProperties.class.getClassLoader().getResourceAsStream("GFconfig.properties")) {
            GFConfigProperties.config.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isRealPhase() {
        // True when the trimmed phase_real override equals the untrimmed phase setting; when both
        // are missing, StringUtils.equals compares null with null and returns true.
        return StringUtils.equals(StringUtils.trim(overrides.getProperty("phase_real")), config.getProperty("phase"));
    }
}
