/*
 * Stores pipeline inputs by name, wrapping the generic I/O registry of VfxBaseIOManager with
 * VfxInput-typed accessors.
 */
package com.navercorp.android.vfx.lib.io.input;

import com.navercorp.android.vfx.lib.io.VfxBaseIOManager;

public class VfxInputManager extends VfxBaseIOManager {

    public void putInput(String name, VfxInput input) {
        super.putIO(name, input);
    }

    public VfxInput getInput(String name) {
        // The cast throws ClassCastException if a non-input object was stored under this name
        // through the base class.
        return (VfxInput)super.getIO(name);
    }

    public VfxInput removeInput(String name) {
        return (VfxInput)super.removeIO(name);
    }

    public void clearInputs() {
        super.clearIOs();
    }
}
