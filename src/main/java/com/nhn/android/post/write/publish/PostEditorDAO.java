/*
 * Builds and sends the editor's server requests: loading a post for editing, uploading images and
 * videos, reading editor metadata, publishing, creating a board, listing categories, checking
 * links and fetching an editor token. Each call runs through one of two transports. Requests built
 * on HttpRequestOption go through HttpRequestExecutor.executeWithLoginCookie. The others go
 * through the Volley helpers VolleyJsonHmacRequest or VolleyJsonRequest. Every method returns void
 * and delivers its result asynchronously to the passed callback or listener. The class keeps no
 * per-instance state; its only shared value is the static VIDEO_SID. The chunk, completion and
 * video-info calls each take a key string, which is what ties one video's requests together.
 */
package com.nhn.android.post.write.publish;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.network.helper.HttpHelperType;
import com.nhn.android.post.network.http.HttpConstants.HttpMethod;
import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.callback.HttpCallback;
import com.nhn.android.post.network.http.processor.JSONResponseProcessor;
import com.nhn.android.post.network.http.processor.XMLResponseProcessor;
import com.nhn.android.post.smarteditor.SmartEditorMetaInfoResult;
import com.nhn.android.post.smarteditor.SmartEditorTokenResponse;
import com.nhn.android.post.sub.fragment.category.PostCategoryResult;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.VolleyJsonRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;
import com.nhn.android.post.write.metainfo.LinkResult;
import com.nhn.android.post.write.video.VideoLinkResult;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public class PostEditorDAO {
	/**
	 * Read once when the class loads and sent only by uploadVideoAttachUsedSingleApi;
	 * uploadVideoLink instead reads the "videoSid" property on each call.
	 */
	private static final String VIDEO_SID = ConfigProperties.getVideoSID();

	/**
	 * Sends the volume number as a string, e.g. 42 becomes "42". No HTTP method is set, so the
	 * executor's default applies, and the reply is parsed as JSON into HttpResult.
	 */
	public void getPostInfo(long volumeNo, PostApiCallback<HttpResult> callback){
		HttpRequestOption option = new HttpRequestOption();
		option.setUrl(PostApiUrl.getFullApisUrl("editVolume"));
		option.addParameter("volumeNo", String.valueOf(volumeNo));
		option.setCallBack(callback);
		option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
		HttpRequestExecutor.executeWithLoginCookie(option);
	}

    /**
     * Service and user ids come from SEConfigs. If SEConfigs is not configured, the checked
     * exception is rethrown unchecked on the caller's thread before any request is made. No
     * response processor is set here.
     */
    public void getVideoUploadKey(String fileName, HttpCallback<HttpResult> callback){
        HttpRequestOption option = new HttpRequestOption();
        option.setUrl(PostApiUrl.getApiUri("videoUploadKey"));
        try {
			option.addParameter("serviceId", SEConfigs.getInstance().getServiceId());
            option.addParameter("userId", SEConfigs.getInstance().getUserId());
        } catch (SEConfigNotDefinedException e) {
            throw new RuntimeException(e);
        }
        option.setCallBack(callback);
        HttpRequestExecutor.executeWithLoginCookie(option);
    }

    /**
     * Asks for video info by key with thumbIdx fixed at "0", using an explicit GET.
     */
    public void getVideoInfo(String key, HttpCallback<HttpResult> callback){
        HttpRequestOption option = new HttpRequestOption();
        option.setUrl(PostApiUrl.getApiUri("videoVideoInfo"));
        option.addParameter("key", key);
        option.addParameter("thumbIdx", "0");
        option.setCallBack(callback);
        option.setHttpMethod(HttpMethod.HTTP_GET);
        HttpRequestExecutor.executeWithLoginCookie(option);
    }

    /**
     * POSTs the key, file name and chunk list together in one request.
     */
    public void getCompleteUploadVideo(String key, String fileName, String chunkList, HttpCallback<HttpResult> callback){
        HttpRequestOption option = new HttpRequestOption();
        option.setHttpMethod(HttpMethod.HTTP_POST);
        option.setUrl(PostApiUrl.getApiUri("videoCompleteUploadFile"));
        option.addParameter("key", key);
        option.addParameter("fn", fileName);
        option.addParameter("chunkList", chunkList);
        option.setCallBack(callback);
        HttpRequestExecutor.executeWithLoginCookie(option);
    }

	/**
	 * Attaches the local file at filePath through addFile under serviceUrl and parses the JSON
	 * reply into HttpResult.
	 */
	public void uploadPhotoAttach(String serviceUrl, String filePath, boolean useWatermark, PostApiCallback<HttpResult> callback){
		HttpRequestOption option = new HttpRequestOption();
		option.setHttpMethod(HttpMethod.HTTP_POST);
		option.setUrl(PostApiUrl.getFullApisUrl("imageUpload"));
        option.addFile(serviceUrl, filePath);
		option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
		option.setCallBack(callback);

		HttpRequestExecutor.executeWithLoginCookie(option);
	}
	
    /**
     * Uploads a whole video in one POST. Both timeout arguments are raised to 120000. The user id
     * comes from PostLoginManager rather than SEConfigs, and the reply is parsed as XML into
     * SingleUploadApiResult instead of JSON.
     */
    public void uploadVideoAttachUsedSingleApi(String svcUrl, String filePath, HttpCallback<SingleUploadApiResult> callback){
        HttpRequestOption option = new HttpRequestOption();
        option.setTimeout(120000, 120000);

        option.setHttpMethod(HttpMethod.HTTP_POST);
        option.setUrl(PostApiUrl.getApiUri("videoSingleUpload"));
        option.addParameter("sid", VIDEO_SID);
        option.addParameter("userId", PostLoginManager.getInstance().getPostUserId());
        option.addParameter("imgIndex", "0");
        option.addFile(svcUrl, filePath);
        option.setCallBack(callback);
        option.setHttpResponseProcessor(new XMLResponseProcessor(SingleUploadApiResult.class));
        HttpRequestExecutor.executeWithLoginCookie(option);
    }

    /**
     * Sends one chunk as an input-stream entity. Chunk number, chunk size and file size arrive
     * already formatted as strings and are passed through unchanged under cn, cs and fs.
     */
    public void uploadVideoChunk(File chunkFile, String key, String chunkNo, String fileSize, String chunkSize, String fileName, HttpCallback<HttpResult> callback){
        HttpRequestOption option = new HttpRequestOption();
        option.setUrl(PostApiUrl.getApiUri("videoChunkUpload"));
        option.setHelperType(HttpHelperType.INPUT_STREAM_ENTITY);
        option.addParameter("key", key);
        option.addParameter("cn", chunkNo);
        option.addParameter("cs", chunkSize);
        option.addParameter("fs", fileSize);
        option.addParameter("fn", fileName);
        option.addFile(chunkFile);
        option.setCallBack(callback);

        HttpRequestExecutor.executeWithLoginCookie(option);
    }

    /**
     * Fetches metadata with a GET through the executor. The Volley overload below hits the same
     * "postMetaInfo" URL with a POST instead.
     */
    public void getMetaInfo(PostApiCallback<HttpResult> callback){
		HttpRequestOption option = new HttpRequestOption();
		option.setUrl(PostApiUrl.getFullApisUrl("postMetaInfo"));
		option.setHttpMethod(HttpMethod.HTTP_GET);
		option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
		option.setCallBack(callback);
        HttpRequestExecutor.executeWithLoginCookie(option);
    }

    /**
     * Sends an HMAC-signed POST with an empty parameter list, and the reply is mapped straight to
     * SmartEditorMetaInfoResult.
     */
    public void getMetaInfo(Response.Listener<SmartEditorMetaInfoResult> listener, Response.ErrorListener errorListener) {
        NameValuePairs nvps = NameValuePairs.newIntance();
        VolleyJsonHmacRequest.request(Request.Method.POST, PostApiUrl.getFullApisUrl("postMetaInfo"), listener, errorListener,
                nvps, SmartEditorMetaInfoResult.class, true);
    }

	/**
	 * The caller's parameter list is added whole, so the caller owns every publish field; nothing
	 * is added or checked here.
	 */
	public void publishPost(PostApiCallback<HttpResult> callback, List<NameValuePair> params){
		HttpRequestOption option = new HttpRequestOption();
		option.setHttpMethod(HttpMethod.HTTP_POST);
        option.setUrl(PostApiUrl.getFullApisUrl("publishPost"));
        option.addParameter(params);
		option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
		option.setCallBack(callback);
		HttpRequestExecutor.executeWithLoginCookie(option);
	}
	
	/**
	 * Status is converted with Integer.toString, so 1 is sent as "1".
	 */
	public void createNewBoard(String title, String tag, int status, Listener<CreateCategoryResult> listener,
			ErrorListener errorListener) {
		NameValuePairs nvps = NameValuePairs.newIntance();
		nvps.add("title", title);
		nvps.add("tag", tag);
		nvps.add("status", Integer.toString(status));

		VolleyJsonHmacRequest.request(Request.Method.POST, PostApiUrl.getFullApisUrl("createPostBoard"), listener,
				errorListener, nvps, CreateCategoryResult.class);
	}
	
	/**
	 * Unlike the other Volley calls, this one uses the unsigned VolleyJsonRequest with a GET, a
	 * fixed level of "new" and a null final argument.
	 */
	public void uploadVideoLink(String svcUrl, Listener<VideoLinkResult> listener,
			ErrorListener errorListener) {
		NameValuePairs nvps = NameValuePairs.newIntance();
		nvps.add("sid", ConfigProperties.getProperty("videoSid"));
		nvps.add("level", "new");
		nvps.add("svcUrl", svcUrl);
		
		VolleyJsonRequest.request(Request.Method.GET, PostApiUrl.getApiUri("videoLinkUpload"), listener, errorListener,
				nvps, VideoLinkResult.class, null);
	}
	
	/**
	 * Always asks for categories with categoryType "TAG".
	 */
	public void getCategoryList(Listener<PostCategoryResult> listener, ErrorListener errorListener) {
		NameValuePairs nvps = NameValuePairs.newIntance();
		nvps.add("categoryType", "TAG");
		
		VolleyJsonHmacRequest.request(Request.Method.GET, PostApiUrl.getFullApisUrl("getCategoryList"), listener, errorListener,
				nvps, PostCategoryResult.class, true);
	}

	/**
	 * The given url is sent under the parameter name "type".
	 */
	public void checkServiceLink(String url, Listener<LinkResult> listener, ErrorListener errorListener) {
		NameValuePairs nvps = NameValuePairs.newIntance();
		nvps.add("type", url);
		
		VolleyJsonHmacRequest.request(Request.Method.GET, PostApiUrl.getFullApisUrl("isLinkService"), listener, errorListener,
				nvps, LinkResult.class);
	}

    /**
     * When SEConfigs is not configured, the stack trace is printed and errorListener is called
     * with a null error. No request is sent in that case, so error listeners here must accept
     * null.
     */
    public void requestEditorToken(Listener<SmartEditorTokenResponse> listener, ErrorListener errorListener) {
        NameValuePairs nvps = NameValuePairs.newIntance();
        try {
            nvps.add("target_appcode", SEConfigs.getInstance().getAppCode());
            nvps.add("user_id", SEConfigs.getInstance().getUserId());
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
            errorListener.onErrorResponse((VolleyError) null);
            return;
        }
        VolleyJsonHmacRequest.request(Request.Method.GET, PostApiUrl.getFullApisUrl("editorToken"), listener, errorListener, nvps, SmartEditorTokenResponse.class);
    }
}
