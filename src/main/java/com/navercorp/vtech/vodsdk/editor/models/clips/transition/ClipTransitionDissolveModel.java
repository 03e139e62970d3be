/*
 * A transition model that holds only the duration passed to its base class.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.transition;

public class ClipTransitionDissolveModel extends ClipTransitionBaseModel {
    public ClipTransitionDissolveModel(long duration) {
        super(duration);
    }
}
