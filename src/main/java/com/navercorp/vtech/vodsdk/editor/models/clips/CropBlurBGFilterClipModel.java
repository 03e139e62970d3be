/*
 * A filter clip that adds nothing to its base beyond passing on the start time and duration.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

public class CropBlurBGFilterClipModel extends FilterClipBaseModel {
    public CropBlurBGFilterClipModel(long startTime, long duration) {
        super(startTime, duration);
    }
}
