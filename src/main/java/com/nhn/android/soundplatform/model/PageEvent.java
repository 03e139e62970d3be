/*
 * Marks a page change at a point in time: a TimeEvent fixed to type "page" that adds a page index
 * and a clip number, which TimeEventUtil moves to and from maps under the FIELD_ keys.
 */
package com.nhn.android.soundplatform.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PageEvent extends TimeEvent {
    /**
     * Keys shared with TimeEventUtil; a map without a clipNo entry is read back as clip -1.
     */
    public static final String FIELD_CLIP_NO = "clipNo";
    public static final String FIELD_PAGE_INDEX = "pageIndex";

    private int pageIndex;
    private int clipNo;

    public PageEvent() {
        super(PAGE_EVENT);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PageEvent{");
        sb.append("time=").append(time);
        sb.append(", pageIndex=").append(pageIndex);
        sb.append(", clipNo=").append(clipNo);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public TimeEvent clone() {
        // Builds a fresh instance instead of using Object.clone, so the copy's typeName is reset
        // to "page" by the constructor rather than copied from this object.
        PageEvent pageEvent = new PageEvent();
        pageEvent.setTime(this.getTime());
        pageEvent.setClipNo(this.getClipNo());
        pageEvent.setPageIndex(this.getPageIndex());
        return pageEvent;
    }

    public int getClipNo() {
        return clipNo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setClipNo(int clipNo) {
        this.clipNo = clipNo;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
