package com.navercorp.android.vgx.lib.io.output;

import java.util.HashMap;
import java.util.Map;

/** The named outputs of a VgxRenderer; release drops them. */
public class VgxOutputManager {
    private final Map<String, Object> outputs = new HashMap<>();

    public void release() {
        outputs.clear();
    }
}
