/*
 * Builds the viewer's server requests for post metadata, the image list, like status, like and
 * unlike, and post deletion. Metadata and deletion go through HttpRequestExecutor with the login
 * cookie and a JSON processor that produces HttpResult. The other requests are GETs sent through
 * VolleyJsonHmacRequest. Results arrive only through the callbacks or listeners passed in, and the
 * class keeps no state beyond one constant.
 */
package com.nhn.android.post.viewer;

import com.android.volley.Request;
import com.android.volley.Response;
import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.callback.HttpCallback;
import com.nhn.android.post.network.http.processor.JSONResponseProcessor;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;

import java.util.concurrent.FutureTask;

public class MugViewerDAO {

    /**
     * The pool value sent by both the like-status lookup and the like and unlike requests.
     */
    public static final String LIKE_POOL_COMMON = "common";

    /**
     * Returns the executor's FutureTask so callers can wait on or cancel the request. The parsed
     * result is also delivered to httpResultHttpCallback.
     */
    public FutureTask<Void> getVolumeMetaData(String volumeNo, String memberNo, boolean isWritingPage, HttpCallback<HttpResult> httpResultHttpCallback) {
        HttpRequestOption requestOption = new HttpRequestOption();
        requestOption.setUrl(PostApiUrl.getFullApisUrl("volumeMetadata"));

        // The type parameter is added only for a page that is still being written; otherwise it is
        // left out entirely.
        if(isWritingPage){ // 작성 중인 페이지인 경우
            requestOption.addParameter("type", "WRITING");
        }

        requestOption.addParameter("volumeNo", volumeNo);
        requestOption.addParameter("memberNo", memberNo);

        // In the development phase the request asks for version 1; in every other phase it asks
        // for version 2.
        if (ConfigProperties.isDevPhase()) {
            requestOption.addParameter("version", "1");
        } else {
            requestOption.addParameter("version", "2");
        }

        requestOption.setCallBack(httpResultHttpCallback);
        requestOption.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
        return HttpRequestExecutor.executeWithLoginCookie(requestOption);
    }

    /**
     * Sends volumeNo and memberNo as form data on a GET to the imageList API. The parsed
     * HttpResult goes to responseListener, and failures go to errorListener.
     */
    public void getImageList(String volumeNo, String memberNo, Response.Listener<HttpResult> responseListener, Response.ErrorListener errorListener) {
        NameValuePairs formData = NameValuePairs.newIntance();

        formData.add("volumeNo", volumeNo);
        formData.add("memberNo", memberNo);

        VolleyJsonHmacRequest.request(
                Request.Method.GET,
                PostApiUrl.getFullApisUrl("imageList"),
                responseListener,
                errorListener,
                formData,
                HttpResult.class,
                true);
    }

    public void getLikeitContent(String contentId, long contentNo, Response.Listener<HttpResult> responseListener, Response.ErrorListener errorListener){
        NameValuePairs formData = NameValuePairs.newIntance();

        formData.add("serviceId", "POST");
        // The content id joins contentId and contentNo with an underscore, so "post" and 42 give
        // "post_42". The same format is used in likeit.
        formData.add("contentsId", contentId + "_" + contentNo);
        formData.add("pool", LIKE_POOL_COMMON);

        VolleyJsonHmacRequest.request(
                Request.Method.GET,
                PostApiUrl.getApiUri("likeitContent"),
                responseListener,
                errorListener,
                formData,
                HttpResult.class,
                true);
    }

    /**
     * Shared body of like and unlike. Only apiName differs between them, and it picks the endpoint
     * through PostApiUrl.getApiUri.
     */
    private void likeit(final String contentId, final long contentNo, final String apiName, final long likedCount, final String likeItToken, Response.Listener<HttpResult> responseListener, Response.ErrorListener errorListener){
        NameValuePairs formData = NameValuePairs.newIntance();

        formData.add("serviceId", "POST");
        formData.add("contentsId", contentId + "_" + contentNo);
        formData.add("displayId", "POST");
        formData.add("countCallbackYn", "Y");
        formData.add("timeLineShare", "N");
        formData.add("pool", LIKE_POOL_COMMON);
        // The value passed in as likedCount is sent under the timestamp key, next to the token the
        // caller supplies.
        formData.add("timestamp", Long.valueOf(likedCount));
        formData.add("likeItToken", likeItToken);

        VolleyJsonHmacRequest.request(
                Request.Method.GET,
                PostApiUrl.getApiUri(apiName),
                responseListener,
                errorListener,
                formData,
                HttpResult.class,
                true);
    }

    /**
     * Uses the likeitContentAdd endpoint with the same parameters as unlike.
     */
    public void likeitAddContent(final String contentId, final long contentNo, final long likedCount, final String likeItToken, Response.Listener<HttpResult> responseListener, Response.ErrorListener errorListener){
        likeit(contentId, contentNo, "likeitContentAdd", likedCount, likeItToken, responseListener, errorListener);
    }

    public void unlikeitContent(final String contentId, final long contentNo, final long likedCount, final String likeItToken, Response.Listener<HttpResult> responseListener, Response.ErrorListener errorListener){
        likeit(contentId, contentNo, "likeitUnlikeContent", likedCount, likeItToken, responseListener, errorListener);
    }

    /**
     * Unlike getVolumeMetaData, this discards the executor's FutureTask, so the callback is the
     * only way to learn the outcome.
     */
    public void deletePost(String volumeNo, HttpCallback<HttpResult> httpResultHttpCallback) {

        HttpRequestOption requestOption = new HttpRequestOption();
        requestOption.setUrl(PostApiUrl.getFullApisUrl("deleteVolume"));

        requestOption.addParameter("volumeNo", volumeNo);
        requestOption.setCallBack(httpResultHttpCallback);
        requestOption.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
        HttpRequestExecutor.executeWithLoginCookie(requestOption);
    }
}
