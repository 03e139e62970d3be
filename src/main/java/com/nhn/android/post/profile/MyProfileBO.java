/*
 * Sends the profile API requests, each built as an HttpRequestOption, executed with the login
 * cookie, and parsed as JSON into an HttpResult that goes to the caller's callback. It keeps no
 * state between calls, so each method stands alone. The enums turn update kinds into the integer
 * codes sent as the "type" parameter. The two image uploads are explicit POSTs that carry a file
 * and return the executor's FutureTask; the other requests leave the HTTP method at the option's
 * default.
 */
package com.nhn.android.post.profile;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.network.http.HttpConstants;
import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.processor.JSONResponseProcessor;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.tools.ScreenUtility;

import java.util.concurrent.FutureTask;

public class MyProfileBO {

    public void getProfileInfo(PostApiCallback<HttpResult> apiCallback) {

        // Density splits into two buckets: 1.5 gives 0, while 2.0 and 3.0 both give 1.
        int deviceScreen = ScreenUtility.getDensity() < 2f ? 0 : 1;

        HttpRequestOption param = new HttpRequestOption();
        param.setUrl(PostApiUrl.getFullApisUrl("profileInfo"));
        param.addParameter("deviceScreen", String.valueOf(deviceScreen));
        param.setCallBack(apiCallback);
        param.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));

        HttpRequestExecutor.executeWithLoginCookie(param);
    }

    /*
        type : 변경할 필드
        modifyData : 변경값
     */
    public void updateProfile(ProfileUpdateType type, String modifyData,
                              PostApiCallback<HttpResult> apiCallback) {

        HttpRequestOption param = new HttpRequestOption();
        param.setUrl(PostApiUrl.getFullApisUrl("profileUpdate"));
        // The enum's explicit code is sent as a decimal string; for example UPDATE_TYPE_INTRODUCE
        // is sent as "4".
        param.addParameter("type", String.valueOf(type.getUpdateType()));
        param.addParameter("modifyData", modifyData);
        param.setCallBack(apiCallback);
        param.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));

        HttpRequestExecutor.executeWithLoginCookie(param);
    }

    /**
     * Codes are set explicitly, so reordering the constants does not change what is sent.
     */
    enum ProfileUpdateType {
        UPDATE_TYPE_INVALID(-1),
        UPDATE_TYPE_NICKNAME(0),             // 별명
        UPDATE_TYPE_URL(1),                  // URL
        UPDATE_TYPE_DELETE_PROFILE_IMAGE(2),
        UPDATE_TYPE_BACKGROUND_COLOR(3),
        UPDATE_TYPE_INTRODUCE(4),            // 소개글
        UPDATE_TYPE_DISPLAY_BADGE(5),        // 활동뱃지 업데이트
        UPDATE_TYPE_DELETE_BACKGROUND_IMAGE(6),
        UPDATE_TYPE_ACTIVITY_DESC(7),        // 활동 설명
        UPDATE_TYPE_EDITOR_TITLE(8),
        UPDATE_TYPE_EXPOSE_POPULAR_POST(9);  // 베스트글 공개 여부

        int updateType;

        ProfileUpdateType(int type) {
            updateType = type;
        }

        public int getUpdateType() {
            return updateType;
        }
    }

    public void updateSns(SnsUpdateType type, String modifyData, PostApiCallback<HttpResult> apiCallback) {
        HttpRequestOption param = new HttpRequestOption();
        // Uses its own endpoint; the "type" values here are SNS codes from 1 to 5, not profile
        // update codes.
        param.setUrl(PostApiUrl.getFullApisUrl("updateSnsInfo"));
        param.addParameter("type", String.valueOf(type.getSnsType()));
        param.addParameter("modifyData", modifyData);
        param.setCallBack(apiCallback);
        param.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));

        HttpRequestExecutor.executeWithLoginCookie(param);
    }

    enum SnsUpdateType {
        UPDATE_SNS_BLOG(1),
        UPDATE_SNS_TVCAST(2),
        UPDATE_SNS_CAFE(3),
        UPDATE_SNS_INSTA(4),
        UPDATE_SNS_FACEBOOK(5);

        int snsType;

        SnsUpdateType(int type) {
            snsType = type;
        }

        public int getSnsType() {
            return snsType;
        }
    }

    public void updateUseLink(int expertType, PostApiCallback<HttpResult> apiCallback) {
        HttpRequestOption param = new HttpRequestOption();
        param.setUrl(PostApiUrl.getFullApisUrl("useLink"));
        // Takes a raw int; both ExpertUpdateType and BannerType use 1 for the book link and 2 for
        // the one link.
        param.addParameter("type", String.valueOf(expertType));
        param.setCallBack(apiCallback);
        param.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));

        HttpRequestExecutor.executeWithLoginCookie(param);
    }

    public void updateBookLink(String bookId, String bookColor, String bookContent, String imgUrl, String bookText,
                               PostApiCallback<HttpResult> apiCallback) {

        HttpRequestOption param = new HttpRequestOption();
        param.setUrl(PostApiUrl.getFullApisUrl("updateBookLink"));
        // The names of the Java parameters and the request parameters do not line up: bookId goes
        // out as bookLinkUrl, bookContent as text, and bookText as bookTitle.
        param.addParameter("bookLinkUrl", bookId);
        param.addParameter("bgColor", bookColor);
        param.addParameter("text", bookContent);
        param.addParameter("bookThumbnailUrl", imgUrl);
        param.addParameter("bookTitle", bookText);
        param.setCallBack(apiCallback);
        param.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));

        HttpRequestExecutor.executeWithLoginCookie(param);
    }

    public void updateOneLink(String url, String bookColor, String bookContent, PostApiCallback<HttpResult> apiCallback) {
        HttpRequestOption param = new HttpRequestOption();
        param.setUrl(PostApiUrl.getFullApisUrl("updateOneLink"));
        // bookColor is sent as bgColor and bookContent as text, the same names that updateBookLink
        // uses.
        param.addParameter("linkUrl", url);
        param.addParameter("bgColor", bookColor);
        param.addParameter("text", bookContent);
        param.setCallBack(apiCallback);
        param.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));

        HttpRequestExecutor.executeWithLoginCookie(param);
    }

    public FutureTask<Void> uploadProfileImage(final BaseActivity activity, String fileUri, PostApiCallback<HttpResult> apiCallback) {

        HttpRequestOption option = new HttpRequestOption();
        option.setHttpMethod(HttpConstants.HttpMethod.HTTP_POST);
        option.setUrl(PostApiUrl.getFullApisUrl("profileImageUpdate"));
        // The file at fileUri is attached under the part name "attachment".
        option.addFile("attachment", fileUri);
        option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
        option.setCallBack(apiCallback);

        // The returned FutureTask lets the caller wait on or cancel the upload, while the result
        // itself still comes through apiCallback.
        return HttpRequestExecutor.executeWithLoginCookie(option);
    }

    public FutureTask<Void> uploadBackgroundImage(final BaseActivity activity, String fileUri, PostApiCallback<HttpResult> apiCallback) {

        HttpRequestOption option = new HttpRequestOption();
        option.setHttpMethod(HttpConstants.HttpMethod.HTTP_POST);
        option.setUrl(PostApiUrl.getFullApisUrl("profileBackgroundImageUpdate"));
        // Sent under the same part name as the profile image; only the endpoint is different.
        option.addFile("attachment", fileUri);
        option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
        option.setCallBack(apiCallback);

        return HttpRequestExecutor.executeWithLoginCookie(option);
    }

    /**
     * Codes for the two expert link kinds, matching the values that updateUseLink sends as "type".
     */
    enum ExpertUpdateType {
        UPDATE_EXPERT_BOOK(1),
        UPDATE_EXPERT_ONE(2);

        int expertType;

        ExpertUpdateType(int type) {
            expertType = type;
        }

        public int getExpertType() {
            return expertType;
        }
    }
}
