/*
 * Base for editor effectors: it tracks an active flag, offers activate, inactivate and complete
 * hooks, and getCommand supplies the effector's matrix step.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector;

import android.content.Context;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditor;

public abstract class ImageEffector {

    private boolean activated = false;

    public void activate(Context context, ImageEditor imageEditor) {
        activated = true;
    }

    public void inactivate(Context context, ImageEditor imageEditor) {
        activated = false;
    }

    public void complete(Context context, ImageEditor imageEditor) {
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Sets the flag without running the activate hook, so the controller can mark an effector
     * before calling it.
     */
    public void setActivated() {
        this.activated = true;
    }

    public void setInActivated() {
        this.activated = false;
    }

    public abstract ImageEffectorCommand getCommand();
}
