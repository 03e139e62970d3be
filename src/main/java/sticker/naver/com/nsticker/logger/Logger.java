/*
 * Static logging helpers that build one message per call and send it to Android Log under a single
 * tag at the chosen level. Each public method checks isLogEnable before formatting, and that check
 * returns false, so no call currently writes anything. Only the throwable's message is appended,
 * not its stack trace.
 */
package sticker.naver.com.nsticker.logger;

import android.util.Log;

import sticker.naver.com.nsticker.utils.StringUtils;

public class Logger {
    private final static String TAG = "NSticker";

    public static void info(Class clazz, String message) {
        info(clazz, message, null);
    }

    public static void info(Class clazz, String message, Throwable e) {
        if (isLogEnable()) {
            Log.i(TAG, convertToValidMessage(clazz, message, e));
        }
    }

    public static void debug(Class clazz, String message) {
        debug(clazz, message, null);
    }

    public static void debug(Class clazz, String message, Throwable e) {
        if (isLogEnable()) {
            Log.d(TAG, convertToValidMessage(clazz, message, e));
        }
    }

    public static void warn(Class clazz, String message) {
        warn(clazz, message, null);
    }

    public static void warn(Class clazz, String message, Throwable e) {
        if (isLogEnable()) {
            Log.w(TAG, convertToValidMessage(clazz, message, e));
        }
    }

    public static void error(Class clazz, String message) {
        error(clazz, message, null);
    }

    public static void error(Class clazz, String message, Throwable e) {
        if (isLogEnable()) {
            Log.e(TAG, convertToValidMessage(clazz, message, e));
        }
    }

    /**
     * Example: class Foo, a blank message and an exception whose message is "timeout" give "[Foo]
     * empty message\n[Exception] timeout"; a null exception adds no second line.
     */
    private static String convertToValidMessage(Class clazz, String message, Throwable e) {
        String clazzName = clazz.getSimpleName();
        if (StringUtils.isBlank(message)) {
            message = "empty message";
        }

        String stackTrace = "";
        if(e != null) {
            stackTrace = e.getMessage();
        }

        message = "[" + clazzName + "] " + message;
        if(StringUtils.isNotBlank(stackTrace)) {
            message += "\n[Exception] " + stackTrace;
        }

        return message;
    }

    /**
     * Single switch for every level; with a constant false, messages are not even formatted.
     */
    private static boolean isLogEnable() {
        return false;
    }

    /**
     * Logs at debug level under Logger's own class name.
     */
    public static void test(String message) {
        Logger.debug(Logger.class, message);
    }
}
