/*
 * Holds one editing session's state, which the presenter and the setting presenter share. This
 * includes the document id, raw tag string, series, the `SmartEditorMetaInfo` being edited, and UI
 * choices such as blog posting, search permission and comment types. The presenter derives the UI
 * flags from the meta info when the session starts. On save, it copies those flags back into the
 * meta info. A non-empty `docId` marks an existing post being modified.
 */
package com.nhn.android.post.smarteditor;

import android.text.TextUtils;

import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.metainfo.MetaDataVO;
import com.nhn.android.post.write.tag.PostTagVO;

import java.util.ArrayList;

public class SmartEditorModel {
    /**
     * Starts as an empty string while `cmtType` starts null. The meta-info setter for order type
     * has no blank check, so whatever is here is written as is on save.
     */
    private String cmtOrderType = "";
    private String docId;
    /**
     * 0 means no series. The presenter copies this value into the meta info only when it is
     * greater than 0.
     */
    private int seriesNo = 0;
    private boolean isBlogSelected;
    private boolean isSearchAllow;
    private String categoryName;
    private MetaDataVO postMetaInfo;
    private String tags;
    private PostImageSizeType selectedImageSizeType;
    private MetaDataVO.Series series;
    private SmartEditorMetaInfo smartEditorMetaInfo;
    /**
     * Created once and never replaced. The presenter clears it when a session starts and rebuilds
     * the meta info's cloud tags from it on save.
     */
    private ArrayList<PostTagVO> postTagList = new ArrayList<PostTagVO>();
    private String cmtType;
    /**
     * Defaults to true. It is one of the conditions `isValidLaunchSettingPage` checks before the
     * setting page may open.
     */
    private boolean isValidPublish = true;

    public SmartEditorModel() {
    }

    /**
     * A null or empty `docId` means a new post; any other value means an existing one.
     */
    public boolean isModify() {
        return !TextUtils.isEmpty(getDocId());
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCmtOrderType() {
        return cmtOrderType;
    }

    public String getCmtType() {
        return cmtType;
    }

    public String getDocId() {
        return docId;
    }

    public MetaDataVO getPostMetaInfo() {
        return postMetaInfo;
    }

    public ArrayList<PostTagVO> getPostTagList() {
        return postTagList;
    }

    public PostImageSizeType getSelectedImageSizeType() {
        return selectedImageSizeType;
    }

    public MetaDataVO.Series getSeries() {
        return series;
    }

    public int getSeriesNo() {
        return seriesNo;
    }

    public SmartEditorMetaInfo getSmartEditorMetaInfo() {
        return smartEditorMetaInfo;
    }

    public String getTags() {
        return tags;
    }

    public boolean isBlogSelected() {
        return isBlogSelected;
    }

    public boolean isSearchAllow() {
        return isSearchAllow;
    }

    public boolean isValidPublish() {
        return isValidPublish;
    }

    public void setBlogSelected(boolean isBlogSelected) {
        this.isBlogSelected = isBlogSelected;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCmtOrderType(String cmtOrderType) {
        this.cmtOrderType = cmtOrderType;
    }

    public void setCmtType(String cmtType) {
        this.cmtType = cmtType;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPostMetaInfo(MetaDataVO postMetaInfo) {
        this.postMetaInfo = postMetaInfo;
    }

    public void setSearchAllow(boolean isSearchAllow) {
        this.isSearchAllow = isSearchAllow;
    }

    public void setSelectedImageSizeType(PostImageSizeType selectedImageSizeType) {
        this.selectedImageSizeType = selectedImageSizeType;
    }

    public void setSeries(MetaDataVO.Series series) {
        this.series = series;
    }

    public void setSeriesNo(int seriesNo) {
        this.seriesNo = seriesNo;
    }

    public void setSmartEditorMetaInfo(SmartEditorMetaInfo smartEditorMetaInfo) {
        this.smartEditorMetaInfo = smartEditorMetaInfo;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setValidPublish(boolean isValidPublish) {
        this.isValidPublish = isValidPublish;
    }
}
