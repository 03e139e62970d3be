package com.navercorp.android.grafolio.tools;

import android.util.Log;

import org.apache.commons.lang3.StringUtils;

public class GFLogger {

    public static int debugLevel = 1;

    public static int infoLevel = 2;

    public static int warnLevel = 3;

    /**
     * Fixed at class load. A missing phase makes trim return null, and the equals call then
     * throws, which counts as not real.
     */
    public static final boolean realPhase;

    static {
        boolean isRealPhase;
        try {
            isRealPhase = StringUtils.trim(GFConfigProperties.config.getProperty("phase")).equals("real");
        } catch (Exception e) {
            e.printStackTrace();
            isRealPhase = false;
        }
        realPhase = isRealPhase;
    }
    
    /**
     * Suppressed in the real phase. A null message logs a fixed placeholder instead.
     */
    public static void debug(String t, boolean realPhase, String message) {
    	if(!GFLogger.realPhase) {
	        if (message == null) {
	            Log.d(t, "Unknown exception, message is null.");
	        } else {
	            Log.d(t, message);
	        }
    	}
    }

    public static void debugFormat(String t, boolean realPhase, String message, Object... format) {
    	if(!GFLogger.realPhase) {
	        // A null varargs array logs the placeholder instead of formatting.
	        if (format == null) {
	            Log.d(t, "Unknown exception, message is null.");
	        } else {
	            debug(t, false, String.format(message, format));
	        }
    	}
    }
    

	/**
	 * Logged in every phase, with a null message replaced by the placeholder.
	 */
	public static void error(String t, String message, Throwable throwable) {
        if (message == null) {
            Log.e(t, "Unknown exception, message is null.", throwable);
        } else {
            Log.e(t, message, throwable);
        }
    }

    public static void warn(String t, String message) {
        if (message == null) {
            Log.w(t, "Unknown exception, message is null.");
        } else {
            Log.w(t, message);
        }
    }
}
