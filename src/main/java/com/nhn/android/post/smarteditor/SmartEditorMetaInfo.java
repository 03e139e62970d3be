/*
 * Holds a post's editor metadata as a Jackson-mapped bean. The presenter fills it from the
 * editor's JSON, edits it through the setting screen and serializes it back. Most fields start
 * with defaults: template type, open type, image width 900, service code, and comment types "0".
 * Because of this, an object built by the constructor, or parsed from JSON that lacks those keys,
 * still carries usable values. Two getters fill in a null on read, so callers of those getters
 * never see null.
 */
package com.nhn.android.post.smarteditor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.viewer.viewer.MugTemplateType;
import com.nhn.android.post.write.ServiceCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra keys in the editor's JSON are skipped instead of making deserialization throw.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmartEditorMetaInfo {
    private String templateType = MugTemplateType.UGC_SIMPLE.getType();
    /**
     * 0 means no series is set. The presenter overwrites it only when the model's series number is
     * above 0.
     */
    private Integer seriesNo = 0;
    private Integer categoryNo = 0;
    private String seriesName;
    private Long volumeNo;
    private String volumeAuthorComment;
    private Integer openType = OpenType.OPEN_TYPE_ALL.getOpenType();
    /**
     * 0 means search is allowed and 1 means it is not. The presenter reads `== 0` as allowed and
     * writes 1 when the user turns search off.
     */
    private Integer searchNotAllowed = 0;
    private String docTemplateType;
    private String reserveDate;
    private List<String> searchTags;
    private List<String> deleteHashTags;
    private Boolean saveAsTemplate = false;
    private Boolean blogPublish = false;
    private Boolean facebookPublish = false;
    private Boolean twitterPublish = false;
    /**
     * The JSON key carries a leading underscore on both read and write, so renaming the field does
     * not change the key.
     */
    @JsonProperty("_maxImageWidth")
    private Integer maxImageWidth = 900;
    private List<String> cloudTags;
    private String serviceCode = ServiceCode.DEFAULT.getServiceCode();
    /**
     * Both comment fields default to "0". `setCmtType` ignores blank input, so this default
     * survives an empty value.
     */
    private String cmtType = "0";
    private String cmtOrderType = "0";

    /**
     * Binds the "serviceCode" key explicitly to this setter. A JSON null here replaces the default
     * service code with null.
     */
    @JsonSetter("serviceCode")
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * A null or blank value is dropped and the previous value is kept. For example, when the
     * model's `cmtType` is still null at save time, the stored value stays "0".
     */
    public void setCmtType(String cmtType) {
        if (StringUtils.isBlank(cmtType))
            return;
        this.cmtType = cmtType;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public Integer getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(Integer seriesNo) {
        this.seriesNo = seriesNo;
    }

    public Integer getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(Integer categoryNo) {
        this.categoryNo = categoryNo;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public Long getVolumeNo() {
        return volumeNo;
    }

    public void setVolumeNo(Long volumeNo) {
        this.volumeNo = volumeNo;
    }

    public String getVolumeAuthorComment() {
        return volumeAuthorComment;
    }

    public void setVolumeAuthorComment(String volumeAuthorComment) {
        this.volumeAuthorComment = volumeAuthorComment;
    }

    public Integer getOpenType() {
        return openType;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public Integer getSearchNotAllowed() {
        return searchNotAllowed;
    }

    public void setSearchNotAllowed(Integer searchNotAllowed) {
        this.searchNotAllowed = searchNotAllowed;
    }

    public String getDocTemplateType() {
        return docTemplateType;
    }

    public void setDocTemplateType(String docTemplateType) {
        this.docTemplateType = docTemplateType;
    }

    public String getReserveDate() {
        return reserveDate;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public List<String> getSearchTags() {
        return searchTags;
    }

    public void setSearchTags(List<String> searchTags) {
        this.searchTags = searchTags;
    }

    /**
     * Creates and stores an empty list on first access. Callers can therefore add to the returned
     * list directly, and serialization through this getter emits an empty array rather than null.
     */
    public List<String> getDeleteHashTags() {
        if (deleteHashTags == null) {
            deleteHashTags = new ArrayList<>();
        }
        return deleteHashTags;
    }

    public void setDeleteHashTags(List<String> deleteHashTags) {
        this.deleteHashTags = deleteHashTags;
    }

    public Boolean getSaveAsTemplate() {
        return saveAsTemplate;
    }

    public void setSaveAsTemplate(Boolean saveAsTemplate) {
        this.saveAsTemplate = saveAsTemplate;
    }

    public Boolean getBlogPublish() {
        return blogPublish;
    }

    public void setBlogPublish(Boolean blogPublish) {
        this.blogPublish = blogPublish;
    }

    public Boolean getFacebookPublish() {
        return facebookPublish;
    }

    public void setFacebookPublish(Boolean facebookPublish) {
        this.facebookPublish = facebookPublish;
    }

    public Boolean getTwitterPublish() {
        return twitterPublish;
    }

    public void setTwitterPublish(Boolean twitterPublish) {
        this.twitterPublish = twitterPublish;
    }

    /**
     * Restores 900 when JSON or the setter left the field null, so callers can unbox the result
     * without a check.
     */
    public Integer getMaxImageWidth() {
        if (maxImageWidth == null) {
            maxImageWidth = 900;
        }
        return maxImageWidth;
    }

    public void setMaxImageWidth(Integer maxImageWidth) {
        this.maxImageWidth = maxImageWidth;
    }

    public List<String> getCloudTags() {
        return cloudTags;
    }

    public void setCloudTags(List<String> cloudTags) {
        this.cloudTags = cloudTags;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getCmtType() {
        return cmtType;
    }

    public String getCmtOrderType() {
        return cmtOrderType;
    }

    public void setCmtOrderType(String cmtOrderType) {
        this.cmtOrderType = cmtOrderType;
    }
}
