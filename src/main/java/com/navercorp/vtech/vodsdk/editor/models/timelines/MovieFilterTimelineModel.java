/*
 * A layered filter timeline with no members of its own.
 */
package com.navercorp.vtech.vodsdk.editor.models.timelines;

public class MovieFilterTimelineModel extends LayeredFilterTimelineBaseModel {
    public MovieFilterTimelineModel() {
        super();
    }
}
