/*
 * Extra settings of a draft post that round-trip through JSON: a tag list, hash tags to delete,
 * three link flags and a category number. toJson serialises this object with JacksonUtils.
 * fromJson parses into a temporary instance and copies its six fields onto this one. Unknown JSON
 * properties are ignored.
 */
package com.nhn.android.post.write.temp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.write.tag.PostTagVO;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TempSavedPostMetaInfo {

    private List<PostTagVO> postTags;

    private List<String> deleteHashTags;

    /**
     * The link flags and the category start as false and 0, and keep those values when they are
     * never set.
     */
    private Boolean linkBlog = false;

    private Boolean linkFacebook = false;

    private Boolean linkTwitter = false;

    private Integer categoryNo = 0;

    public TempSavedPostMetaInfo() {

    }

    /**
     * Lazily creates an empty list, so callers never get null here. Items added to the returned
     * list stay in this object.
     */
    public List<PostTagVO> getPostTags() {
        if (postTags == null) {
            postTags = new ArrayList<PostTagVO>();
        }

        return postTags;
    }

    public List<String> getDeleteHashTags() {
        if (deleteHashTags == null) {
            deleteHashTags = new ArrayList<String>();
        }

        return deleteHashTags;
    }

    public String toJson() {
        return JacksonUtils.jsonFromObject(this);
    }

    /**
     * Blank input leaves every field as it was. Otherwise all six fields are replaced. The tag
     * lists are copied through the lazy getters, so a list missing from the JSON becomes an empty
     * list rather than null.
     */
    public void fromJson(String json) {
        if (StringUtils.isBlank(json)) {
            return;
        }

        TempSavedPostMetaInfo from = JacksonUtils.objectFromJson(json, TempSavedPostMetaInfo.class);

        this.setPostTags(from.getPostTags());
        this.setDeleteHashTags(from.getDeleteHashTags());
        this.setLinkBlog(from.getLinkBlog());
        this.setLinkFacebook(from.getLinkFacebook());
        this.setLinkTwitter(from.getLinkTwitter());
        this.setCategoryNo(from.getCategoryNo());
    }

    public Integer getCategoryNo() {
        return categoryNo;
    }

    public Boolean getLinkBlog() {
        return linkBlog;
    }

    public Boolean getLinkFacebook() {
        return linkFacebook;
    }

    public Boolean getLinkTwitter() {
        return linkTwitter;
    }

    public void setCategoryNo(Integer categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setDeleteHashTags(List<String> deleteHashTags) {
        this.deleteHashTags = deleteHashTags;
    }

    public void setLinkBlog(Boolean linkBlog) {
        this.linkBlog = linkBlog;
    }

    public void setLinkFacebook(Boolean linkFacebook) {
        this.linkFacebook = linkFacebook;
    }

    public void setLinkTwitter(Boolean linkTwitter) {
        this.linkTwitter = linkTwitter;
    }

    public void setPostTags(List<PostTagVO> postTags) {
        this.postTags = postTags;
    }
}
