/*
 * Holds the post-level fields of a temporarily saved post and converts them to and from a row of
 * the post table. A new instance takes its author id from the logged-in user and its image size
 * from the member preference. getContentValues writes the row, serializing meta info and
 * representation as JSON. setPostFromCursor reads the same columns back from the cursor's current
 * row. authorComment, contentsPublishType and modifyAttachParamList are never written to or read
 * from the row. Jackson ignores unknown properties when building this class.
 */
package com.nhn.android.post.write.temp;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.PostEditorConstant;
import com.nhn.android.post.write.attach.AttachRepresentation;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.publish.AttachParam;
import com.nhn.android.post.write.temp.database.TempSavedTemplateType;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TempSavedPost {

    /**
     * seqNo -1, postNo 0 and volumeNo -1 are the values a post keeps until they are set.
     */
    private Integer seqNo = -1;

    private Long postNo = 0l;

    private Long volumeNo = -1l;

    /**
     * Meta info travels as a JSON string in the meta_info column, and getMetaInfo recreates it if
     * it has been set to null.
     */
    private TempSavedPostMetaInfo metaInfo = new TempSavedPostMetaInfo();

    private TempSavedTemplateType templateType;

    private Integer openType = 0;

    private String authorId;

    private String authorName;

    private Integer seriesNo = 0;

    private String seriesName;

    private String title;

    private String authorComment;

    private String tags;

    private Integer contentsPublishType = 0;

    private Integer searchNotAllowed = 0;

    private Long createDate;

    private Long modifyDate;

    private PostImageSizeType imageType = PostImageSizeType.SIZE_900;

    private AttachRepresentation representation;

    /**
     * Excluded from Jackson serialization and absent from the database row, so it lives only in
     * memory.
     */
    @JsonIgnore
    private List<AttachParam> modifyAttachParamList;

    public TempSavedPost() {

        // The field is assigned directly, not through setAuthorId, so authorName stays null here.
        authorId = PostLoginManager.getInstance().getPostUserId();
        imageType = new PostMemberPreference(ContextHolder.get()).getPostEditorConfigImageType();
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
        // authorName falls back to the id only while it is still empty, so a name set earlier is
        // kept.
        if (TextUtils.isEmpty(authorName)) {
            authorName = authorId;
        }
    }

    public TempSavedPost setTitle(String title) {
        // The limit depends on templateType, so the template must be set before the title to get
        // the right cap. For example, with a limit of 10, a 15-character title keeps its first 10
        // characters. A null title is stored as null.
        int maxLength = PostEditorConstant.getMaxTitleLengh(templateType);

        if (title != null && title.length() > maxLength) {
            this.title = title.toString().substring(0, Math.min(maxLength, title.length()));
        } else {
            this.title = title;
        }
        return this;
    }

    public String getTitleWithoutNewLine() {
        if (TextUtils.isEmpty(title)) {
            return title;
        }
        // Removes CRLF and LF line breaks, but a lone carriage return stays. For example,
        // a\r\nb\nc becomes abc.
        return title.replaceAll("\r\n|\n", "");
    }

    public Integer getCategoryNo() {
        return getMetaInfo().getCategoryNo();
    }

    public void setCategoryNo(Integer categoryNo) {
        getMetaInfo().setCategoryNo(categoryNo);
    }

    /**
     * Unboxes createDate, so it throws NullPointerException until a date has been set, as
     * setPostFromCursor does.
     */
    public long getCreateDate() {
        return createDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setContentsPublishType(Integer contentsPublishType) {
        // null becomes 0, the same default the field starts with.
        this.contentsPublishType = (contentsPublishType == null) ? 0 : contentsPublishType;
    }

    public TempSavedPostMetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new TempSavedPostMetaInfo();
        }
        return metaInfo;
    }

    public void setTemplateType(String templateTypeStr) {
        templateType = TempSavedTemplateType.find(templateTypeStr);
    }

    public ContentValues getContentValues() {
        return getContentValues(postNo);
    }

    /**
     * The postNo argument overrides the field, so one object can be written under another post
     * number.
     */
    public ContentValues getContentValues(long postNo) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("post_no", postNo);
        contentValues.put("volume_no", volumeNo);
        contentValues.put("open_type", openType);
        contentValues.put("author_id", authorId);
        contentValues.put("author_name", authorName);
        contentValues.put("series_no", seriesNo);
        contentValues.put("series_name", seriesName);
        contentValues.put("tags", tags);
        contentValues.put("title", title);
        // Stored as the enum's index. setPostFromCursor reads it back with values()[n], so
        // getIndex must match the ordinal for a round trip.
        contentValues.put("image_type", imageType.getIndex());
        contentValues.put("search_not_allowed", searchNotAllowed);
        contentValues.put("meta_info", getMetaInfo().toJson());
        // repr and template_type are put only when they are set. When these values are used for an
        // update, those columns keep their stored values.
        if (representation != null) {
            contentValues.put("repr", representation.toJson());
        }

        long nowTime = System.currentTimeMillis();
        // A new post gets a create_date equal to its modify_date, while one loaded from a row
        // keeps its stored create_date.
        contentValues.put("create_date", (createDate == null) ? nowTime : createDate);
        contentValues.put("modify_date", nowTime);
        if (templateType != null) {
            contentValues.put("template_type", templateType.getType());
        }
        return contentValues;
    }

    /**
     * Returns null for a null or empty cursor. The caller must already have positioned the cursor
     * on a row.
     */
    public TempSavedPost setDataFromCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        setPostFromCursor(cursor);

        return this;
    }

    public void setPostFromCursor(Cursor cursor) {
        setSeqNo(cursor.getInt(cursor.getColumnIndex("seq_no")));
        setPostNo(cursor.getLong(cursor.getColumnIndex("post_no")));
        setVolumeNo(cursor.getLong(cursor.getColumnIndex("volume_no")));
        // templateType is set before title because setTitle picks its length cap from it. authorId
        // comes before authorName so that the stored name replaces the id fallback.
        setTemplateType(cursor.getString(cursor.getColumnIndex("template_type")));
        setOpenType(cursor.getInt(cursor.getColumnIndex("open_type")));
        setAuthorId(cursor.getString(cursor.getColumnIndex("author_id")));
        setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
        setSeriesNo(cursor.getInt(cursor.getColumnIndex("series_no")));
        setSeriesName(cursor.getString(cursor.getColumnIndex("series_name")));
        setTitle(cursor.getString(cursor.getColumnIndex("title")));
        setTags(cursor.getString(cursor.getColumnIndex("tags")));
        setCreateDate(cursor.getLong(cursor.getColumnIndex("create_date")));
        setModifyDate(cursor.getLong(cursor.getColumnIndex("modify_date")));
        setImageType(PostImageSizeType.values()[cursor.getInt(cursor.getColumnIndex("image_type"))]);
        setSearchNotAllowed(cursor.getInt(cursor.getColumnIndex("search_not_allowed")));
        // getMetaInfo ensures a non-null target before the JSON column is parsed.
        getMetaInfo().fromJson(cursor.getString(cursor.getColumnIndex("meta_info")));

        String reprString = cursor.getString(cursor.getColumnIndex("repr"));
        // A blank repr column leaves the current representation unchanged instead of clearing it.
        if (StringUtils.isNotBlank(reprString)) {
            setRepresentation(JacksonUtils.objectFromJson(reprString, AttachRepresentation.class));
        }
    }

    @Override
    public String toString() {
        // Builds fresh ContentValues, so the shown modify_date is the current time rather than the
        // stored one. create_date is also the current time when it is unset.
        return getContentValues().toString();
    }

    public String getAuthorComment() {
        return authorComment;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public Integer getContentsPublishType() {
        return contentsPublishType;
    }

    public PostImageSizeType getImageType() {
        return imageType;
    }

    public List<AttachParam> getModifyAttachParamList() {
        return modifyAttachParamList;
    }

    public Integer getOpenType() {
        return openType;
    }

    public Long getPostNo() {
        return postNo;
    }

    public AttachRepresentation getRepresentation() {
        return representation;
    }

    public Integer getSearchNotAllowed() {
        return searchNotAllowed;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public Integer getSeriesNo() {
        return seriesNo;
    }

    public String getTags() {
        return tags;
    }

    public TempSavedTemplateType getTemplateType() {
        return templateType;
    }

    public String getTitle() {
        return title;
    }

    public Long getVolumeNo() {
        return volumeNo;
    }

    public void setAuthorComment(String authorComment) {
        this.authorComment = authorComment;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setImageType(PostImageSizeType imageType) {
        this.imageType = imageType;
    }

    public void setMetaInfo(TempSavedPostMetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setModifyAttachParamList(List<AttachParam> modifyAttachParamList) {
        this.modifyAttachParamList = modifyAttachParamList;
    }

    public void setModifyDate(Long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public void setPostNo(Long postNo) {
        this.postNo = postNo;
    }

    public void setRepresentation(AttachRepresentation representation) {
        this.representation = representation;
    }

    public void setSearchNotAllowed(Integer searchNotAllowed) {
        this.searchNotAllowed = searchNotAllowed;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesNo(Integer seriesNo) {
        this.seriesNo = seriesNo;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTemplateType(TempSavedTemplateType templateType) {
        this.templateType = templateType;
    }

    public void setVolumeNo(Long volumeNo) {
        this.volumeNo = volumeNo;
    }
}
