/*
 * Image media clip that adds nothing to MediaClipBaseModel beyond its own type.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

public class ImageMediaClipModel extends MediaClipBaseModel {
    public ImageMediaClipModel(long startTime, long duration, String mediaPath) throws Exception {
        super(startTime,duration, mediaPath);
    }
}
