/*
 * A layered filter timeline with no members of its own.
 */
package com.navercorp.vtech.vodsdk.editor.models.timelines;

public class InstantPreviewTimelineModel extends LayeredFilterTimelineBaseModel {
    public InstantPreviewTimelineModel() {
        super();
    }
}
