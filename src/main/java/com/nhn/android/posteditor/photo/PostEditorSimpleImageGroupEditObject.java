/*
 * Holds the data for one image in the group: its file path, the size of the view that shows it,
 * and the visible vertical band as fractions of the scaled image height, read and updated by the
 * layout and matrix code.
 */
package com.nhn.android.posteditor.photo;

public class PostEditorSimpleImageGroupEditObject {
    private int id;
    private String imagePath;
    private float visibleHeight;
    private float visibleWidth;
    /**
     * A fraction where 0 means the top; the layout passes it to the matrix to set the starting
     * offset and overwrites it on each scroll.
     */
    private float cropHeightStart;
    /**
     * Updated with the start on each scroll, as the offset plus the visible height divided by the
     * scaled height.
     */
    private float cropHeightEnd;

    public float getCropHeightEnd() {
        return cropHeightEnd;
    }

    public float getCropHeightStart() {
        return cropHeightStart;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public float getVisibleHeight() {
        return visibleHeight;
    }

    public float getVisibleWidth() {
        return visibleWidth;
    }

    public void setCropHeightEnd(float cropHeightEnd) {
        this.cropHeightEnd = cropHeightEnd;
    }

    public void setCropHeightStart(float cropHeightStart) {
        this.cropHeightStart = cropHeightStart;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setVisibleHeight(float visibleHeight) {
        this.visibleHeight = visibleHeight;
    }

    public void setVisibleWidth(float visibleWidth) {
        this.visibleWidth = visibleWidth;
    }
}
