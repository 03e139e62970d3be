/*
 * Typed wrapper over VfxBaseIOManager that stores outputs by string key and casts each base result
 * to VfxOutput, so an entry of another IO type makes the cast throw.
 */
package com.navercorp.android.vfx.lib.io.output;

import com.navercorp.android.vfx.lib.io.VfxBaseIOManager;

public class VfxOutputManager extends VfxBaseIOManager {

    public VfxOutput putOutput(final String key, final VfxOutput output) {
        return (VfxOutput) putIO(key, output);
    }

    public VfxOutput getOutput(final String key) {
        return (VfxOutput) getIO(key);
    }

    public VfxOutput removeOutput(final String key) {
        return (VfxOutput) removeIO(key);
    }

    public void clearOutputs() {
        clearIOs();
    }

}
