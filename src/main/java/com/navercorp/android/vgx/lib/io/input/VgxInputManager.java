package com.navercorp.android.vgx.lib.io.input;

import java.util.HashMap;
import java.util.Map;

/** The named inputs of a VgxRenderer; release drops them. */
public class VgxInputManager {
    private final Map<String, Object> inputs = new HashMap<>();

    public void release() {
        inputs.clear();
    }
}
