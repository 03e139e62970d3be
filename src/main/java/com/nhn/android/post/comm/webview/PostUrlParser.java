package com.nhn.android.post.comm.webview;

import android.text.TextUtils;

import com.nhn.android.post.comm.NavigationType;
import com.nhn.android.post.home.HomeMenuType;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.PostApiUrl;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 웹뷰에서 전달되는 callback 데이터를 parsing한다.
 */
public class PostUrlParser {
    /**
     * The URL exactly as passed in. The prefix checks and a few substring checks read this field,
     * so the query takes part in their matching.
     */
    private final String url;
    /**
     * Maps each query parameter name to its decoded pair. When a name repeats, put replaces the
     * value, so the last occurrence wins. The map stays empty if the query could not be parsed.
     */
    private final Map<String, NameValuePair> paramMap;
    private final String urlWithoutQuery;
    public static final String HTTPS_PROTOCOL = "https://";
    public static final String HTTP_PROTOCOL = "http://";
    /**
     * Prefix of the app-internal callback scheme. Most of the scheme constants below are built by
     * appending a path to it.
     */
    private static final String WEBVIEW_PROTOCOL = "postapp://";
    private static final String WEBVIEW_PROTOCOL_EDIT_PROFILE = WEBVIEW_PROTOCOL + "configuration";
    private static final String WEBVIEW_PROTOCOL_TAG_HELP = WEBVIEW_PROTOCOL + "postTagHelp";
    private static final String WEBVIEW_PROTOCOL_INVALID_POST = WEBVIEW_PROTOCOL + "invalidPost";
    private static final String WEBVIEW_PROTOCOL_IMAGE_VIEW = WEBVIEW_PROTOCOL + "image/view";
    /**
     * Has no scheme prefix, because it is used as a ConfigProperties key in isAuthorWord rather
     * than compared directly.
     */
    private static final String WEBVIEW_PROTOCOL_AUTHOR = "postAuthor";
    private static final String WEBVIEW_PROTOCOL_SET_FOLLOW_STATUS = WEBVIEW_PROTOCOL + "setFollowStatus";
    private static final String WEBVIEW_PROTOCOL_SEARCH_AUTHOR_POST = WEBVIEW_PROTOCOL + "searchAuthorPost";
    private static final String WEBVIEW_PROTOCOL_MODIFY_SERIES = WEBVIEW_PROTOCOL + "modifySeries";
    private static final String POST_RETRY = WEBVIEW_PROTOCOL + "retry";
    private static final String POST_ALERT_MESSAGE = WEBVIEW_PROTOCOL + "alertMessage";
    private static final String POST_INVITED_WRITER_LIST_UPDATE_COMPLETE = WEBVIEW_PROTOCOL + "invitedWriter/updateCompletion";
    private static final String POST_MODIFY = WEBVIEW_PROTOCOL + "postModify";
    private static final String POST_SETTING = WEBVIEW_PROTOCOL + "configuration";
    private static final String POST_ALARM_SETTING = WEBVIEW_PROTOCOL + "alarmConfiguration";
    private static final String POST_PROFILE_IMAGE = WEBVIEW_PROTOCOL + "image/profileView";
    private static final String POST_NAVER_NOTICE = WEBVIEW_PROTOCOL + "naverPostNotice";
    private static final String REPOST_SCHEMA = WEBVIEW_PROTOCOL + "repost";
    private static final String SHARE_SCHEMA = WEBVIEW_PROTOCOL + "share";
    private static final String SHOW_PROGRESS_SCHEMA = WEBVIEW_PROTOCOL + "showprogress";
    private static final String NAVER_POST_PROTOCOL = "naverpost://";
    private static final String FILE_PROTOCOL = "file://";
    /**
     * A local asset URL, so isFileProtocol returns true for it.
     */
    public static final String NETWORK_ERROR_PAGE_HTML = "file:///android_asset/html/network_error_page.html";
    /**
     * Exactly four characters long; getTelNo relies on that length when it cuts off the prefix.
     */
    private static final String TEL_PROTOCOL = "tel:";
    private static final String SCHEME_SET_HEADER_TITLE = "setHeaderTitle";
    private static final String SCHEME_SERIES_DELETE = "boardDelete";
    private static final String LIKEIT_READY_SCHEMA = WEBVIEW_PROTOCOL + "ready";
    private static final String LIKEIT_SCHEMA = WEBVIEW_PROTOCOL + "likeit";
    /**
     * Resolved from PostApiUrl once, when the class loads. The builders prepend it to configured
     * paths, so a path property must fit directly after it.
     */
    public static final String NAVER_POST_URL = PostApiUrl.getApiUri("naverPostUrl");
    /**
     * Host compared by isPostPage and placed into both regex patterns below.
     */
    public static final String NAVER_POST_HOST = PostApiUrl.getApiUri("naverPostHost");
    /**
     * A second accepted host. It still takes part in the home regexes and in isPostPage.
     */
    @Deprecated
    public static final String NAVER_POST_HOST2 = PostApiUrl.getApiUri("naverPostHost2");

