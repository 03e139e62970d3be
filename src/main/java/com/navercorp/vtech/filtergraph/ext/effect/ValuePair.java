/*
 * Immutable pair of a user-facing float and the shader uniform derived from it.
 */
package com.navercorp.vtech.filtergraph.ext.effect;

public class ValuePair {
    public final float original;
    public final float uniform;

    public ValuePair(final float original, final float uniform) {
        this.original = original;
        this.uniform = uniform;
    }
}
