/*
 * Plain Jackson bean for the quiet-hours setting. Unknown JSON properties are ignored when
 * reading, and an absent field keeps Java's default of false or 0.
 */
package com.nhn.android.post.push.model.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Quiet hours of push: on or off, and start and end as milliseconds after midnight.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NPushEtiquetteTimeConfig {

    private boolean useEtiquetteTime;
    /**
     * An int holds a full day in milliseconds, which is at most 86,400,000.
     */
    private int startTime;
    private int endTime;

    public boolean isUseEtiquetteTime() {
        return useEtiquetteTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setUseEtiquetteTime(final boolean useEtiquetteTime) {
        this.useEtiquetteTime = useEtiquetteTime;
    }

    public void setStartTime(final int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(final int endTime) {
        this.endTime = endTime;
    }
}
