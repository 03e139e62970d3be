/*
 * Base for effects that place filters on a shared renderer adapter and free them in release.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

public abstract class BaseEffect {

    protected VgxRendererAdapter renderer;

    public BaseEffect(VgxRendererAdapter renderer) {
        this.renderer = renderer;
    }

    public abstract void release();
}
