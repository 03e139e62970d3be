/*
 * Carries the content of one share action between screens as a Parcelable and hands it to the
 * ShareInfo targets: short URL, title, image URL and size, and repost URL. It can be filled field
 * by field, from the query parameters of a PostUrlParser, or back from a Parcel. The Parcel
 * constructor reads the six strings in exactly the order writeToParcel writes them, so adding or
 * moving a field means changing both together.
 */
package com.nhn.android.post.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.post.comm.webview.PostUrlParser;

public class ShareData implements Parcelable {
    /**
     * Image width and height are kept as the strings they arrive as, with no numeric parsing.
     */
    private String shortUrl, title, imageUrl, imageWidth, imageHeight, repostUrl;

    public static final Parcelable.Creator<ShareData> CREATOR = new Parcelable.Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel source) {
            return new ShareData(source);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

    public ShareData(String shortUrl, String title, String imageUrl, String imageWidth, String imageHeight,
            String repostUrl) {
        this.shortUrl = shortUrl;
        this.title = title;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.repostUrl = repostUrl;
    }

    /**
     * Reads url, title, imageUrl, width and height from the parser; repostUrl is not read and
     * stays null until setRepostUrl is called.
     */
    public ShareData(PostUrlParser parser) {
        shortUrl = parser.getParameter("url");
        title = parser.getParameter("title");
        imageUrl = parser.getParameter("imageUrl");
        imageWidth = parser.getParameter("width");
        imageHeight = parser.getParameter("height");
    }

    /**
     * Used by CREATOR; the read order mirrors writeToParcel field for field.
     */
    public ShareData(Parcel source) {
        shortUrl = source.readString();
        title = source.readString();
        imageUrl = source.readString();
        imageWidth = source.readString();
        imageHeight = source.readString();
        repostUrl = source.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortUrl);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(imageWidth);
        dest.writeString(imageHeight);
        dest.writeString(repostUrl);
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getRepostUrl() {
        return repostUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImageHeight(String height) {
        this.imageHeight = height;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setImageWidth(String width) {
        this.imageWidth = width;
    }

    public void setRepostUrl(String url) {
        this.repostUrl = url;
    }

    public void setShortUrl(String url) {
        this.shortUrl = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
