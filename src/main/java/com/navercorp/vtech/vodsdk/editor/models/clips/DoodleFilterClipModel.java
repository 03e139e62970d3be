package com.navercorp.vtech.vodsdk.editor.models.clips;

public class DoodleFilterClipModel extends FilterClipBaseModel {
    public DoodleFilterClipModel(long startTime, long duration) {
        super(startTime, duration);
    }
}
