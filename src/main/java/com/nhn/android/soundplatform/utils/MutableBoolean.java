package com.nhn.android.soundplatform.utils;

/**
 * MutableBoolean to handle object with ptr
 */
public final class MutableBoolean {

    public boolean value;

    public MutableBoolean(boolean value) {
        this.value = value;
    }
}
