package com.navercorp.android.smarteditorextends.gallerypicker.tvcast.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of clips as the TV cast API answers it: the clips, the page it starts at and the total
 * number of clips found. The API implementation fills the fields from the response.
 */
public class SETvCastVO {

    private List<SETvCastClipVO> items = new ArrayList<>();
    private int start;
    private int total;

    public List<SETvCastClipVO> getItems() {
        return items;
    }

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }
}