    private static final String HOME_REGEX_PATTERN = "^https?:\\/\\/(?:" + NAVER_POST_HOST + "|" + NAVER_POST_HOST2 + ")/?(?:\\?navigationType=push)?$";
    private static final String AUTHOR_HOME_REGEX_PATTERN = "^https?:\\/\\/(?:" + NAVER_POST_HOST + "|" + NAVER_POST_HOST2 + ")/(\\w+)\\/?(?:\\?navigationType=push)?$";
    /**
     * The CONFIG_* values are property keys handed to ConfigProperties, which returns the actual
     * path fragments. They are not paths themselves.
     */
    public static final String CONFIG_NEW_NOTIFICATION = "newNotification";
    public static final String CONFIG_POST_VIEW = "postView";
    public static final String CONFIG_COMMENT_VIEW = "commentView";
    public static final String CONFIG_COMMENT_COUNT_POST = "commentCountPost";
    public static final String CONFIG_POST_PREVIEW = "postPreview";
    public static final String CONFIG_MY_PROFILE_EDIT = "myProfileEdit";
    public static final String CONFIG_FEED = "feed";
    public static final String CONFIG_NAVIGATOR = "navigator";
    public static final String CONFIG_NEWS = "news";
    public static final String CONFIG_CATEGORY_LIST = "categoryList";
    public static final String CONFIG_KEYWORD_SEARCH = "keywordSearch";
    public static final String CONFIG_SUBJECT_LIST = "subjectList";
    public static final String CONFIG_COMMENT_ADMIN = "commentAdmin";
    private static final String CONFIG_COLLABO = "collaboPage";
    public static final String CONFIG_SUBJECT_PAGE = "volumeInCategory";
    public static final String CONFIG_VOLUME_IN_SERIES = "volumeInSeries";
    public static final String CONFIG_VOLUME_IN_SERIES_OLD = "volumeInSeriesOld";
    public static final String CONFIG_IMAGE_DOWNLOAD = "imageDownload";
    public static final String CONFIG_MY = "my";
    public static final String CONFIG_SEARCH_POST = "searchPost";
    public static final String CONFIG_MY_PROFILE_DETAIL = "myProfileDetail";
    public static final String CONFIG_MY_SERIES_DETAIL = "mySeriesDetail";
    public static final String CONFIG_AUTHOR_TAG_POST_LIST = "authorTagPostList";
    public static final String CONFIG_AUTHOR_HOME = "authorHome";
    public static final String CONFIG_SEARCH_USER = "searchUser";
    public static final String CONFIG_SEARCH_SERIES = "searchSeries";
    public static final String CONFIG_AUTHOR_HOME_OLD = "authorHomeOld";
    public static final String CONFIG_AUTHOR_PREVIEW = "authorPreview";
    public static final String CONFIG_SEARCH_AUTHOR_POST = "authorPostSearch";
    public static final String CONFIG_AUTHOR_TOTAL_STAT = "authorTotalStat";
    public static final String CONFIG_AUTHOR_BOARD = "authorBoard";
    private static final String CONFIG_BLOCKED_USER = "blockedUser";
    private static final String CONFIG_VIEWER_REPORT_FORM = "reportForm";
    private static final String CONFIG_AGREEMENT_FORM = "agreementForm";
    public static final String CONFIG_STAT_COMMON_URL = "statCommonUrl";
    /**
     * Key read through PostApiUrl.getProperty; getVolumeStatUrl uses its value as a format
     * template.
     */
    public static final String API_STAT_URL = "statUrl";
    public static final String CONFIG_COLLABO_INVITE_LIST = "collaboInviteList";
    public static final String CONFIG_MY_FOLLOWING_LIST = "myFollowingList";
    public static final String CONFIG_MY_FOLLOWER_LIST = "myFollowerList";
    public static final String CONFIG_TAG_OVERVIEW = "tagOverView";
    public static final String CONFIG_TAG_POST_LIST = "tagPostList";
    public static final String CONFIG_TAG_AUTHOR_LIST = "tagAuthorList";
    public static final String CONFIG_TAG_PARTICIPANT_LIST = "tagParticipantList";
    public static final String CONFIG_MY_SERIES_CREATE = "myBoardCreate";
    public static final String CONFIG_MY_SERIES_MODIFY = "myBoardModify";
    public static final String CONFIG_MY_NOTIFICATION = "myNoti";
    public static final String CONFIG_RECOMMEND_LIST = "recommendList";
    private static final String CONFIG_THEME_POST = "themePost";
    private static final String CONFIG_THEME_SERIES = "themeSeries";
    private static final String CONFIG_THEME_AUTHOR = "themeAuthor";
    private static final String NAVER_MAP_URL = "https://m.map.naver.com/map.nhn";
    private static final String NAVER_SEARCH_URL = "https://m.search.naver.com/search.naver";
    public static final String PARAM_SEARCH_KEYWORD = "searchKeyword";
    public static final String PARAM_SEARCH_RANK = "searchRank";
    public static final String STAT_VISIT = "statVisit";
    public static final String STAT_USER = "statUser";
    public static final String STAT_RANK = "statRank";
    public static final String STAT_TODAY = "statToday";
    public static final String APPLY_VOLUME_LIST = "applyVolumeList";
    private static final String REPOST_FORM = "repost";
    private static final String LOCATION_GALLERY = "locationGallery";
    private static final String PARAM_MEMBER_NO = "memberNo";
    private static final String PARAM_VOLUME_NO = "volumeNo";
    private static final String PARAM_VOLUME_MEMBER_NO = "volumeMemberNo";
    private static final String PARAM_NAVIGATION_TYPE = "navigationType";
    /**
     * The PARAM_NAVIGATION_* constants are complete key=value pairs, so builders append them
     * directly after '?' or '&'.
     */
    public static final String PARAM_NAVIGATION_CURRENT = "navigationType=current";
    public static final String PARAM_NAVIGATION_PUSH = "navigationType=push";
    public static final String PARAM_NAVIGATION_MODAL = "navigationType=modal";
    private static final String PARAM_SHARE = "share";
    private static final String PARAM_SHARE_TRUE = "share=true";
    private static final String PARAM_ACTION_CLOSE_PAGE = "action=closePage";
    /**
     * Compared literally against the path by isBlockedUser. CONFIG_BLOCKED_USER, by contrast, is
     * resolved through ConfigProperties.
     */
    private static final String BLOCKED_USER = "blockedUser";

