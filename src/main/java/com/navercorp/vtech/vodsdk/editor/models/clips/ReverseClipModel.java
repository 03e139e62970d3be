/*
 * A filter clip that adds nothing to its base beyond passing on the start time and duration.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

public class ReverseClipModel extends FilterClipBaseModel {
    public ReverseClipModel(long startTime, long duration) {
        super(startTime, duration);
    }
}
