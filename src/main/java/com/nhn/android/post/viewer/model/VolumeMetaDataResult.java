/*
 * Holds the metadata of one volume read from JSON, with unknown keys ignored, and converts it into
 * the viewer's MugEpubData through toEpubData. That method builds the metadata from the title and
 * author fields, one navigation entry per table-of-contents item and one spine per clip. Entries
 * are linked by clip numbers placed in URLs formed from viewerUrl. Page numbers are clip positions
 * counted from 0, and a navigation entry takes the page of the clip its link names. The other
 * fields are plain values: neighbouring volume numbers, counts, and subscribe and edit flags.
 */
package com.nhn.android.post.viewer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.viewer.viewer.MugEpubData;
import com.nhn.android.post.viewer.viewer.MugManifest;
import com.nhn.android.post.viewer.viewer.MugMetadata;
import com.nhn.android.post.viewer.viewer.MugNavigation;
import com.nhn.android.post.viewer.viewer.MugSpine;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VolumeMetaDataResult {

    private String backgroundType;
    private List<TableOfContentVO> tableOfContents;
    private String title;
    private long createDate;
    private String editPlatformType;
    private String seriesTitle;
    private String imageUrl;
    private String authorId;
    private String authorName;
    private String seriesType;
    private String volumeStatusType;
    private String volumeNo;
    private String authorNo;
    private String templateType;
    /**
     * Both counts start at 0, but a JSON null or a setter call can replace them with null.
     * getCommentCount maps null back to 0, while getRepostCount returns the field as is.
     */
    private Integer commentCount = 0;
    private Integer repostCount = 0;
    /**
     * The JSON key is "repost", matching the isRepost getter and setRepost setter.
     */
    @JsonProperty("repost")
    private boolean isRepost;
    private String viewerUrl;
    private List<ClipVO> clips;
    private Integer epubVersion;

    /**
     * These eight Long fields stay null when the JSON omits them or sends null, so callers must
     * check before unboxing.
     */
    private Long prevVolumeAuthorNo;
    private Long nextVolumeAuthorNo;
    private Long prevSeriesVolumeAuthorNo;
    private Long nextSeriesVolumeAuthorNo;
    private Long prevVolumeNo;
    private Long nextVolumeNo;
    private Long prevSeriesVolumeNo;
    private Long nextSeriesVolumeNo;

    //앱 수정가능권 체크
    @JsonProperty("isEditableAtApp")
    private boolean isEditableAtApp;

    private PreActionByBlockTypeVO preActionByBlockType;

    /**
     * A Boolean, so null when absent; the getter returns it without unboxing.
     */
    private Boolean isSoundPlayInfoExist;

    private String pickImageUrl;

    //시리즈
    private Integer seriesNo;

    //구독기능
    @JsonProperty("isSubscribeAuthor")
    private Boolean isSubscribeAuthor;
    @JsonProperty("isSubscribeSeries")
    private Boolean isSubscribeSeries;

    /**
     * Turns null into 0, so unboxing the result never throws.
     */
    public Integer getCommentCount() {
        if(commentCount == null) {
            return 0;
        }

        return commentCount;
    }

    /**
     * Both tableOfContents and clips must be non-null, or the for-each loops throw
     * NullPointerException. viewerUrl must be set before the call, since every href is built from
     * it.
     */
    public MugEpubData toEpubData(){
        MugEpubData epubData = new MugEpubData();

        // Only title, author name, template type, author id, volume number and author number come
        // from this result; every other argument is passed as null.
        MugMetadata mugMetadata = new MugMetadata(title, authorName, null,
                null, templateType, null, null, authorId, volumeNo, null, authorNo);
        epubData.setMetadata(mugMetadata);

        List<MugNavigation> navis = new ArrayList<>();
        // Each entry becomes a MugNavigation built with 0 and false as its last two arguments. Its
        // href is the clip URL, which the clip loop below parses to assign the page number.
        for (TableOfContentVO tableOfContentVO : tableOfContents) {
            MugNavigation mugNavigation = new MugNavigation(null, getClipUrl(tableOfContentVO.getClipNo()), tableOfContentVO.getTitle(), 0, false);
            navis.add(mugNavigation);
        }
        epubData.setToc(navis);

        List<MugSpine> mugSpineList = new ArrayList<>();
        int pageNo = 0;
        // Walks clips in list order, with pageNo equal to the clip's index, so three clips get
        // pages 0, 1 and 2.
        for (ClipVO clipVO : clips) {
            String spineType = null;
            String manifestType = null;
            // Cover takes precedence: a clip flagged both cover and nav gets spineType "cover" and
            // does not set hasToc. A result-page clip keeps spineType null and marks its manifest
            // "mug_end" instead. An unflagged clip gets null for both.
            if (clipVO.isCover()) {
                spineType = "cover";
            } else if (clipVO.isResultPage()) {
                manifestType = "mug_end";
            } else if (clipVO.isNav()) {
                spineType = "nav";
                epubData.setHasToc(true);
            }

            // The main manifest points at the clip's own URL and carries the clip number as its
            // last argument.
            MugManifest spineManifest = new MugManifest(spineType, getClipUrl(clipVO.getClipNo()), manifestType, "", clipVO.getClipNo());
            MugManifest spineMoreSubManifest = null;
            // A null or blank moreClipNo leaves the second manifest null. When present, it points
            // at the more-clip URL but still carries the main clip number as its last argument.
            if(StringUtils.isNotBlank(clipVO.getMoreClipNo())) {
                spineMoreSubManifest = new MugManifest(null, getClipUrl(clipVO.getMoreClipNo()), null, "", clipVO.getClipNo());
            }
            // Every navigation entry is rechecked for every clip by reading the clipNo parameter
            // back from its href. An entry for clip "12" therefore gets the page of the clip
            // numbered "12". If two clips share a number, the later clip's page is kept.
            for(MugNavigation navi : navis){
                PostUrlParser postUrlParser = PostUrlParser.newInstance(navi.getHref());
                if(StringUtils.equals(clipVO.getClipNo(), postUrlParser.getParameter("clipNo"))){
                    navi.setPageNo(pageNo);
                }
            }

            MugSpine mugSpine = new MugSpine(spineType, true, spineManifest, spineMoreSubManifest);
            mugSpineList.add(mugSpine);
            mugSpine.setPageNo(pageNo);
            // Passes the same list on each pass, so after the loop epubData holds every spine;
            // with no clips it is never called.
            epubData.setSpines(mugSpineList);
            pageNo++;
        }
        return epubData;
    }

    /**
     * Appends "&clipNo=" and the number to viewerUrl unchanged, so "v?volumeNo=5" and clip "3"
     * give "v?volumeNo=5&clipNo=3". A null viewerUrl or clipNo is appended as the text "null".
     */
    private String getClipUrl(String clipNo) {
        return viewerUrl + "&clipNo=" + clipNo;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorNo() {
        return authorNo;
    }

    public String getBackgroundType() {
        return backgroundType;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in the next toEpubData
     * call.
     */
    public List<ClipVO> getClips() {
        return clips;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getEditPlatformType() {
        return editPlatformType;
    }

    public Integer getEpubVersion() {
        return epubVersion;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getIsSoundPlayInfoExist() {
        return isSoundPlayInfoExist;
    }

    public Long getNextSeriesVolumeAuthorNo() {
        return nextSeriesVolumeAuthorNo;
    }

    public Long getNextSeriesVolumeNo() {
        return nextSeriesVolumeNo;
    }

    public Long getNextVolumeAuthorNo() {
        return nextVolumeAuthorNo;
    }

    public Long getNextVolumeNo() {
        return nextVolumeNo;
    }

    public String getPickImageUrl() {
        return pickImageUrl;
    }

    public PreActionByBlockTypeVO getPreActionByBlockType() {
        return preActionByBlockType;
    }

    public Long getPrevSeriesVolumeAuthorNo() {
        return prevSeriesVolumeAuthorNo;
    }

    public Long getPrevSeriesVolumeNo() {
        return prevSeriesVolumeNo;
    }

    public Long getPrevVolumeAuthorNo() {
        return prevVolumeAuthorNo;
    }

    public Long getPrevVolumeNo() {
        return prevVolumeNo;
    }

    /**
     * May return null, unlike getCommentCount, if null was stored.
     */
    public Integer getRepostCount() {
        return repostCount;
    }

    public Integer getSeriesNo() {
        return seriesNo;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public List<TableOfContentVO> getTableOfContents() {
        return tableOfContents;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTitle() {
        return title;
    }

    public String getViewerUrl() {
        return viewerUrl;
    }

    public String getVolumeNo() {
        return volumeNo;
    }

    public String getVolumeStatusType() {
        return volumeStatusType;
    }

    public boolean isEditableAtApp() {
        return isEditableAtApp;
    }

    public boolean isRepost() {
        return isRepost;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorNo(String authorNo) {
        this.authorNo = authorNo;
    }

    public void setBackgroundType(String backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setClips(List<ClipVO> clips) {
        this.clips = clips;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setEditPlatformType(String editPlatformType) {
        this.editPlatformType = editPlatformType;
    }

    public void setEpubVersion(Integer epubVersion) {
        this.epubVersion = epubVersion;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsSoundPlayInfoExist(Boolean soundPlayInfoExist) {
        isSoundPlayInfoExist = soundPlayInfoExist;
    }

    public void setIsSubscribeAuthor(Boolean subscribeAuthor) {
        isSubscribeAuthor = subscribeAuthor;
    }

    public void setIsSubscribeSeries(Boolean subscribeSeries) {
        isSubscribeSeries = subscribeSeries;
    }

    public void setNextSeriesVolumeAuthorNo(Long nextSeriesVolumeAuthorNo) {
        this.nextSeriesVolumeAuthorNo = nextSeriesVolumeAuthorNo;
    }

    public void setNextSeriesVolumeNo(Long nextSeriesVolumeNo) {
        this.nextSeriesVolumeNo = nextSeriesVolumeNo;
    }

    public void setNextVolumeAuthorNo(Long nextVolumeAuthorNo) {
        this.nextVolumeAuthorNo = nextVolumeAuthorNo;
    }

    public void setNextVolumeNo(Long nextVolumeNo) {
        this.nextVolumeNo = nextVolumeNo;
    }

    public void setPickImageUrl(String pickImageUrl) {
        this.pickImageUrl = pickImageUrl;
    }

    public void setPreActionByBlockType(PreActionByBlockTypeVO preActionByBlockType) {
        this.preActionByBlockType = preActionByBlockType;
    }

    public void setPrevSeriesVolumeAuthorNo(Long prevSeriesVolumeAuthorNo) {
        this.prevSeriesVolumeAuthorNo = prevSeriesVolumeAuthorNo;
    }

    public void setPrevSeriesVolumeNo(Long prevSeriesVolumeNo) {
        this.prevSeriesVolumeNo = prevSeriesVolumeNo;
    }

    public void setPrevVolumeAuthorNo(Long prevVolumeAuthorNo) {
        this.prevVolumeAuthorNo = prevVolumeAuthorNo;
    }

    public void setPrevVolumeNo(Long prevVolumeNo) {
        this.prevVolumeNo = prevVolumeNo;
    }

    public void setRepost(boolean repost) {
        isRepost = repost;
    }

    public void setRepostCount(Integer repostCount) {
        this.repostCount = repostCount;
    }

    public void setSeriesNo(Integer seriesNo) {
        this.seriesNo = seriesNo;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    /**
     * Stores the value as given, with no "NORMAL" fallback like the one in SeriesVO.setSeriesType.
     */
    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public void setTableOfContents(List<TableOfContentVO> tableOfContents) {
        this.tableOfContents = tableOfContents;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewerUrl(String viewerUrl) {
        this.viewerUrl = viewerUrl;
    }

    public void setVolumeNo(String volumeNo) {
        this.volumeNo = volumeNo;
    }

    public void setVolumeStatusType(String volumeStatusType) {
        this.volumeStatusType = volumeStatusType;
    }
}
