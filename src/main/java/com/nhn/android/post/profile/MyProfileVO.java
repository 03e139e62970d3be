/*
 * Holds a user's profile as read from JSON by Jackson, which uses these setters and getters. Most
 * members are plain accessors. Three setters reshape text through Html.fromHtml before storing it.
 * getSelectedBadge picks a badge lazily from the full list and caches it. The pen name use type is
 * an int code that two predicates compare against fixed constants.
 */
package com.nhn.android.post.profile;

import android.text.Html;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.tools.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Keys in the JSON that have no matching property are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyProfileVO
{
	/**
	 * 0 and 1 are the only codes the predicates recognize. Any other penNameUseType makes both
	 * isPenNameUseType methods return false.
	 */
	private final static int PEN_NAME_USE_TYPE_ONLY_ID = 0;
	private final static int PEN_NAME_USE_TYPE_USE_PEN_NAME = 1;
	
	private String penName;
	
	private String introduceUrl;
	
	private String introduceDesc;
	
	/**
	 * 액티비티 설명 : 자유형
	 */
	private String activityDesc;
	
	private List<SnsList> snsList;
	
	/**
	 * 프로덕트 타이틀
	 */
	private String editorTitle;
	
	/**
	 * BookLink
	 */
	private ExpertBookLink expertBookLink;
	
	/**
	 * OneLink
	 */
	private ExpertOneLink expertOneLink;
	
	/**
	 * 전문가 링크 타입
	 */
	private int expertLinkType;
	
	/**
	 * 전문가 링크 사용해야하는지
	 */
	private boolean isUsingExpertLink;
	
	/**
	 * 전문가 링크 설명
	 */
	private String expertLinkTypeMessage;
	
	/**
	 * 전문가 배지 사용 여부
	 */
	@JsonProperty("isUsingBadge")
	private boolean isUsingBadge;
	
	
	/**
	 * 선택된 전문가 배지정보
	 */
	private Badge selectedBadge;
	
	/**
	 * 모든 전문가 배지정보
	 */
	private List<Badge> allAuthorBadges;
		
	/**
	 * 팔로워수
	 */
	private int followerCount;

	/**
	 * 팔로잉수
	 */
	private int followingCount;

	private String imageUrl;
	
	/**
	 * 기본이미지로 설정
	 */
	@JsonProperty("isDefaultBgImageUrl")
	private boolean isDefaultBgImageUrl;

	/**
	 * Read through isPenNameUseTypeOnlyId and isPenNameUseTypeUsingPenName against the constants
	 * above.
	 */
	private int penNameUseType;
	
	private String bgImageUrl;
	
	private int bgImageLightness;
	
	/**
	 * 포스트 프로파일 이미지로 설정
	 */
	private boolean useDefaultProfileImage;

	private int authorCommentCount;

	private int subscribeCount;

	/**
	 * 전문회유형
	 */
	private String authorGradeTypeString;

	/**
	 * author grade
	 */
	private int authorGradeType;

	private int expertEditorType;

	/**
	 * EXPERT 전문가에디터 ,OTHERS기타 전문가
	 */
	private String expertEditorTypeMessage;


	/**
	 * 인기글 노출여부
	 */
	private int exposePopularPostType;
	
	/**
	 * 전문가 여부
	 */
	private boolean isExpertEditor;
	
	/**
	 * Spaces become &nbsp; and newlines become <br />, so Html.fromHtml keeps runs of spaces and
	 * line breaks instead of collapsing them. Entities in the text are decoded and tags are
	 * stripped to plain text. Example: "a  b\nc" is stored with two non-breaking spaces and a line
	 * break. Null or empty input is stored unchanged.
	 */
	public void setIntroduceDesc(String introduceDesc)
	{
		String desc = introduceDesc;
		if (!StringUtils.isEmpty(desc))
		{
			desc = desc.replace(" ", "&nbsp;");
			desc = desc.replace("\n", "<br />");
			desc = desc.replace("\r\n", "<br />");
			desc = Html.fromHtml(desc).toString();
		}
		this.introduceDesc = desc;
	}
	
	/**
	 * Applies the same space and newline conversion as setIntroduceDesc. For example, "x\ny" is
	 * stored as "x", a line break, then "y". Null or empty input is kept as is.
	 */
	public void setActivityDesc(String activityDesc)
	{
		String desc = activityDesc;
		if (!StringUtils.isEmpty(desc))
		{
			desc = desc.replace(" ", "&nbsp;");
			desc = desc.replace("\n", "<br />");
			desc = desc.replace("\r\n", "<br />");
			desc = Html.fromHtml(desc).toString();
		}
		this.activityDesc = desc;
	}
	
	/**
	 * Converts only spaces, so runs of spaces survive. Newlines are left to fromHtml's ordinary
	 * whitespace handling, unlike the two description setters.
	 */
	public void setEditorTitle(String editorTitle)
	{
		String title = editorTitle;
		if (!StringUtils.isEmpty(title))
		{
			title = title.replace(" ", "&nbsp;");
			title = Html.fromHtml(title).toString();
		}
		this.editorTitle = title;
	}
	
	/**
	 * Synchronized because it may write selectedBadge the first time it runs. When no badge is
	 * cached and badges are in use, it scans allAuthorBadges in order and caches the first one
	 * whose display type is 1. For example, display types [0, 1, 1] select the second badge. If
	 * none match, it returns null and scans again on the next call. allAuthorBadges must be
	 * non-null whenever this scan runs.
	 */
	public synchronized Badge getSelectedBadge()
	{
		if(selectedBadge == null && isUsingBadge)
		{
			Iterator<Badge> iterator = allAuthorBadges.iterator();
			while (iterator.hasNext())
			{
				Badge badge = iterator.next();
				if(badge.getDisplayType() == 1)
				{
					selectedBadge = badge;
					break;
				}
			}
		}
		
		return selectedBadge;
	}
	

	/**
	 * Only a subset of the fields is printed; the badge, link, count and description fields other
	 * than comment and subscribe counts are left out.
	 */
	@Override
	public String toString()
	{
		return "MyProfileVO [penName=" + penName + ", introduceUrl=" + introduceUrl + ", imageUrl=" + imageUrl + ", penNameUseType=" + penNameUseType + ", bgImageUrl="
				+ bgImageUrl + ", useDefaultProfileImage=" + useDefaultProfileImage + ", authorCommentCount=" + authorCommentCount + ", subscribeCount=" + subscribeCount
				+ "]";
	}

	public String getActivityDesc()
	{
		return activityDesc;
	}

	public List<Badge> getAllAuthorBadges()
	{
		return allAuthorBadges;
	}

	public int getAuthorCommentCount()
	{
		return authorCommentCount;
	}

	public int getAuthorGradeType()
	{
		return authorGradeType;
	}

	public String getAuthorGradeTypeString()
	{
		return authorGradeTypeString;
	}
	
	public int getBgImageLightness()
	{
		return bgImageLightness;
	}

	public String getBgImageUrl()
	{
		return bgImageUrl;
	}
	
	public String getEditorTitle()
	{
		return editorTitle;
	}

	public ExpertBookLink getExpertBookLink()
	{
		return expertBookLink;
	}
	
	public int getExpertEditorType()
	{
		return expertEditorType;
	}
	
	public String getExpertEditorTypeMessage()
	{
		return expertEditorTypeMessage;
	}
	
	public int getExpertLinkType()
	{
		return expertLinkType;
	}
	
	public String getExpertLinkTypeMessage()
	{
		return expertLinkTypeMessage;
	}

	public ExpertOneLink getExpertOneLink()
	{
		return expertOneLink;
	}

	/**
	 * Holds the raw code; MyProfilePopularPostExposeType.isUse treats only 1 as exposed.
	 */
	public int getExposePopularPostType()
	{
		return exposePopularPostType;
	}

	public int getFollowerCount()
	{
		return followerCount;
	}

	public int getFollowingCount()
	{
		return followingCount;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getIntroduceDesc()
	{
		return this.introduceDesc;
	}

	public String getIntroduceUrl()
	{
		return introduceUrl;
	}

	public String getPenName()
	{
		return penName;
	}

	public int getPenNameUseType()
	{
		return penNameUseType;
	}

	public List<SnsList> getSnsList()
	{
		return snsList;
	}

	public int getSubscribeCount()
	{
		return subscribeCount;
	}

	public boolean isDefaultBgImageUrl()
	{
		return isDefaultBgImageUrl;
	}

	public boolean isExpertEditor()
	{
		return isExpertEditor;
	}
	
	/**
	 * True only for code 0. For example, 1 and 2 both give false.
	 */
	public boolean isPenNameUseTypeOnlyId()
	{
		return (penNameUseType == PEN_NAME_USE_TYPE_ONLY_ID);
	}

	public boolean isPenNameUseTypeUsingPenName()
	{
		return (penNameUseType == PEN_NAME_USE_TYPE_USE_PEN_NAME);
	}

	public boolean isUseDefaultProfileImage()
	{
		return useDefaultProfileImage;
	}
	
	public boolean isUsingBadge()
	{
		return isUsingBadge;
	}
	
	public boolean isUsingExpertLink()
	{
		return isUsingExpertLink;
	}

	/**
	 * Does not clear an already cached selectedBadge, so a badge picked from the previous list is
	 * still returned afterwards.
	 */
	public void setAllAuthorBadges(List<Badge> allAuthorBadges)
	{
		this.allAuthorBadges = allAuthorBadges;
	}
	
	public void setAuthorCommentCount(int authorCommentCount)
	{
		this.authorCommentCount = authorCommentCount;
	}
	
	public void setAuthorGradeType(int authorGradeType)
	{
		this.authorGradeType = authorGradeType;
	}

	public void setAuthorGradeTypeString(String authorGradeTypeString)
	{
		this.authorGradeTypeString = authorGradeTypeString;
	}

	public void setBgImageLightness(int bgImageLightness)
	{
		this.bgImageLightness = bgImageLightness;
	}

	public void setBgImageUrl(String bgImageUrl)
	{
		this.bgImageUrl = bgImageUrl;
	}
	
	public void setDefaultBgImageUrl(boolean isDefaultBgImageUrl)
	{
		this.isDefaultBgImageUrl = isDefaultBgImageUrl;
	}
	
	public void setExpertBookLink(ExpertBookLink expertBookLink)
	{
		this.expertBookLink = expertBookLink;
	}

	public void setExpertEditorType(int expertEditorType)
	{
		this.expertEditorType = expertEditorType;
	}

	public void setExpertEditorTypeMessage(String expertEditorTypeMessage)
	{
		this.expertEditorTypeMessage = expertEditorTypeMessage;
	}

	public void setExpertLinkType(int expertLinkType)
	{
		this.expertLinkType = expertLinkType;
	}

	public void setExpertLinkTypeMessage(String expertLinkTypeMessage)
	{
		this.expertLinkTypeMessage = expertLinkTypeMessage;
	}

	public void setExpertOneLink(ExpertOneLink expertOneLink)
	{
		this.expertOneLink = expertOneLink;
	}

	public void setExposePopularPostType(int exposePopularPostType)
	{
		this.exposePopularPostType = exposePopularPostType;
	}

	public void setFollowerCount(int followerCount)
	{
		this.followerCount = followerCount;
	}

	public void setFollowingCount(int followingCount)
	{
		this.followingCount = followingCount;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setIntroduceUrl(String introduceUrl)
	{
		this.introduceUrl = introduceUrl;
	}

	public void setIsExpertEditor(boolean isExpertEditor)
	{
		this.isExpertEditor = isExpertEditor;
	}

	public void setIsUsingExpertLink(boolean isUsingExpertLink)
	{
		this.isUsingExpertLink = isUsingExpertLink;
	}

	public void setPenName(String penName)
	{
		this.penName = penName;
	}

	public void setPenNameUseType(int penNameUseType)
	{
		this.penNameUseType = penNameUseType;
	}

	public void setSnsList(List<SnsList> snsList)
	{
		this.snsList = snsList;
	}

	public void setSubscribeCount(int subscribeCount)
	{
		this.subscribeCount = subscribeCount;
	}
	

	public void setUseDefaultProfileImage(boolean useDefaultProfileImage)
	{
		this.useDefaultProfileImage = useDefaultProfileImage;
	}

	/**
	 * Turning this on lets the next getSelectedBadge call pick a badge, provided none is cached
	 * yet.
	 */
	public void setUsingBadge(boolean isUsingBadge)
	{
		this.isUsingBadge = isUsingBadge;
	}
	
}
