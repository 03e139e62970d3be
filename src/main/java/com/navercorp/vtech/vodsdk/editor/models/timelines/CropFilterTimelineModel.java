/*
 * A filter timeline with no members of its own.
 */
package com.navercorp.vtech.vodsdk.editor.models.timelines;

public class CropFilterTimelineModel extends FilterTimelineBaseModel {
    public CropFilterTimelineModel() {
        super();
    }
}
