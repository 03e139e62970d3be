/*
 * Static logging front end over android.util.Log, with optional elapsed-time prefixes and error
 * reporting to Nelo. debug, verbose and logChunked are silenced when the "phase" config property
 * is "real" or cannot be read; info, warn, error and logError log in every phase. After
 * startTiming() is called, every later message that reaches Log through a format or error method
 * gets the elapsed-time prefix from timedMessage. Messages go through String.format only when
 * params are passed, so a message that contains a literal '%' and has no params is logged
 * unchanged.
 */
package com.nhn.android.post.tools;

import android.text.TextUtils;
import android.util.Log;

import com.nhncorp.nelo2.android.Nelo2LogLevel;
import com.nhncorp.nelo2.android.NeloLog;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * NeloHelper 와 Log 설정을 위한 클래스
 * <p/>
 */
public class Logger {

    /**
     * Shared static state, set only by startTiming(); nothing in this class turns timing off
     * again.
     */
    public static boolean timingEnabled = false;
    public static long startTime;
    
    public static final boolean isRealPhase;

    static {
        // phase 값을 읽을 수 없으면 real 로 간주한다.
        boolean real = true;
        try {
            // Any failure here, such as a missing property, leaves real as true, so debug output
            // stays off.
            real = ConfigProperties.getProperty("phase").equals("real");
        } catch (Throwable ignored) {
        }
        isRealPhase = real;
    }

    public static String timedMessage(String message) {
        long now = System.currentTimeMillis();
        // For example, with startTime 1000 and now 1250, "hi" becomes "TIME::250:: hi".
        message = "TIME::" + (now - startTime) + ":: " + message;
        return message;
    }

    public static void debug(String tag, String message, Object... params) {
        //real 빌드의 경우 로깅하지 않는다.
        if (isRealPhase) {
            return;
        }



        // A null message is replaced with a fixed text and logged without formatting or the timing
        // prefix.
        if (message == null) {
            message = "Unknown exception, message is null.";
            Log.d(tag, message);
            return;
        }

        if (params.length > 0) {
            message = String.format(message, params);
        }

        Log.d(tag, (timingEnabled ? timedMessage(message) : message));
    }

    public static void logChunked(String tag, String message) {
        if (isRealPhase) {
            return;
        }

        // Splits long text into 500-character pieces; 1200 characters log as 0-500, 500-1000 and
        // 1000-1200, and an empty string logs nothing.
        long maxLogSize = 500;
        long start = 0;
        long end = 0;
        long stringLength = message.length();
        while (stringLength > 0) {
            end = start + maxLogSize;
            if ((start + maxLogSize) > stringLength) {
                end = stringLength;
            }

            // Each piece is passed as an argument to "%s", so a '%' inside the message is never
            // read as a format sign.
            Logger.debug(tag, "%s", message.substring((int)start, (int)end));

            if (end >= stringLength) {
                break;
            }
            start = end;
        }
    }

    /**
     * Appends the throwable's message and its stack trace, then reports to Nelo either way: FATAL
     * through NeloLog directly when sendNelo is true, or ERROR through NeloHelper.sendError when
     * it is false.
     */
    public static void logError(String tag, String message, Throwable throwable, boolean sendNelo) {
        if (message == null) {
            message = "Unknown exception, message is null.";
            Log.e(tag, message, throwable);
            return;
        }

        if (throwable != null) {
            message += "\n" + throwable.getMessage();
        }

        String receivedMessage = ExceptionUtils.getStackTrace(throwable);
        if (!TextUtils.isEmpty(receivedMessage)) {
            message += "\n" + receivedMessage;
        }

        if (sendNelo) {
            NeloLog.h().w(Nelo2LogLevel.FATAL, tag, message, NeloHelper.logSource);
        } else {
            NeloHelper.sendError(tag, message);
        }
        // The throwable is also handed to Log.e, so the Android log prints the trace as well.
        Log.e(tag, (timingEnabled ? timedMessage(message) : message), throwable);
    }

    public static void error(String tag, String message, Object... params) {
        if (message == null) {
            message = "Unknown exception, message is null.";
            Log.e(tag, message);
            return;
        }

        if (params.length > 0) {
            message = String.format(message, params);
        }
        Log.e(tag, (timingEnabled ? timedMessage(message) : message));
    }

    public static void info(String tag, String message, Object... params) {
        if (message == null) {
            message = "Unknown exception, message is null.";
            Log.i(tag, message);
            return;
        }

        if (params.length > 0) {
            message = String.format(message, params);
        }
        Log.i(tag, (timingEnabled ? timedMessage(message) : message));

    }

    /**
     * Forwards to logError, so despite the name it logs at error level and reports to Nelo.
     */
    public static void d(String tag, String message, Throwable throwable, boolean sendNelo) {
        logError(tag, message, throwable, sendNelo);
    }

    public static void f(String tag, String message) {
        debug(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void startTiming() {
        Logger.startTime = System.currentTimeMillis();
        Logger.timingEnabled = true;
    }

    public static void verbose(String tag, String message, Object... params) {
        //real 빌드의 경우 로깅하지 않는다.
        if (isRealPhase) {
            return;
        }

        if (message == null) {
            message = "Unknown exception, message is null.";
            Log.v(tag, message);
            return;
        }

        if (params.length > 0) {
            message = String.format(message, params);
        }

        Log.v(tag, (timingEnabled ? timedMessage(message) : message));
    }

    public static void warn(String tag, String message, Object... params) {
        if (message == null) {
            message = "Unknown exception, message is null.";
            Log.w(tag, message);
            return;
        }

        if (params.length > 0) {
            message = String.format(message, params);
        }
        Log.w(tag, (timingEnabled ? timedMessage(message) : message));
    }

}
