/*
 * Holds one album for the bucket list: its MediaStore bucket id, display name, cover file path,
 * cover picture id and item count. Sorting uses the display name, while equality and hashing use
 * only pictureId, so two buckets with the same cover picture id are equal even when their names
 * differ.
 */
package com.nhn.android.post.media.gallerypicker;

/**
 *
 * 사진 첩
 *
 * */
public class GalleryBucket implements Comparable<GalleryBucket> {

    private String id;
    private String bucket;
    private String path;
    /**
     * Starts at 0; the all-items entry keeps 0 until its total is set.
     */
    private Integer count = 0;
    private Integer selectedCount = 0;

    private int pictureId;

    /**
     * Orders by display name; a null name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(GalleryBucket another) {
        return this.bucket.compareTo(another.getBucket());
    }

    @Override
    public boolean equals(Object o){
        if(o instanceof GalleryBucket){
            GalleryBucket other = (GalleryBucket)o;
            int otherPictureId = other.getPictureId();
            if(pictureId == otherPictureId){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return pictureId;
    }

    public String getBucket() {
        return bucket;
    }

    public Integer getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPictureId(int pictureId){
        this.pictureId = pictureId;
    }


}
