package com.navercorp.nid.log;

/**
 * Prints a caught throwable through NidLog, never throwing itself.
 */
public class SafetyStackTracer {
    public static void print(String tag, Throwable t) {
        try {
            NidLog.w(tag, t);
        } catch (Throwable ignored) {
        }
    }
}
