/*
 * Describes a series by numeric id, title and type, filled through its constructors or setters. It
 * has no Jackson annotations, unlike the other models here.
 */
package com.nhn.android.post.viewer.model;

import android.text.TextUtils;

public class SeriesVO {
    private static final String TYPE_NORMAL = "NORMAL";
    /**
     * Stays 0 when the no-argument constructor is used and setId is never called.
     */
    private int id = 0;
    private String title;
    private String seriesType;

    public SeriesVO() {
    }

    public SeriesVO(int id, String title, String seriesType) {
        this.id = id;
        this.title = title;
        this.seriesType = seriesType;
    }

    public int getId() {
        return this.id;
    }

    public String getSeriesType() {
        return this.seriesType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * TextUtils.isEmpty is true for null or "", so either one stores "NORMAL", while a string of
     * spaces is kept as is. The three-argument constructor skips this fallback and stores a null
     * type unchanged.
     */
    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
        if (TextUtils.isEmpty(seriesType)) {
            this.seriesType = TYPE_NORMAL;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SeriesVO, id : " + this.id + ", title : " + this.title;
    }
}
