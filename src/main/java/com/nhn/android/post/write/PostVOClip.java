/*
 * Summary of one clip in a post: clip and page numbers, background color, attachment size,
 * hashtags and thumbnail path. It is built from a saved clip or copied from another instance, and
 * Jackson ignores unknown properties when reading it from JSON.
 */
package com.nhn.android.post.write;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.temp.TempSavedClip;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostVOClip {
    protected int clipNo; // 실제 post에 전송하고자 할 때
    protected int pageNo; // 저장할 때...
    private int bgColor;
    protected long attachSize;
    private List<String> hashTags;
    private String thumbnailPath;

    public PostVOClip() {
    }

    public PostVOClip(int clipNo, int pageNo, long attachSize, String thumbnailPath) {
        this.clipNo = clipNo;
        this.pageNo = pageNo;
        this.attachSize = attachSize;
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * The saved tags are a JSON string parsed into a list only when non-empty; otherwise hashTags
     * stays null, which PostVO.getHashTags skips.
     */
    public PostVOClip(TempSavedClip clip) {
        this.clipNo = clip.getClipNo();
        this.pageNo = clip.getPageNo();
        this.attachSize = clip.getAttachSize();
        this.thumbnailPath = clip.getThumbsPath();
        this.bgColor = clip.getBgColor();
        if (clip.getTags() != null && !clip.getTags().isEmpty()) {
            this.hashTags = JacksonUtils.listFromJson(clip.getTags(), String.class);
        }
    }

    /**
     * Copies all six fields from the other clip. The hashtag list is shared, not duplicated, so
     * later changes to it show in both clips.
     */
    public void setPostVOClip(PostVOClip clip) {
        this.clipNo = clip.clipNo;
        this.pageNo = clip.pageNo;
        this.bgColor = clip.bgColor;
        this.attachSize = clip.attachSize;
        this.thumbnailPath = clip.thumbnailPath;
        this.hashTags = clip.hashTags;
    }

    public long getAttachSize() {
        return attachSize;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getClipNo() {
        return clipNo;
    }

    public List<String> getHashTags() {
        return hashTags;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setAttachSize(long fileSize) {
        this.attachSize = fileSize;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setClipNo(int clipNo) {
        this.clipNo = clipNo;
    }

    public void setHashTags(List<String> hashTags) {
        this.hashTags = hashTags;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
