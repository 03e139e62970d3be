/*
 * Pairs an intensity level with a LUT name using android.util.Pair; the int constructor boxes the
 * level, so getIntensity never unboxes null.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup;

import android.util.Pair;

public class LutValuePair extends Pair<Integer, String> {
    public LutValuePair(final int intensityLevel, final String lutName) {
        super(intensityLevel, lutName);
    }

    public int getIntensity() {
        return first;
    }

    public String getLutName() {
        return second;
    }
}
