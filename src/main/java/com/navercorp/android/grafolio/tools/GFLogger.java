/*
 * Thin wrappers over android.util.Log that log a fixed placeholder text when the message is null.
 * Debug output is suppressed when the configured phase is "real", which is decided once from
 * GFConfigProperties when the class loads.
 */
package com.navercorp.android.grafolio.tools;

import android.util.Log;

import org.apache.commons.lang3.StringUtils;

public class GFLogger {

    public static int debugLevel = 1;

    public static int infoLevel = 2;

    public static int warnLevel = 3;

    public static final boolean realPhase;

    static {
        boolean isRealPhase;
        try {
            // A missing phase makes trim return null and equals throw, so the catch sets false and
            // debug logging stays on.
            isRealPhase = StringUtils.trim(GFConfigProperties.config.getProperty("phase")).equals("real");
        } catch (Exception e) {
            e.printStackTrace();
            isRealPhase = false;
        }
        realPhase = isRealPhase;
    }
    
    public static void debug(String tag, boolean realPhase, String message) {
    	// Only the static flag is checked, so debug output follows the class-wide phase setting.
    	if(!GFLogger.realPhase) {
	        if (message == null) {
	            Log.d(tag, "Unknown exception, message is null.");
	        } else {
	            Log.d(tag, message);
	        }
    	}
    }

    public static void debugFormat(String tag, boolean realPhase, String message, Object... format) {
    	if(!GFLogger.realPhase) {
	        // Only a null varargs array gives the placeholder; a null message with arguments is
	        // still passed on to String.format.
	        if (format == null) {
	            Log.d(tag, "Unknown exception, message is null.");
	        } else {
	            // debug checks the static flag again, so the false passed here does not change the
	            // outcome.
	            debug(tag, false, String.format(message, format));
	        }
    	}
    }
    

	/**
	 * error and warn log in every phase, unlike debug and debugFormat.
	 */
	public static void error(String tag, String message, Throwable throwable) {
        if (message == null) {
            Log.e(tag, "Unknown exception, message is null.", throwable);
        } else {
            Log.e(tag, message, throwable);
        }
    }

    public static void warn(String tag, String message) {
        if (message == null) {
            Log.w(tag, "Unknown exception, message is null.");
        } else {
            Log.w(tag, message);
        }
    }
}