    private static final String SHARE_MY_POST = "postShare";
    /**
     * Parsed form of url, used for query extraction and for host checks. If URI parsing fails, the
     * constructor throws before the object exists.
     */
    private final URI uri;

    /**
     * Assigns the fields in order. new URI throws on a malformed string and throws
     * NullPointerException on null, so url must be non-null and syntactically valid for an
     * instance to exist.
     */
    public PostUrlParser(String url) throws Exception{
        this.url = url;
        this.uri = new URI(url);
        this.paramMap = new LinkedHashMap<String, NameValuePair>();
        // Cuts at the first '?' only. A '#' fragment without a '?' stays part of urlWithoutQuery.
        this.urlWithoutQuery = (url.contains("?")) ? url.substring(0, url.indexOf('?')) : url;

        // A failure while decoding the query is swallowed. The map then stays empty, and every
        // getParameter call falls back to its default.
        try {

            // Reads the URI's raw query and decodes names and values as UTF-8, so "%20" in a value
            // is returned as a space.
            List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");

            for (NameValuePair n : params) {
                paramMap.put(n.getName(), n);
            }
        } catch (Exception ex) {
            // ignored.
        }
    }

    /**
     * Turns every constructor exception into a null return, so callers must null-check the result
     * before calling any instance method.
     */
    public static PostUrlParser newInstance(String url) {
        try {
            return new PostUrlParser(url);
        } catch (Exception ex) {
            // ignored
        }
        return null;
    }

    /**
     * Joins the base URL, the configured post-view path and the parameters in the order volumeNo,
     * optional clipNo, memberNo. For example ("10", "20", null) gives
     * base+path+"?volumeNo=10&memberNo=20". An empty clipNo is skipped in the same way as null.
     */
    public static String getPostView(String volumeNo, String memberNo, String clipNo) {
        StringBuilder url = new StringBuilder();
        url.append(NAVER_POST_URL);
        url.append(ConfigProperties.getPropertyCommon(CONFIG_POST_VIEW));
        url.append("?volumeNo=").append(volumeNo);
        if (!TextUtils.isEmpty(clipNo)) {
            url.append("&clipNo=").append(clipNo);
        }
        url.append("&memberNo=").append(memberNo);

        return url.toString();
    }

    /**
     * The keyword-search page, built from the configured path with no query.
     */
    public static String getSearchUrl() {
        return NAVER_POST_URL + ConfigProperties.getPropertyCommon(CONFIG_KEYWORD_SEARCH);
    }

    /**
     * memberNo is appended as given, after the configured author-post-search path.
     */
    public static String getAuthorPostSearchUrl(String memberNo) {
        return NAVER_POST_URL + ConfigProperties.getPropertyCommon(CONFIG_SEARCH_AUTHOR_POST) + "?memberNo=" + memberNo;
    }

    /**
     * True when the URL contains either the current or the deprecated path. StringUtils.contains
     * returns false when url or the property is null.
     */
    public static boolean isAuthorPostSearchUrl(String url) {
        return StringUtils.contains(url, ConfigProperties.getPropertyCommon(CONFIG_SEARCH_AUTHOR_POST))
                || StringUtils.contains(url, ConfigProperties.getPropertyDeprecated(CONFIG_SEARCH_AUTHOR_POST));
    }

    public static String getSearchPostUrl() {
        return NAVER_POST_URL + ConfigProperties.getPropertyCommon(CONFIG_SEARCH_POST);
    }

    public static String getSearchUserUrl() {
        return NAVER_POST_URL + ConfigProperties.getPropertyCommon(CONFIG_SEARCH_USER);
    }

    public static String getSearchSeriesUrl() {
        return NAVER_POST_URL + ConfigProperties.getPropertyCommon(CONFIG_SEARCH_SERIES);
    }

    /**
     * query is inserted verbatim between separators, so it should already be in "k=v" or
     * "k=v&k2=v2" form. For example ("3", "sort=new") gives
     * "...?categoryNo=3&sort=new&share=true". An empty or null categoryNo drops the categoryNo
     * pair, and share=true is always last.
     */
    public static String getSubjectListUrl(String categoryNo, String query) {
        if (StringUtils.isNotEmpty(categoryNo)) {
            return NAVER_POST_URL + ConfigProperties.getPropertyCommon(CONFIG_SUBJECT_LIST) + "?categoryNo="
                    + categoryNo + "&" + query + "&" + PARAM_SHARE_TRUE;
        } else {
            return NAVER_POST_URL + ConfigProperties.getPropertyCommon(CONFIG_SUBJECT_LIST) + "?" + query + "&"
                    + PARAM_SHARE_TRUE;
        }
    }

    public static String getCommentAdminUrl() {
        return NAVER_POST_URL + ConfigProperties.getPropertyCommon(CONFIG_COMMENT_ADMIN);
    }

    public static String getCollaboUrl() {
        return NAVER_POST_URL + ConfigProperties.getPropertyCommon(CONFIG_COLLABO);
    }

