/*
 * Jackson-bound description of a single sticker: its code, owning pack code, file name, image URL,
 * and image and view sizes, plus an index. The snake_case fields map to JSON keys of the same
 * names through their getter and setter names, and unknown keys are ignored. The sizes are kept as
 * strings, so callers must parse them before doing arithmetic.
 */
package com.navercorp.android.grafolio.sticker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GFSticker {

	private String file_name;
    private String code;
    private String packCode;
    private String image_url;
    /**
     * These size fields hold the text as received; parsing one with Integer.parseInt fails on null
     * or non-numeric text.
     */
    private String image_height;
    private String image_width;
    private String view_image_height;
    private String view_image_width;
    /**
     * Stays 0 when the JSON has no index, as for any int field.
     */
    private int index;

    public String getCode() {
        return code;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getImage_height() {
        return image_height;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_width() {
        return image_width;
    }

    public int getIndex() {
        return index;
    }

    public String getPackCode() {
        return packCode;
    }

    public String getView_image_height() {
        return view_image_height;
    }

    public String getView_image_width() {
        return view_image_width;
    }
    
    public void setCode(String code) {
        this.code = code;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    public void setView_image_height(String view_image_height) {
        this.view_image_height = view_image_height;
    }

    public void setView_image_width(String view_image_width) {
        this.view_image_width = view_image_width;
    }

}
