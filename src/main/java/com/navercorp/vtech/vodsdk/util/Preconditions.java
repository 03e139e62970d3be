/*
 * Guard helpers that throw IllegalStateException or NullPointerException without a message when a
 * check fails; checkNotNull returns its argument so it can be used inline.
 */
package com.navercorp.vtech.vodsdk.util;

public final class Preconditions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkNotNull(T reference){
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
