/*
 * Carries a post's publishing settings as a JSON bean and converts them to and from a
 * TempSavedPost. The constructor copies fields from a saved post, flattens its tag objects to
 * strings and turns the three link flags into 0 or 1. toTempSavedPost reverses this and
 * HTML-unescapes the series name, tags and comment. Hash tags come from the editor singleton
 * rather than the post and are not written back; memberNo, imageDomain and editPlatformType are
 * not written back either.
 */
package com.nhn.android.post.write.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.write.PostEditorManager;
import com.nhn.android.post.write.tag.PostTagVO;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.temp.TempSavedPostMetaInfo;
import com.nhn.android.post.write.temp.database.TempSavedTemplateType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Unknown JSON properties are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VolumeParam {

	/**
	 * Defaults apply when neither the constructor nor a setter sets a field; openType,
	 * contentsPublishType and volumeNo start at -1.
	 */
	private Integer categoryNo = 0;
	private Integer contentsPublishType = -1;
	private int editPlatformType;
	private String imageDomain;
	private Long memberNo = 0L;
	private Integer openType = -1;
	private Integer searchNotAllowed = 0;
	private Integer seriesNo = 0;
	private String seriesName;
	private String tag;
	/**
	 * Default template type; the constructor replaces it only when the post has one.
	 */
	private String templateType = TempSavedTemplateType.SCROLL.toString();
	private String volumeAuthorComment;
	private Long volumeNo = -1L;
	/**
	 * Serialized as "cloudTags", which matches getCloudTags and setCloudTags.
	 */
	@JsonProperty("cloudTags")
	private List<String> postTags;
	private List<String> hashTags;
	/**
	 * Link flags stored as 0 or 1; toTempSavedPost treats only exactly 1 as true, so 2 reads as
	 * false.
	 */
	private int blogPublish = 0;
	private int facebookPublish = 0;
	private int twitterPublish = 0;

	public VolumeParam() {
	}

	/**
	 * post.getMetaInfo() and its tag list are dereferenced here, so neither may be null.
	 */
	public VolumeParam(final TempSavedPost post, Long memberNo) {
		categoryNo = post.getCategoryNo();
		contentsPublishType = post.getContentsPublishType();
		this.memberNo = memberNo;
		openType = post.getOpenType();
		searchNotAllowed = post.getSearchNotAllowed();
		seriesName = post.getSeriesName();
		seriesNo = post.getSeriesNo();
		tag = post.getTags();
		volumeAuthorComment = post.getAuthorComment();
		volumeNo = post.getVolumeNo();
		if (post.getTemplateType() != null) {
			templateType = post.getTemplateType().getType();
		}
		// Hash tags are read from the post currently held by PostEditorManager, not from the post
		// argument.
		hashTags = PostEditorManager.getInstance().getPostVO().getHashTags();
		TempSavedPostMetaInfo metaInfo = post.getMetaInfo();

		// Builds a fresh list of tag strings, one for each PostTagVO.
		postTags = new ArrayList<String>();
		for (PostTagVO item : metaInfo.getPostTags()) {
			postTags.add(item.getTag());
		}

		blogPublish = metaInfo.getLinkBlog() ? 1 : 0;
		facebookPublish = metaInfo.getLinkFacebook() ? 1 : 0;
		twitterPublish = metaInfo.getLinkTwitter() ? 1 : 0;

	}

	/**
	 * Builds a new TempSavedPost; values are copied as read, except the text fields, which are
	 * unescaped.
	 */
	public TempSavedPost toTempSavedPost() {
		TempSavedPost post = new TempSavedPost();
		post.setVolumeNo(volumeNo);
		post.setOpenType(openType);
		post.setSeriesNo(seriesNo);
		// unescapeHtml4 turns "a&amp;b" into "a&b"; null stays null.
		post.setSeriesName(StringEscapeUtils.unescapeHtml4(seriesName));
		post.setCategoryNo(categoryNo);
		post.setTags(StringEscapeUtils.unescapeHtml4(tag));
		try {
			// The comment is URL-decoded first and then unescaped: "a%26amp%3Bb" becomes
			// "a&amp;b", then "a&b". URL decoding also turns "+" into a space. The fallback only
			// unescapes.
			post.setAuthorComment(StringEscapeUtils.unescapeHtml4(volumeAuthorComment == null ? null : URLDecoder.decode(volumeAuthorComment, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			post.setAuthorComment(StringEscapeUtils.unescapeHtml4(volumeAuthorComment));
		}
		post.setContentsPublishType(contentsPublishType);
		post.setSearchNotAllowed(searchNotAllowed);
		post.setTemplateType(templateType);

		TempSavedPostMetaInfo metaInfo = post.getMetaInfo();
		// Null or empty cloudTags add nothing; the entries are appended to whatever list the new
		// post's meta info starts with.
		if (postTags != null && !postTags.isEmpty()) {
			for (String item : postTags) {
				metaInfo.getPostTags().add(new PostTagVO(item));
			}
		}

		metaInfo.setLinkBlog(blogPublish == 1 ? true : false);
		metaInfo.setLinkFacebook(facebookPublish == 1 ? true : false);
		metaInfo.setLinkTwitter(twitterPublish == 1 ? true : false);

		return post;
	}

	public int getBlogPublish() {
		return blogPublish;
	}

	public Integer getCategoryNo() {
		return categoryNo;
	}

	public List<String> getCloudTags() {
		return postTags;
	}

	public Integer getContentsPublishType() {
		return contentsPublishType;
	}

	public int getEditPlatformType() {
		return editPlatformType;
	}

	public int getFacebookPublish() {
		return facebookPublish;
	}

	public List<String> getHashTags() {
		return hashTags;
	}

	public String getImageDomain() {
		return imageDomain;
	}

	public Long getMemberNo() {
		return memberNo;
	}

	public Integer getOpenType() {
		return openType;
	}

	public Integer getSearchNotAllowed() {
		return searchNotAllowed;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public Integer getSeriesNo() {
		return seriesNo;
	}

	public String getTag() {
		return tag;
	}

	public String getTemplateType() {
		return templateType;
	}

	public int getTwitterPublish() {
		return twitterPublish;
	}

	public String getVolumeAuthorComment() {
		return volumeAuthorComment;
	}

	public Long getVolumeNo() {
		return volumeNo;
	}

	public void setBlogPublish(int blogPublish) {
		this.blogPublish = blogPublish;
	}

	public void setCategoryNo(Integer categoryNo) {
		this.categoryNo = categoryNo;
	}

	public void setCloudTags(List<String> cloudTags) {
		this.postTags = cloudTags;
	}

	public void setContentsPublishType(Integer contentsPublishType) {
		this.contentsPublishType = contentsPublishType;
	}

	public void setEditPlatformType(int editPlatformType) {
		this.editPlatformType = editPlatformType;
	}

	public void setFacebookPublish(int facebookPublish) {
		this.facebookPublish = facebookPublish;
	}

	public void setHashTags(List<String> hashTags) {
		this.hashTags = hashTags;
	}

	public void setImageDomain(String imageDomain) {
		this.imageDomain = imageDomain;
	}

	public void setMemberNo(Long memberNo) {
		this.memberNo = memberNo;
	}

	public void setOpenType(Integer openType) {
		this.openType = openType;
	}

	public void setSearchNotAllowed(Integer searchNotAllowed) {
		this.searchNotAllowed = searchNotAllowed;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public void setSeriesNo(Integer seriesNo) {
		this.seriesNo = seriesNo;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public void setTwitterPublish(int twitterPublish) {
		this.twitterPublish = twitterPublish;
	}

	public void setVolumeAuthorComment(String volumeAuthorComment) {
		this.volumeAuthorComment = volumeAuthorComment;
	}

	public void setVolumeNo(Long volumeNo) {
		this.volumeNo = volumeNo;
	}

}
