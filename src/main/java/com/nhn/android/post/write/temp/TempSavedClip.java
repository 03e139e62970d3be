/*
 * Holds one clip of a temporarily saved post and converts it to and from a row of the clip table.
 * getContentValues builds the row for an insert or update. It stamps modify_date with the current
 * time and keeps create_date only if one was already set. setClipFromCursor reads the same columns
 * back, plus seq_no, from the cursor's current row. Contents are stored as bytes in the platform
 * default charset and decoded with that same charset, so a round trip depends on the charset being
 * unchanged between write and read. Jackson ignores unknown JSON properties when building this
 * class.
 */
package com.nhn.android.post.write.temp;

import android.content.ContentValues;
import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.nio.charset.Charset;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TempSavedClip {

    private Long seqNo;

    private Long postNo;

    private Integer clipNo;

    private Integer pageNo;

    private Long createDate;

    private Long modifyDate;

    private String contents;

    private String thumbsPath;

    /**
     * A background color of -1 is what getContentValues writes when no color has been set.
     */
    private int bgColor = -1;

    private Long attachSize = 0L;

    private String tags;

    public TempSavedClip() {}

    public TempSavedClip(Long postNo) {
        this.postNo = postNo;
    }

    public TempSavedClip(Long postNo, Integer clipNo, String contents, Integer pageNo) {
        this.postNo = postNo;
        this.clipNo = clipNo;
        this.contents = contents;
        this.pageNo = pageNo;
    }

    public long getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }

    /**
     * Uses the clip's own postNo and clipNo. Both are unboxed to primitives, so calling this while
     * either is null throws NullPointerException.
     */
    public ContentValues getContentValues() {
        return getContentValues(postNo, clipNo);
    }

    public ContentValues getContentValues(long postNo, int clipNo) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("post_no", postNo);
        contentValues.put("clip_no", clipNo);
        contentValues.put("page_no", pageNo);
        // Contents go in as a byte array, not text, and setClipFromCursor decodes them with the
        // default charset. contents must be non-null here.
        contentValues.put("contents", contents.getBytes(Charset.defaultCharset()));
        contentValues.put("thumbs_path", thumbsPath);
        contentValues.put("background_color", bgColor);
        contentValues.put("attach_size", attachSize);
        contentValues.put("tags", tags);

        // One timestamp serves both dates, so a new row gets equal create_date and modify_date. A
        // clip loaded from the database keeps its stored create_date, and only modify_date moves.
        long nowTime = System.currentTimeMillis();

        contentValues.put("create_date", (createDate == null) ? nowTime : createDate);
        contentValues.put("modify_date", nowTime);
        return contentValues;
    }

    /**
     * Returns null for a null or empty cursor instead of this object. The cursor is not moved
     * here, so the caller must already have positioned it on a row.
     */
    public TempSavedClip setPostDataFromCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        setClipFromCursor(cursor);
        return this;
    }

    /**
     * Reads the cursor's current row by column name, so every column named here must be in the
     * query's projection. seq_no is read here although getContentValues never writes it.
     */
    public void setClipFromCursor(Cursor cursor) {
        setSeqNo(cursor.getLong(cursor.getColumnIndex("seq_no")));
        setPostNo(cursor.getLong(cursor.getColumnIndex("post_no")));
        setClipNo(cursor.getInt(cursor.getColumnIndex("clip_no")));
        setPageNo(cursor.getInt(cursor.getColumnIndex("page_no")));
        setContents(new String(cursor.getBlob(cursor.getColumnIndex("contents")), Charset.defaultCharset()));
        setThumbsPath(cursor.getString(cursor.getColumnIndex("thumbs_path")));
        setBgColor(cursor.getInt(cursor.getColumnIndex("background_color")));
        setAttachSize(cursor.getLong(cursor.getColumnIndex("attach_size")));
        setTags(cursor.getString(cursor.getColumnIndex("tags")));
        setCreateDate(cursor.getLong(cursor.getColumnIndex("create_date")));
        setModifyDate(cursor.getLong(cursor.getColumnIndex("modify_date")));
    }

    /**
     * Lists every field except contents.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("seqNo :: ").append(seqNo).append(", postNo :: ").append(postNo).append(", clipNo :: ").append(clipNo)
                .append(", pageNo :: ").append(pageNo).append(", create date :: ").append(createDate).append(", modifyDate :: ")
                .append(modifyDate).append(", thumbsPath :: ").append(thumbsPath).append(", bgColor :: ").append(bgColor)
                .append(", attachSize :: ").append(attachSize).append(", tags :: ").append(tags);
        return builder.toString();
    }

    public int getBgColor() {
        return bgColor;
    }

    public Integer getClipNo() {
        return clipNo;
    }

    public String getContents() {
        return contents;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getModifyDate() {
        return modifyDate;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Long getPostNo() {
        return postNo;
    }

    public Long getSeqNo() {
        return seqNo;
    }

    public String getTags() {
        return tags;
    }

    public String getThumbsPath() {
        return thumbsPath;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setClipNo(Integer clipNo) {
        this.clipNo = clipNo;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setModifyDate(Long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPostNo(Long postNo) {
        this.postNo = postNo;
    }

    public void setSeqNo(Long seqNo) {
        this.seqNo = seqNo;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumbsPath(String thumbsPath) {
        this.thumbsPath = thumbsPath;
    }
}
