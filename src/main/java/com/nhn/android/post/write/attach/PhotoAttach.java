/*
 * Holds one image attachment's metadata for the post editor and its JSON form: local path, pixel
 * size, byte size, server id, URL and tag, vertical crop fractions and GPS position. The
 * constructors that take a path ask ImageUtils for a location as soon as the object is built, and
 * the three-argument one also reads the pixel dimensions. The server-side fields arrive later
 * through fromPhotoResult. When Jackson maps it, url uses the "imageUrl" key, dataAlt is skipped,
 * and unknown keys are ignored on reading.
 */
package com.nhn.android.post.write.attach;

import android.graphics.RectF;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.write.photo.PhotoResult;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoAttach extends Attach implements RepsentativeInfo {

    private int width;
    private int height;
    private String path;
    private long size;
    private String imageId;
    private String name;

    @JsonProperty("imageUrl")
    private String url;

    /**
     * Starts as an empty string so getContent returns non-null until a tag is set;
     * setImageTag(null) can still clear it.
     */
    private String imageTag = "";

    @JsonIgnore
    private String dataAlt;

    // 낮을수록 위 영역이 짤림
    private float cropHeightStart = 0;
    /**
     * Together with cropHeightStart this is the kept band, as fractions of the image height; the
     * defaults 0 and 1 keep the whole image, which isNeedCrop treats as no crop.
     */
    private float cropHeightEnd = 1;

    /**
     * Both stay 0 when setLocation finds no usable location.
     */
    private double latitude = 0;
    private double longitude = 0;

    public PhotoAttach() {
    }

    /**
     * The gravity is stored as the inherited align value; the thumbnail size is cast to int, so
     * fractional sizes are truncated.
     */
    public PhotoAttach(String path, long size, int gravity) {
        this.path = path;
        this.size = size;
        this.align = gravity;
        setLocation(path);

        RectF rectF = ImageUtils.readThumbnailSize(path);
        setWidth((int) rectF.width());
        setHegiht((int) rectF.height());
    }

    public PhotoAttach(String path) {
        this();
        this.path = path;
        setLocation(path);
    }

    public PhotoAttach(String path, int align) {
        this.path = path;
        this.align = align;
        setLocation(path);
    }

    /**
     * Needs at least two entries, read as [0] latitude and [1] longitude; with a null or shorter
     * array the current values (0 by default) are kept.
     */
    private void setLocation(String filePath) {
        float[] latlng = ImageUtils.getImageLocation(filePath);

        if (latlng != null && latlng.length > 1) {
            setLatitude(latlng[0]);
            setLongitude(latlng[1]);
        }
    }

    @Override
    public ATTACH_TYPE getType() {
        return ATTACH_TYPE.IMAGE;
    }

    /**
     * Falls back to the text after the last "/" of the path without storing it, e.g.
     * "/sdcard/DCIM/a.jpg" gives "a.jpg"; a path with no "/" gives an empty string, and a blank
     * path with no name gives null.
     */
    public String getName() {
        if (name == null && !StringUtils.isBlank(path)) {
            return StringUtils.substringAfterLast(path, "/");
        }
        return name;
    }

    /**
     * Stores the absolute value, so -0.2 becomes 0.2; the same holds for setCropHeightEnd.
     */
    public void setCropHeightStart(float cropHeightStart) {
        this.cropHeightStart = Math.abs(cropHeightStart);
    }

    public void setCropHeightEnd(float cropHeightEnd) {
        this.cropHeightEnd = Math.abs(cropHeightEnd);
    }

    @Override
    public String toString() {
        return "PhotoAttach [width=" + width + ", height=" + height + ", size="
                + size + ", path=" + path + ", url=" + url + ", imageId="
                + imageId + ", imageTag=" + imageTag + ", cropHeightStart="
                + cropHeightStart + ", cropHeightEnd=" + cropHeightEnd
                + ", latitude=" + latitude + ", longitude=" + longitude + "]";
    }

    /**
     * True as soon as either bound differs from the defaults 0 and 1, compared exactly.
     */
    public boolean isNeedCrop() {
        return getCropHeightStart() != 0 || getCropHeightEnd() != 1;
    }

    /**
     * Copies only the server-assigned URL, id and tag; path, size, dimensions and crop stay as
     * they were.
     */
    public void fromPhotoResult(PhotoResult photo) {
        setUrl(photo.getImageUrl());
        setImageId(photo.getImageId());
        setImageTag(photo.getImageTag());
    }

    @Override
    public String getAttachId() {
        return imageId;
    }

    @Override
    public String getAttachPath() {
        return path;
    }

    /**
     * The attachment's content is its image tag.
     */
    @Override
    public String getContent() {
        return imageTag;
    }

    public float getCropHeightEnd() {
        return cropHeightEnd;
    }

    public float getCropHeightStart() {
        return cropHeightStart;
    }

    public String getDataAlt() {
        return dataAlt;
    }

    public int getHeight() {
        return height;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageTag() {
        return imageTag;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPath() {
        return path;
    }

    @Override
    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setDataAlt(String dataAlt) {
        this.dataAlt = dataAlt;
    }

    /**
     * Same effect as setHeight; the three-argument constructor still calls it.
     */
    @Deprecated
    public void setHegiht(int height) {
        this.height = height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }


    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }


    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }


}
