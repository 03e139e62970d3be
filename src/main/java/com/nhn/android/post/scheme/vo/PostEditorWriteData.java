/*
 * Serializable holder for editor content: title, body, tag list, series number, attached files and
 * OG tag. The tags, the files and the OG tag are each kept as a single string.
 */
package com.nhn.android.post.scheme.vo;

import java.io.Serializable;

public class PostEditorWriteData implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -614673532666213776L;

    private String attatchFiles;
    private String contents;
    private String ogTag;
    /**
     * An int here, while SeriesEditScheme carries the series number as a string.
     */
    private int seriesNo;
    private String tagListString;
    private String title;

    /**
     * Prints every field, including the full contents text, with string fields in single quotes,
     * so a null title shows as title='null'.
     */
    @Override
    public String toString() {
        return "PostEditorWriteData{" +
                "title='" + title + '\'' +
                ", contents='" + contents + '\'' +
                ", tagListString='" + tagListString + '\'' +
                ", seriesNo=" + seriesNo +
                ", attatchFiles='" + attatchFiles + '\'' +
                ", ogTag='" + ogTag + '\'' +
                '}';
    }

    public String getAttatchFiles() {
        return attatchFiles;
    }

    public String getContents() {
        return contents;
    }

    public String getOgTag() {
        return ogTag;
    }

    public int getSeriesNo() {
        return seriesNo;
    }

    public String getTagListString() {
        return tagListString;
    }

    public String getTitle() {
        return title;
    }

    public void setAttatchFiles(String attatchFiles) {
        this.attatchFiles = attatchFiles;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setOgTag(String ogTag) {
        this.ogTag = ogTag;
    }

    public void setSeriesNo(int seriesNo) {
        this.seriesNo = seriesNo;
    }

    public void setTagListString(String tagListString) {
        this.tagListString = tagListString;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
