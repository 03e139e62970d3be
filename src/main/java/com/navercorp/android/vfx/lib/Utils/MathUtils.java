package com.navercorp.android.vfx.lib.Utils;

import java.util.Random;

/** Number helpers for the filters. */
public class MathUtils {
    private static final Random sRandom = new Random();

    /** A uniform value in [0, 1), used as a per-frame shader seed. */
    public static float random() {
        return sRandom.nextFloat();
    }
}
