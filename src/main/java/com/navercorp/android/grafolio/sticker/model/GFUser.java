/*
 * Jackson-bound user record from the sticker-pack list response, with an id and a linkLine flag.
 */
package com.navercorp.android.grafolio.sticker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GFUser {

    private String id = "";

    private boolean linkLine = false;

    public String getId() {
        return id;
    }

    public boolean getLinkLine() {
        return linkLine;
    }

    public void setId(String id) {
        // Null, empty or whitespace-only ids are stored as an empty string, so "  " becomes "";
        // any other id is kept untrimmed.
        this.id = StringUtils.isBlank(id) ? "" : id;
    }

    public void setLinkLine(boolean linkLine) {
        this.linkLine = linkLine;
    }
}
