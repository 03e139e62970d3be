package com.navercorp.android.vfx.lib.listener;

/** Told when a transition filter has played to its end. */
public interface VfxTransitionListener {
    void onTransitionDone();
}
