package com.navercorp.android.vgx.lib.util;

import java.util.Random;

/** Seeds for the shaders' noise. */
public class RandomSeedSource {
    private static final Random random = new Random();

    public static float getSeed() {
        return random.nextFloat();
    }
}
