/*
 * Holds one temporarily saved post for the list: its number, template type name, clip count,
 * one-line title, modify time and blog-publish flag. Jackson can fill it from JSON, where unknown
 * properties are ignored. It can also be built from a local TempSavedPost plus a clip count given
 * by the caller.
 */
package com.nhn.android.post.sub.fragment.temp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.write.temp.TempSavedPost;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TempSavedPostVO {

    /**
     * In JSON the post number arrives under the key "volumeNo".
     */
    @JsonProperty("volumeNo")
    private long postNo;

    /**
     * The type string that the adapter resolves with TempSavedTemplateType.find to decide whether
     * the post counts as simple.
     */
    private String templateType;

    private int clipCount;

    private String title;

    private long modifyDate;

    /**
     * Stays false when JSON omits the flag.
     */
    private boolean blogPublish = false;

    public TempSavedPostVO() {
    }

    /**
     * The template type is stored as its getType string, and the title is taken in its
     * newline-free form so that it fits a single list row.
     */
    public TempSavedPostVO(TempSavedPost post, int clipCount) {
        this.postNo = post.getPostNo();
        this.templateType = post.getTemplateType().getType();
        this.clipCount = clipCount;
        this.title = post.getTitleWithoutNewLine();
        this.modifyDate = post.getModifyDate();
        this.blogPublish = post.getMetaInfo().getLinkBlog();
    }

    public int getClipCount() {
        return clipCount;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public long getPostNo() {
        return postNo;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBlogPublish() {
        return blogPublish;
    }

    public void setBlogPublish(boolean blogPublish) {
        this.blogPublish = blogPublish;
    }

    public void setClipCount(int clipCount) {
        this.clipCount = clipCount;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setPostNo(long postNo) {
        this.postNo = postNo;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
