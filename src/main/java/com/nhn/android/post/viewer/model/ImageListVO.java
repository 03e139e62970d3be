/*
 * Pairs a volume number with the list of ImageFileVO entries read from JSON, with unknown keys
 * ignored.
 */
package com.nhn.android.post.viewer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageListVO {

    private String volumeNo;
    private ArrayList<ImageFileVO> imageFileVO;

    public ArrayList<ImageFileVO> getImageFileVO() {
        return imageFileVO;
    }

    public String getVolumeNo() {
        return volumeNo;
    }

    /**
     * Stores the list reference as given, and getImageFileVO hands back that same list.
     */
    public void setImagFileVO(ArrayList<ImageFileVO> imageFileVO) {
        this.imageFileVO = imageFileVO;
    }

    public void setVolumeNo(String volumeNo) {
        this.volumeNo = volumeNo;
    }
}
