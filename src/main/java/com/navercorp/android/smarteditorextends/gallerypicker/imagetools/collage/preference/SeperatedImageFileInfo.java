/*
 * A gallery list entry that is either a copied media item or a header row used to separate groups
 * by date or folder. Header rows carry a title and an item count, and equality compares headers by
 * title and items through the parent class.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

/**
 * 날짜와 폴더 구분선을 수용할 수 있는 SeperatedImageFileInfo 입니다.
 */
public class SeperatedImageFileInfo extends CollageImageFileInfo {

    // 구분선 관련 정보입니다.
    private int count;
    private String title;
    /**
     * Stays false for entries built by the copy constructor, so only explicitly flagged entries
     * act as headers.
     */
    private boolean isSeperator = false;

    public SeperatedImageFileInfo() {
    }

    /**
     * Copies id, path, date and mime type; the header fields keep their defaults.
     */
    public SeperatedImageFileInfo(CollageImageFileInfo imageFileInfo) {
        this.setNid(imageFileInfo.getNid());
        this.setFullPath(imageFileInfo.getFullPath());
        this.setDateTaken(imageFileInfo.getDateTaken());
        this.setMimeType(imageFileInfo.getMimeType());
    }

    /**
     * Two headers are equal only when both titles are non-null and equal. A header never equals an
     * item, and two items are compared by the parent's equals.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        SeperatedImageFileInfo other = (SeperatedImageFileInfo) object;
        if (isSeperator && isSeperator == other.isSeperator) {
            return title != null && other.title != null && title.equals(other.title);
        }
        if (isSeperator != other.isSeperator) {
            return false;
        }
        return super.equals(object);
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSeperator() {
        return isSeperator;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSeperator(boolean seperator) {
        isSeperator = seperator;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
