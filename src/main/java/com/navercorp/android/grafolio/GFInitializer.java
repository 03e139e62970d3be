/*
 * Holds one eagerly created shared instance carrying a mutable Properties set.
 */
package com.navercorp.android.grafolio;

import java.util.Properties;

public class GFInitializer {
    public static GFInitializer instance = new GFInitializer();
    public Properties properties = new Properties();
}