    /**
     * Opens the comment page as a modal with action=closePage. The pairs come in the order
     * navigation, volumeNo, action, memberNo. For example ("5", "9") gives
     * "...?navigationType=modal&volumeNo=5&action=closePage&memberNo=9".
     */
    public static String getCommentUrlOnViewer(String volumeNo, String memberNo) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_COMMENT_VIEW));
        builder.append("?").append(PARAM_NAVIGATION_MODAL);
        builder.append("&").append(PARAM_VOLUME_NO).append("=").append(volumeNo);
        builder.append("&").append(PARAM_ACTION_CLOSE_PAGE);
        builder.append("&").append(PARAM_MEMBER_NO).append("=").append(memberNo);

        return builder.toString();
    }

    /**
     * Same layout as the comment viewer URL, except the last pair is volumeMemberNo instead of
     * memberNo.
     */
    public static String getLikeListViewer(String volumeNo, String volumeMemberNo) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_RECOMMEND_LIST));
        builder.append("?").append(PARAM_NAVIGATION_MODAL);
        builder.append("&").append(PARAM_VOLUME_NO).append("=").append(volumeNo);
        builder.append("&").append(PARAM_ACTION_CLOSE_PAGE);
        builder.append("&").append(PARAM_VOLUME_MEMBER_NO).append("=").append(volumeMemberNo);

        return builder.toString();
    }


    /**
     * Built on the CONFIG_MY path with push navigation; memberNo selects whose page is shown.
     */
    public static String getAuthorHomeUrl(String memberNo) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_MY));
        builder.append("?").append(PARAM_NAVIGATION_PUSH);
        builder.append("&").append(PARAM_MEMBER_NO).append("=").append(memberNo);

        return builder.toString();
    }

    /**
     * isModal chooses between modal and push navigation, and no other parameter is added.
     */
    public static String getAuthorPreviewUrl(boolean isModal) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_AUTHOR_PREVIEW));
        builder.append("?").append(isModal ? PARAM_NAVIGATION_MODAL : PARAM_NAVIGATION_PUSH);
        return builder.toString();
    }

    /**
     * Configured notification path only, with no navigation type or other query.
     */
    public static String getMyNotificationUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_MY_NOTIFICATION));
        return builder.toString();
    }

    /**
     * 시리즈 상세 URL
     *
     * @param seriesNo     시리즈 일련번호
     * @param memberNo     작가의 일련번호
     * @param prevVolumeNo 이전 시리즈 혹은 상세페이지의 소아이디 (nullable)
     * @return 시리즈 일련번호에 매칭되는 WebView URL
     */
    public static String getMySeriesDetailUrl(int seriesNo, long memberNo, String prevVolumeNo) {
        // fromType is always author_inapp, and prevVolumeNo is added only when non-empty. For
        // example (5, 7L, null) gives
        // "...?navigationType=modal&fromType=author_inapp&seriesNo=5&memberNo=7".
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_MY_SERIES_DETAIL));
        builder.append("?").append(PARAM_NAVIGATION_MODAL);
        builder.append("&").append("fromType=author_inapp");
        builder.append("&").append("seriesNo").append("=").append(seriesNo);
        builder.append("&").append(PARAM_MEMBER_NO).append("=").append(memberNo);

        if (!StringUtils.isEmpty(prevVolumeNo)) {
            builder.append("&").append("prevVolumeNo").append("=").append(prevVolumeNo);
        }

        return builder.toString();
    }

    /**
     * Passes null, so the prevVolumeNo pair is left out.
     */
    public static String getMySeriesDetailUrl(int seriesNo, long memberNo) {
        return getMySeriesDetailUrl(seriesNo, memberNo, null);
    }

    /**
     * The member number goes in as its decimal text, and there is no navigation type.
     */
    public static String getCollaboInviteList(long memberNo) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_COLLABO_INVITE_LIST));
        builder.append("?").append(PARAM_MEMBER_NO).append("=").append(String.valueOf(memberNo));
        return builder.toString();
    }

    /**
     * A categoryNo of 0 means no category filter. For example 0 gives
     * "...?navigationType=current", while 12 gives "...?navigationType=current&categoryNo=12".
     */
    public static String getCategoryUrl(int categoryNo) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_CATEGORY_LIST));
        builder.append("?").append(PARAM_NAVIGATION_CURRENT);
        if (categoryNo != 0) {
            builder.append("&categoryNo=").append(categoryNo);
        }
        return builder.toString();
    }

    /**
     * memberNo and followType are appended as given after current navigation.
     */
    public static String getMyFollowingListUrl(String memberNo, String followType) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_MY_FOLLOWING_LIST));
        builder.append("?").append(PARAM_NAVIGATION_CURRENT);
        builder.append("&").append(PARAM_MEMBER_NO).append("=").append(memberNo);
        builder.append("&").append("followType").append("=").append(followType);
        return builder.toString();
    }

    /**
     * followNo is the only value parameter, placed after current navigation.
     */
    public static String getMyFollowerListUrl(String followNo) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_MY_FOLLOWER_LIST));
        builder.append("?").append(PARAM_NAVIGATION_CURRENT);
        builder.append("&").append("followNo").append("=").append(followNo);
        return builder.toString();
    }

    /**
     * tag and sortType are appended as given, with no encoding, after current navigation.
     */
    public static String getTagPostListUrl(String tag, String sortType) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_TAG_POST_LIST));
        builder.append("?").append(PARAM_NAVIGATION_CURRENT);
        builder.append("&").append("tag").append("=").append(tag);
        builder.append("&").append("sortType").append("=").append(sortType);
        return builder.toString();
    }

    /**
     * Unlike the other builders, the caller supplies the path, so any tag list path can be
     * combined with the host and the tag parameter.
     */
    public static String getTagAuthorListUrl(String tag, String path) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(path);
        builder.append("?").append(PARAM_NAVIGATION_CURRENT);
        builder.append("&").append("tag").append("=").append(tag);
        return builder.toString();
    }

    /**
     * Report form opened as a modal for one post, identified by volumeNo and memberNo.
     */
    public static String getViewerReportForm(String volumeNo, String memberNo) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_VIEWER_REPORT_FORM));
        builder.append("?").append(PARAM_NAVIGATION_MODAL);
        builder.append("&").append(PARAM_VOLUME_NO).append("=").append(volumeNo);
        builder.append("&").append(PARAM_MEMBER_NO).append("=").append(memberNo);
        return builder.toString();
    }

    /**
     * Configured blocked-user path with no query.
     */
    public static String getBlockedUser() {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_BLOCKED_USER));
        return builder.toString();
    }

    /**
     * Configured agreement path with no query.
     */
    public static String getAgreementFrom() {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(CONFIG_AGREEMENT_FORM));
        return builder.toString();
    }

    /**
     * Uses the configured repost-form path with push navigation. isWriteWebUrl recognises this
     * same path.
     */
    public static String getModifyRepost(String volumeNo, String memberNo) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(REPOST_FORM));
        builder.append("?").append(PARAM_NAVIGATION_PUSH);
        builder.append("&").append(PARAM_VOLUME_NO).append("=").append(volumeNo);
        builder.append("&").append(PARAM_MEMBER_NO).append("=").append(memberNo);
        return builder.toString();
    }


    /**
     * service=post is fixed. url and title are appended exactly as passed, after the configured
     * share path.
     */
    public static String getShareMyPost(String url, String title) {
        StringBuilder builder = new StringBuilder();
        builder.append(NAVER_POST_URL).append(ConfigProperties.getPropertyCommon(SHARE_MY_POST));
        builder.append("?").append("service=post");
        builder.append("&").append("url").append("=").append(url);
        builder.append("&").append("title").append("=").append(title);
        return builder.toString();
    }

    /**
     * Compiles the pattern on every call and requires the whole string to match, not just a part
     * of it.
     */
    private static boolean checkServiceHomeRegex(String url) {
        return Pattern.compile(HOME_REGEX_PATTERN).matcher(url).matches();
    }

    /**
     * 작가 홈 url에서 id값을 리턴한다
     * @param url 작가홈 url
     * @return id
     */
    public static String checkAuthorHomeRegex(String url) {
        // matches() tests the entire string; group 1 is the captured single path segment. A null
        // return means the URL is not an author home URL in this form.
        Matcher matcher = Pattern.compile(AUTHOR_HOME_REGEX_PATTERN).matcher(url);
        if (matcher.matches()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    /**
     * True if the regex yields a non-empty id, or if the URL contains any of the four configured
     * author-home paths. isNotEmpty turns the regex's null result into false.
     */
    public static boolean isAuthorHome(String url) {
        return StringUtils.isNotEmpty(checkAuthorHomeRegex(url))
                || StringUtils.contains(url, ConfigProperties.getPropertyCommon(CONFIG_AUTHOR_HOME))
                || StringUtils.contains(url, ConfigProperties.getPropertyCommon(CONFIG_AUTHOR_HOME_OLD))
                || StringUtils.contains(url, ConfigProperties.getPropertyDeprecated(CONFIG_AUTHOR_HOME))
                || StringUtils.contains(url, ConfigProperties.getPropertyDeprecated(CONFIG_AUTHOR_HOME_OLD));
    }

    /**
     * The configured stat URL is used as a format template with volumeNo as its only argument.
     */
    public static String getVolumeStatUrl(String volumeNo) {
        return String.format(PostApiUrl.getProperty(API_STAT_URL), volumeNo);
    }

    public String getParameter(String paramName) {
        return getParameter(paramName, null);
    }

    /**
     * containsKey is checked first, so the default applies only to absent names. A name present
     * with no '=' is returned with whatever value its pair holds rather than the default.
     */
    public String getParameter(String paramName, String defaultParameter) {
        if (!paramMap.containsKey(paramName)) {
            return defaultParameter;
        }
        return paramMap.get(paramName).getValue();
    }

    /**
     * True for any name that appeared in the query, even if its value is empty.
     */
    public boolean containsParameter(String paramName) {
        return paramMap.containsKey(paramName);
    }

    /**
     * NumberUtils.isNumber also accepts forms such as "1.5", "0x10" or "1e3", which parseInt
     * rejects. Those, and values beyond the int range such as "3000000000", reach the catch and
     * return the default. For example "42" returns 42, and "1.5" returns defaultParameter.
     */
    public Integer getIntegerParameter(String paramName, Integer defaultParameter) {
        String value = (String) getParameter(paramName, null);
        if (StringUtils.isNotBlank(value) && NumberUtils.isNumber(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return defaultParameter;
            }
        } else {
            return defaultParameter;
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case and false for every other
     * text, so the default is used only when the value is missing or blank. For example "yes"
     * yields false even if the default is true.
     */
    public boolean getBooleanParameter(String paramName, boolean defaultParameter) {
        String value = (String) getParameter(paramName, null);
        if (StringUtils.isNotBlank(value)) {
            try {
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                return defaultParameter;
            }
        } else {
            return defaultParameter;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getUrlWithoutQuery() {
        return urlWithoutQuery;
    }

    public boolean isPostWebProtocol() {
        return StringUtils.startsWithIgnoreCase(url, WEBVIEW_PROTOCOL);
    }

    public boolean isNaverPostProtocol() {
        return StringUtils.startsWithIgnoreCase(url, NAVER_POST_PROTOCOL);
    }

    public boolean isHttpProtocol() {
        return StringUtils.startsWithIgnoreCase(url, HTTPS_PROTOCOL) || StringUtils.startsWithIgnoreCase(url, HTTP_PROTOCOL);
    }

    public boolean isRetrySchema() {
        return StringUtils.startsWithIgnoreCase(url, POST_RETRY);
    }

    /**
     * Exact, case-sensitive match on the part before '?'; the message itself travels in the query.
     */
    public boolean isAlertMessageSchema() {
        return StringUtils.equals(getUrlWithoutQuery(), POST_ALERT_MESSAGE);
    }

    /**
     * Case-sensitive prefix match, so sub-paths under postModify are accepted.
     */
    public boolean isModifyPostSchema() {
        return StringUtils.startsWith(getUrlWithoutQuery(), POST_MODIFY);
    }

    public boolean isPostSettingSchema() {
        return StringUtils.startsWith(getUrlWithoutQuery(), POST_SETTING);
    }

    public boolean isPostAlarmSettingSchema() {
        return StringUtils.startsWith(getUrlWithoutQuery(), POST_ALARM_SETTING);
    }

    /**
     * True when the path contains the current or deprecated repost-form path. This is the same
     * path getModifyRepost builds.
     */
    public boolean isWriteWebUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(REPOST_FORM))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(REPOST_FORM));
    }

    /**
     * A write page counts as a repost only when a non-blank repostVolumeNo parameter is present.
     */
    public boolean isRepostUrl() {
        return isWriteWebUrl() && StringUtils.isNotBlank(getParameter("repostVolumeNo"));
    }

    /**
     * Path substring match against either configured location-gallery path.
     */
    public boolean isLocationGalleryUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(LOCATION_GALLERY))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(LOCATION_GALLERY));
    }

    /**
     * Exact, case-sensitive match of the path against the profile image scheme.
     */
    public boolean isProfileImage() {
        return StringUtils.equals(getUrlWithoutQuery(), POST_PROFILE_IMAGE);
    }

    public boolean isNaverNotice() {
        return StringUtils.equals(getUrlWithoutQuery(), POST_NAVER_NOTICE);
    }

    public boolean isRepostSchema() {
        return StringUtils.equals(getUrlWithoutQuery(), REPOST_SCHEMA);
    }

    public boolean isShowProgressSchema() {
        return StringUtils.equals(getUrlWithoutQuery(), SHOW_PROGRESS_SCHEMA);
    }

    public boolean isShareSchema() {
        return StringUtils.startsWithIgnoreCase(getUrlWithoutQuery(), SHARE_SCHEMA);
    }

    /**
     * Compares the share parameter with "true", ignoring case. A missing parameter gives null,
     * which never equals "true".
     */
    public boolean isShare() {
        return StringUtils.equalsIgnoreCase(Boolean.TRUE.toString(), getParameter(PARAM_SHARE));
    }

    /**
     * Compares the whole URL including any query, so an appended query makes this false.
     */
    public boolean isInvitedAuthorUpdateCompleted() {
        return StringUtils.equals(url, POST_INVITED_WRITER_LIST_UPDATE_COMPLETE);
    }

    /**
     * Resolves the raw navigationType value, which may be null when the parameter is absent.
     */
    public NavigationType getNavigationType() {
        return NavigationType.find(getStringNavigationType());
    }

    public String getStringNavigationType() {
        return getParameter(PARAM_NAVIGATION_TYPE);
    }

    public boolean isRecommendList() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_RECOMMEND_LIST))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_RECOMMEND_LIST));
    }

    /**
     * Applies the home regex to the full URL, where only the push query is allowed, or checks the
     * part before '?' for one of the home menu strings.
     */
    public boolean isServiceHome() {
        return PostUrlParser.checkServiceHomeRegex(url) || isServiceHomeMenuUrl(getUrlWithoutQuery());
    }

    /**
     * Case-insensitive substring test on the given string against the current and deprecated menu
     * values of NAVIGATOR and FEED.
     */
    public boolean isServiceHomeMenuUrl(String url) {
        return StringUtils.containsIgnoreCase(url, HomeMenuType.NAVIGATOR.getUrlQuery())
                || StringUtils.containsIgnoreCase(url, HomeMenuType.FEED.getUrlQuery())
                || StringUtils.containsIgnoreCase(url, HomeMenuType.NAVIGATOR.getDeprecatedUrlQuery())
                || StringUtils.containsIgnoreCase(url, HomeMenuType.FEED.getDeprecatedUrlQuery());
    }

    /**
     * Like most page predicates below, this is a case-sensitive substring test of the path against
     * the current and deprecated configured fragments. Any longer path that contains a fragment
     * also matches.
     */
    public boolean isCategoryListPage() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_CATEGORY_LIST))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_CATEGORY_LIST));
    }

    public boolean isNewNotificationPage() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_NEW_NOTIFICATION))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_NEW_NOTIFICATION));
    }

    public boolean isSubjectPage() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_SUBJECT_PAGE))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_SUBJECT_PAGE));
    }

    /**
     * Accepts four fragments: the current and old series paths, each in its current and deprecated
     * configured form.
     */
    public boolean isVolumeInSeriesUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_VOLUME_IN_SERIES))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_VOLUME_IN_SERIES_OLD))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_VOLUME_IN_SERIES))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_VOLUME_IN_SERIES_OLD));
    }

    /**
     * A substring match on the configured "my" fragment, so any path that embeds that fragment
     * also passes.
     */
    public boolean isMyUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_MY))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_MY));
    }

    public boolean isMyProfileDetail() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_MY_PROFILE_DETAIL))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_MY_PROFILE_DETAIL));
    }

    public boolean isTagOverViewUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_TAG_OVERVIEW))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_TAG_OVERVIEW));
    }

    public boolean isTagPostListUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_TAG_POST_LIST))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_TAG_POST_LIST));
    }

    public boolean isTagAuthorListUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_TAG_AUTHOR_LIST))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_TAG_AUTHOR_LIST));
    }

    public boolean isTagParticipantListUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_TAG_PARTICIPANT_LIST))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_TAG_PARTICIPANT_LIST));
    }

    public boolean isMySeriesDetailUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_MY_SERIES_DETAIL))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_MY_SERIES_DETAIL));
    }

    public boolean isAuthorTagPostUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_AUTHOR_TAG_POST_LIST))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_AUTHOR_TAG_POST_LIST));
    }

    public boolean isMyFollowingListUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_MY_FOLLOWING_LIST))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_MY_FOLLOWING_LIST));
    }

    public boolean isMySeriesCreateUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_MY_SERIES_CREATE))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_MY_SERIES_CREATE));
    }

    public boolean isMySeriesModifyUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_MY_SERIES_MODIFY))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_MY_SERIES_MODIFY));
    }

    /**
     * Passes the part before '?', so for this check the regex sees only the scheme, host and path.
     */
    public boolean isAuthorHome() {
        return isAuthorHome(getUrlWithoutQuery());
    }

    public boolean isSeriesApplyUrl() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(APPLY_VOLUME_LIST))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(APPLY_VOLUME_LIST));
    }

    /**
     * First compares the authorId parameter, and the id captured from the full URL by the author
     * regex, with the logged-in post user id. If memberNo passes isNumber, it is parsed and
     * checked by PostMemberManager, but only when the id test failed, since || short-circuits.
     * Values like "1.5" or ones too large for int fall back to the id result.
     */
    public boolean isUserAuthorHome() {
        boolean isSameAuthorId = StringUtils.equals(getParameter("authorId"), PostLoginManager.getInstance().getPostUserId())
                || StringUtils.equals(PostUrlParser.checkAuthorHomeRegex(getUrl()), PostLoginManager.getInstance().getPostUserId());
        String memberNo = getMemberNo();
        if (NumberUtils.isNumber(memberNo)) {
            try {
                int memberNumber = Integer.parseInt(memberNo);
                return isSameAuthorId || PostMemberManager.getInstance().isUserEqualsAuthor(memberNumber);
            } catch (NumberFormatException e) {
                return isSameAuthorId;
            }
        }

        return isSameAuthorId;
    }


    /**
     * Raw memberNo query value, or null when it is absent.
     */
    public String getMemberNo() {
        return getParameter(PARAM_MEMBER_NO);
    }

    public boolean isAuthorBoard() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_AUTHOR_BOARD))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_AUTHOR_BOARD));
    }

    public boolean isAuthorTotalStat() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_AUTHOR_TOTAL_STAT))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_AUTHOR_TOTAL_STAT));
    }

    public boolean isPostView() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_POST_VIEW))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_POST_VIEW));
    }

    public boolean isCommentView() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_COMMENT_VIEW))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_COMMENT_VIEW));
    }

    public boolean isCommentCountPost() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_COMMENT_COUNT_POST))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_COMMENT_COUNT_POST));
    }

    /**
     * Matches a literal fragment instead of a configured path, and has no deprecated variant.
     */
    public boolean isCommentUploadPhoto() {
        return StringUtils.contains(getUrlWithoutQuery(), "commentPhotoUpload");
    }

    public boolean isMyProfileEdit() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_MY_PROFILE_EDIT))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_MY_PROFILE_EDIT));
    }

    /**
     * Raw volumeNo query value; isPageUrl compares it with a caller's number.
     */
    public String getVolumeNo() {
        return getParameter(PARAM_VOLUME_NO);
    }

    /**
     * Tests the parsed host against both service hosts. Opaque URLs such as "tel:..." have a null
     * host, so they return false.
     */
    public boolean isPostPage() {
        return uri != null
                && (isHostOf(uri.getHost(), PostUrlParser.NAVER_POST_HOST) || isHostOf(uri.getHost(), PostUrlParser.NAVER_POST_HOST2));
    }

    /**
     * Requires an exact host match or a match preceded by a dot, ignoring case. For example
     * "m.<host>" matches, while "x<host>" does not. An empty value on either side gives false.
     */
    private static boolean isHostOf(String host, String expectedHost) {
        if (StringUtils.isEmpty(host) || StringUtils.isEmpty(expectedHost)) {
            return false;
        }
        return StringUtils.equalsIgnoreCase(host, expectedHost) || StringUtils.endsWithIgnoreCase(host, "." + expectedHost);
    }

    /**
     * Literal substring of the path; the configured blocked-user path is not consulted here.
     */
    public boolean isBlockedUser() {
        return StringUtils.contains(getUrlWithoutQuery(), BLOCKED_USER);
    }

    public boolean isSetHeaderTitle() {
        return StringUtils.contains(getUrlWithoutQuery(), SCHEME_SET_HEADER_TITLE);
    }

    public boolean isSeriesDelete() {
        return StringUtils.contains(getUrlWithoutQuery(), SCHEME_SERIES_DELETE);
    }

    public boolean isNeedLoginProcess() {
        isCommentCountPost();
        return false;
    }

    /**
     * Case-sensitive suffix test on the path, so ".MP4" or a query after ".mp4" does not affect
     * the outcome, and ".MP4" does not count. An empty path gives false.
     */
    public boolean containVideo() {
        final String urlExtension = this.getUrlWithoutQuery();
        return StringUtils.isEmpty(urlExtension) ? false : StringUtils.endsWith(urlExtension, ".mp4");
    }

    /**
     * Prefix match against the full mobile search address, ignoring case.
     */
    public boolean isNeedLaunchNaverApp() {
        return StringUtils.startsWithIgnoreCase(url, NAVER_SEARCH_URL);
    }

    /**
     * Prefix match against the full mobile map address, ignoring case.
     */
    public boolean isNeedLaunchNaverMapApp() {
        return StringUtils.startsWithIgnoreCase(url, NAVER_MAP_URL);
    }

    public boolean isTelephoneProtocol() {
        return StringUtils.startsWithIgnoreCase(url, TEL_PROTOCOL);
    }

    /**
     * Drops the first four characters, the length of "tel:", so "tel:123" gives "123". It assumes
     * isTelephoneProtocol was true; a URL shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getTelNo() {
        return this.url.substring(4, this.url.length());
    }

    public boolean isFileProtocol() {
        return StringUtils.startsWithIgnoreCase(url, FILE_PROTOCOL);
    }

    public boolean isAudioSchema() {
        return isPostWebProtocol() && StringUtils.contains(getUrlWithoutQuery(), "audio");
    }

    public boolean isUgcViewerSelectedPage() {
        return isPostWebProtocol() && StringUtils.contains(getUrlWithoutQuery(), "ugcViewerSelectedPage");
    }

    public boolean isUgcViewerCardsLayer() {
        return isPostWebProtocol() && StringUtils.contains(getUrlWithoutQuery(), "ugcViewerCardsLayer");
    }

    public boolean isClosePage() {
        return isPostWebProtocol() && StringUtils.contains(getUrlWithoutQuery(), "closePage");
    }

    public boolean isAudioPlay() {
        return isAudioSchema() && StringUtils.contains(getUrlWithoutQuery(), "play");
    }

    public boolean isAudioSeek() {
        return isAudioSchema() && StringUtils.contains(getUrlWithoutQuery(), "seek");
    }

    public boolean isAudioPause() {
        return isAudioSchema() && StringUtils.contains(getUrlWithoutQuery(), "pause");
    }

    public boolean isAudioError() {
        return isAudioSchema() && StringUtils.contains(getUrlWithoutQuery(), "error");
    }

    /**
     * True for post view or post preview pages in either configured form. isPageUrl relies on it.
     */
    private boolean isInappViewer() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_POST_VIEW))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_POST_PREVIEW))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_POST_VIEW))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_POST_PREVIEW));
    }

    /**
     * Searches the full URL, so a direction parameter in the query is found.
     */
    public boolean isLinkType() {
        return StringUtils.contains(url, "direction=");
    }

    /**
     * A retry callback where "author" appears anywhere in the URL, including in the query.
     */
    public boolean isAuthorRetrySchema() {
        return isRetrySchema() && StringUtils.contains(url, "author");
    }

    public boolean isLikeitReadySchema() {
        return StringUtils.startsWithIgnoreCase(url, LIKEIT_READY_SCHEMA);
    }

    public boolean isLikeitSchema() {
        return StringUtils.startsWithIgnoreCase(url, LIKEIT_SCHEMA);
    }

    /**
     * A substring rather than a prefix test, so the scheme text may appear anywhere in the path.
     */
    public boolean isInvalidPostSchema() {
        return StringUtils.contains(getUrlWithoutQuery(), WEBVIEW_PROTOCOL_INVALID_POST);
    }

    public boolean isImageViewSchema() {
        return StringUtils.startsWithIgnoreCase(url, WEBVIEW_PROTOCOL_IMAGE_VIEW);
    }

    public boolean isPostTagHelpSchema() {
        return StringUtils.startsWithIgnoreCase(url, WEBVIEW_PROTOCOL_TAG_HELP);
    }

    public boolean isEditProfileSchema() {
        return StringUtils.startsWithIgnoreCase(url, WEBVIEW_PROTOCOL_EDIT_PROFILE);
    }

    /**
     * direction=1 gives true here; direction=0 is reported by isAnimationNone, and any other value
     * or a missing one makes both false.
     */
    public boolean isYes() {
        return StringUtils.equals("1", getParameter("direction"));
    }

    public boolean isAnimationNone() {
        return StringUtils.equals("0", getParameter("direction"));
    }

    /**
     * True only on a viewer or preview page whose volumeNo parameter equals the given value,
     * compared by StringUtils.equals.
     */
    public boolean isPageUrl(String volumeNo) {
        return isInappViewer() && StringUtils.equals(volumeNo, getVolumeNo());
    }

    public boolean isAuthorWord() {
        return uri != null &&
                (StringUtils.equals(uri.getHost(), "AUTHOR") ||
                        StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(WEBVIEW_PROTOCOL_AUTHOR)) ||
                        StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(WEBVIEW_PROTOCOL_AUTHOR)));
    }

    /**
     * Searches the path for the whole scheme string, so the callback may have further path
     * segments after it.
     */
    public boolean isSetFollowStatusSchema() {
        return StringUtils.contains(getUrlWithoutQuery(), WEBVIEW_PROTOCOL_SET_FOLLOW_STATUS);
    }

    public boolean isModifySeries() {
        return StringUtils.contains(getUrlWithoutQuery(), WEBVIEW_PROTOCOL_MODIFY_SERIES);
    }

    public boolean isRequestOfSearchAuthorPost() {
        return StringUtils.contains(getUrlWithoutQuery(), WEBVIEW_PROTOCOL_SEARCH_AUTHOR_POST);
    }

    /**
     * Case-insensitive prefix on the path that accepts only the plain http form of this address.
     */
    public boolean isNclickUrl() {
        return StringUtils.startsWithIgnoreCase(getUrlWithoutQuery(), "http://cc.naver.com");
    }

    /**
     * Reads the same memberNo parameter as getMemberNo.
     */
    public String getAuthorMemberNo() {
        return getParameter(PARAM_MEMBER_NO);
    }

    public boolean isSearch() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_KEYWORD_SEARCH))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_KEYWORD_SEARCH));
    }

    public boolean isPreView() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_POST_PREVIEW))
                || StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyDeprecated(CONFIG_POST_PREVIEW));
    }

    /**
     * Checks only the common property, with no deprecated fallback.
     */
    public boolean isStatPage() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_STAT_COMMON_URL));
    }

    /**
     * Checks only the common image-download path; the deprecated form is not tested.
     */
    public boolean isImageDownloadHost() {
        return StringUtils.contains(getUrlWithoutQuery(), ConfigProperties.getPropertyCommon(CONFIG_IMAGE_DOWNLOAD));
    }
}
