/*
 * Describes one page of a post in reading order: its id reference, its manifest entry and an
 * optional second manifest for a more page, plus a title, page number and depth that are filled in
 * later through setters. Instances travel between Android components as Parcelables, so the Parcel
 * constructor and writeToParcel must read and write the same seven values in the same order. The
 * is* checks classify the page by its idref or by fields of its manifest. getHref rewrites the
 * manifest href for the stage phase.
 */
package com.nhn.android.post.viewer.viewer;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.PostApiUrl;

import org.apache.commons.lang3.StringUtils;

public class MugSpine implements Parcelable {
    public static final String COVER = "cover";
    public static final String MUG_TOC_ID = "nav";
    public static final String END = "mug_end";
    private static final String CLIP_NO_9999 = "9999";

    public static final Parcelable.Creator<MugSpine> CREATOR = new Creator<MugSpine>() {

        @Override
        public MugSpine[] newArray(int size) {
            return new MugSpine[size];
        }

        @Override
        public MugSpine createFromParcel(Parcel source) {
            return new MugSpine(source);
        }
    };

    private final MugManifest manifest;
    private MugManifest moreManifest;
    private final boolean isLinear;
    private String idref;
    private String title;
    /**
     * -1 marks a page number or depth not yet assigned; both keep -1 until setPageNo or setDepth
     * runs.
     */
    private int pageNo = -1;
    private int depth = -1;

    public MugSpine(Parcel in) {
        manifest = in.readParcelable(MugManifest.class.getClassLoader());
        moreManifest = in.readParcelable(MugManifest.class.getClassLoader());
        idref = in.readString();
        // isLinear is stored as its string form, so it is parsed back here; any string other than
        // "true" (ignoring case) becomes false.
        isLinear = Boolean.parseBoolean(in.readString());
        title = in.readString();
        pageNo = in.readInt();
        depth = in.readInt();
    }

    public MugSpine(String idref, boolean isLinear, MugManifest manifest) {
        this(idref, isLinear, manifest, null);
    }

    public MugSpine(String idref, boolean isLinear, MugManifest manifest, MugManifest moreManifest) {
        this.idref = idref;
        this.isLinear = isLinear;
        this.manifest = manifest;
        this.moreManifest = moreManifest;
    }

    /**
     * Returns the manifest href, except in the stage phase, where the fixed post host in the href
     * is replaced by the configured naverPostHost; any failure while reading either property falls
     * back to the unchanged href.
     */
    public String getHref() {
        String phase;
        String post4Host;
        String href = manifest.getHref();

        try {
            phase = ConfigProperties.getProperty("phase");
            if (StringUtils.equals(phase, "stage")) {
                post4Host = PostApiUrl.getProperty("naverPostHost");
                return StringUtils.replace(href, "//m.post.naver.com", "//" + post4Host);
            }
        } catch (Throwable e) {

        }
        return href;
    }

    @Override
    public String toString() {
        // depth is not part of this text.
        return "idref : " + idref +
                ", isLinear : " + isLinear +
                ", title : " + title + ", " +
                "pageNo : " + pageNo +
                ", manifest [ " + manifest + " ]" +
                ", more manifest [ " + moreManifest + " ]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(manifest, 0);
        dest.writeParcelable(moreManifest, 0);
        dest.writeString(idref);
        dest.writeString(String.valueOf(isLinear));
        dest.writeString(title);
        dest.writeInt(pageNo);
        dest.writeInt(depth);
    }

    /**
     * The cover and table-of-contents checks ignore case, while the authorId check in isAuthorPage
     * is case-sensitive.
     */
    public boolean isCover() {
        return StringUtils.equalsIgnoreCase(COVER, idref);
    }

    public boolean isEnd() {
        // End and clip-9999 pages are recognised from manifest fields rather than from the idref.
        return StringUtils.equals(END, manifest.getProperties());
    }

    public boolean isClipNo9999() {
        return StringUtils.equals(CLIP_NO_9999, manifest.getClipNo());
    }

    public boolean isToc() {
        return StringUtils.equalsIgnoreCase(MUG_TOC_ID, idref);
    }

    public boolean isAuthorPage() {
        return "authorId".equals(idref);
    }

    public int getDepth() {
        return depth;
    }

    public String getIdref() {
        return idref;
    }

    public MugManifest getManifest() {
        return manifest;
    }

    public MugManifest getMoreManifest() {
        return moreManifest;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLinear() {
        return isLinear;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setIdref(String idref) {
        this.idref = idref;
    }

    public void setMoreManifest(MugManifest moreManifest) {
        this.moreManifest = moreManifest;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
