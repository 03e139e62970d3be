/*
 * Wraps the sound platform's server calls for recorded audio and background music (BGM). The calls
 * cover uploading a recording and its play info, looking up play and download URLs, listing BGM by
 * feeling, deleting play info, downloading a recording to a temp file and loading images. The
 * calls use two request paths: HttpRequestOption through HttpRequestExecutor, which reports to a
 * PostApiCallback, and VolleyJsonHmacRequest, whose listeners turn results into plain values and
 * send null on any failure. downloadAudioFile chains the download-URL lookup with the file
 * download. cancelDownloadRecordFile stops that download through a shared task key.
 */
package com.nhn.android.post.soundplatform;

import android.app.Activity;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostDownloadExecutor;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.download.FileDownloadListener;
import com.nhn.android.post.network.download.FileDownloadOption;
import com.nhn.android.post.network.download.FileDownloadResult;
import com.nhn.android.post.network.helper.HttpHelperType;
import com.nhn.android.post.network.http.HttpConstants;
import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.processor.JSONResponseProcessor;
import com.nhn.android.post.network.utils.ImageDownLoader;
import com.nhn.android.post.tools.FileHelper;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;
import com.nhn.android.soundplatform.bgm.SPBgmFeeling;
import com.nhn.android.soundplatform.interfaces.OnResponseBgmListListener;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.view.OnNetworkResponsed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostSoundPlatformDAO {

	/**
	 * Created once in the constructor and used only by getImage, so each DAO instance has its own
	 * downloader.
	 */
	private ImageDownLoader imageDownLoader;

	public PostSoundPlatformDAO() {
		imageDownLoader = new ImageDownLoader();
	}

	/**
	 * Sends the file at filePath as a multipart POST, with the part named "file" and a "filename"
	 * parameter taken from the path. The login cookie goes with the request, and the JSON reply is
	 * parsed into HttpResult before callBack runs.
	 */
	public void uploadAudio(String filePath, PostApiCallback<HttpResult> callBack) {

		HttpRequestOption option = new HttpRequestOption();
		option.setHttpMethod(HttpConstants.HttpMethod.HTTP_POST);
		option.setHelperType(HttpHelperType.MULTIPART);
		option.setUrl(PostApiUrl.getFullApisUrl("spUploadAudio"));
		option.addFile("file", filePath);
		option.addParameter("filename", FileHelper.getFileName(filePath));
		option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
		option.setCallBack(callBack);

		HttpRequestExecutor.executeWithLoginCookie(option);
	}

	public void getRecordAudioPath(RecordModel recordModel, final OnResponseUrlListener onResponsePlayUrlPathListener) {
		NameValuePairs param = NameValuePairs.newIntance();
		// The audio id and the volume and author numbers are sent only when a model is given.
		if (recordModel != null) {
			param.add("audioId", recordModel.getRecordedAudioId());
			param.add("volumeNo", Long.toString(recordModel.getVolumeNo()));
			param.add("volumeAuthorNo", Long.toString(recordModel.getVolumeAuthorNo()));
			param.add("voiceAuthorNo", Long.toString(recordModel.getVoiceAuthorNo()));
		}

		Response.Listener<HttpResult> successListener = new Response.Listener<HttpResult>() {
			@Override
			public void onResponse(HttpResult result) {
				// A null result reports null. Otherwise the result object is read as a map and its
				// "playUrl" entry is passed on.
				if (result == null) {
					onResponsePlayUrlPathListener.onResponseUrl(null);
					return;
				} else {
					Map<?, ?> resultObj = (Map<?, ?>) result.getResultObj();
					String url = (String) resultObj.get("playUrl");
					onResponsePlayUrlPathListener.onResponseUrl(url);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error also reports null, so the caller learns the outcome through the
				// same listener either way.
				onResponsePlayUrlPathListener.onResponseUrl(null);
			}
		};

		VolleyJsonHmacRequest.request(Method.GET, PostApiUrl.getFullApisUrl("spPlayUrl"), successListener, errorListener, param, HttpResult.class);
	}

	/**
	 * Asks for the download URL of one recording by its audio id. The reply's "downloadUrl" entry,
	 * or null on a null result or an error, goes to onResponseUrlListener.
	 */
	public void getRecordAudioDownloadPath(String audioId, final OnResponseUrlListener onResponseUrlListener) {
		String apiUrl = PostApiUrl.getFullApisUrl("spDownloadUrl");
		NameValuePairs param = NameValuePairs.newIntance();
		param.add("audioId", audioId);

		Response.Listener<HttpResult> successListener = new Response.Listener<HttpResult>() {
			@Override
			public void onResponse(HttpResult result) {
				if (result == null) {
					onResponseUrlListener.onResponseUrl(null);
					return;
				} else {
					Map<?, ?> resultObj = (Map<?, ?>) result.getResultObj();
					String url = (String) resultObj.get("downloadUrl");
					onResponseUrlListener.onResponseUrl(url);
				}
			}

		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onResponseUrlListener.onResponseUrl(null);
			}
		};

		VolleyJsonHmacRequest.request(Method.GET, apiUrl, successListener, errorListener, param, HttpResult.class);
	}

	/**
	 * Posts the recording's identifiers, audio id and file name, plus the whole model serialised
	 * to JSON as "contents", with the login cookie.
	 */
	public void uploadSoundPlayInfos(RecordModel model, PostApiCallback<HttpResult> callBack) {
		HttpRequestOption option = new HttpRequestOption();
		option.setHttpMethod(HttpConstants.HttpMethod.HTTP_POST);
		option.setUrl(PostApiUrl.getFullApisUrl("spUploadContent"));
		option.addParameter("volumeNo", Long.toString(model.getVolumeNo()));
		option.addParameter("volumeAuthorNo", Long.toString(model.getVolumeAuthorNo()));
		option.addParameter("voiceAuthorNo", Long.toString(model.getVoiceAuthorNo()));
		option.addParameter("audioId", model.getRecordedAudioId());
		option.addParameter("filename", model.getFileName());
		// A BGM number of 0 counts as no background music, so "bgmNo" is sent only for a present,
		// non-zero BGM.
		if (model.getBgmVO() != null && model.getBgmVO().getBgmNo() != 0) {
			option.addParameter("bgmNo", Integer.toString(model.getBgmVO().getBgmNo()));
		}
		option.addParameter("contents", JacksonUtils.jsonFromObject(model));
		option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
		option.setCallBack(callBack);

		HttpRequestExecutor.executeWithLoginCookie(option);
	}

	/**
	 * Unlike the other calls this sets no HTTP method and runs without the login cookie, so
	 * HttpRequestOption's defaults apply.
	 */
	public void getSoundPlayInfos(String volumeNo, String volumeAuthorNo, PostApiCallback<HttpResult> callBack) {
		HttpRequestOption option = new HttpRequestOption();
		option.setUrl(PostApiUrl.getFullApisUrl("spPlayInfoFind"));
		option.addParameter("volumeNo", volumeNo);
		option.addParameter("volumeAuthorNo", volumeAuthorNo);
		option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
		option.setCallBack(callBack);

		HttpRequestExecutor.execute(option);
	}

	/**
	 * Loads every BGM grouped by feeling, plus the image domain for their artwork, and reports
	 * both in one listener call.
	 */
	public void getBGMList(final OnResponseBgmListListener onResponseBgmListListener) {

		String apiUrl = PostApiUrl.getFullApisUrl("spAllBgm");
		NameValuePairs param = NameValuePairs.newIntance();

		Response.Listener<HttpResult> successListener = new Response.Listener<HttpResult>() {

			@Override
			public void onResponse(HttpResult httpResult) {
				// A null result or a Volley error gives (null, null). A non-null result whose
				// status is not success also ends as (null, null), because both locals stay null.
				if (httpResult == null) {
					onResponseBgmListListener.onResponseBGMList(null, null);
				} else {
					List<SPBgmFeeling> bgmListPerFeeling = null;
					String imageDomain = null;

					if (httpResult.isSuccessStatus()) {
						BgmFellingResult bgmResult = httpResult.convertResultTo(BgmFellingResult.class);
						bgmListPerFeeling = bgmResult.getAllBgmsPerFeeling();
						// On success the list is never null: a missing list becomes empty. So
						// callers can tell "no BGM" (empty list) apart from "request failed"
						// (null).
						if (bgmListPerFeeling == null) {
							bgmListPerFeeling = new ArrayList<>();
						}
						imageDomain = bgmResult.getImageDomain();
					}
					onResponseBgmListListener.onResponseBGMList(bgmListPerFeeling, imageDomain);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onResponseBgmListListener.onResponseBGMList(null, null);
			}
		};

		VolleyJsonHmacRequest.request(Method.GET, apiUrl, successListener, errorListener, param, HttpResult.class);
	}

	/**
	 * bgmNo is always sent; the volume and author numbers are added only when a model is given.
	 * The reply's "playUrl" entry, or null on failure, goes to the listener.
	 */
	public void getBGMPath(int bgmNo, RecordModel recordModel, final OnResponseUrlListener onResponsePlayUrlPathListener) {

		String apiUrl = PostApiUrl.getFullApisUrl("spBgmPlayUrl");
		NameValuePairs param = NameValuePairs.newIntance();
		param.add("bgmNo", bgmNo);
		if (recordModel != null) {
			param.add("volumeNo", Long.toString(recordModel.getVolumeNo()));
			param.add("volumeAuthorNo", Long.toString(recordModel.getVolumeAuthorNo()));
			param.add("voiceAuthorNo", Long.toString(recordModel.getVoiceAuthorNo()));
		}

		Response.Listener<HttpResult> successListener = new Response.Listener<HttpResult>() {
			@Override
			public void onResponse(HttpResult result) {
				if (result == null) {
					onResponsePlayUrlPathListener.onResponseUrl(null);
				} else {
					Map<?, ?> resultObj = (Map<?, ?>) result.getResultObj();
					String playURLPath = (String) resultObj.get("playUrl");
					onResponsePlayUrlPathListener.onResponseUrl(playURLPath);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onResponsePlayUrlPathListener.onResponseUrl(null);
			}
		};

		VolleyJsonHmacRequest.request(Method.GET, apiUrl, successListener, errorListener, param, HttpResult.class);
	}

	public void getImage(String url, ImageView imageView) {
		imageDownLoader.download(url, imageView);
	}

	/**
	 * Works in two steps: first fetch the download URL, then download the file. A null URL ends at
	 * callback.onError and starts no download.
	 */
	public void downloadAudioFile(String audioId, final OnNetworkResponsed callback, final Activity activity) {
		getRecordAudioDownloadPath(audioId, new OnResponseUrlListener() {
			@Override
			public void onResponseUrl(String downloadUrl) {
				if (downloadUrl != null) {
					executeDownloadRecordFile(downloadUrl, callback, activity);
				} else {
					callback.onError();
				}
			}
		});
	}

	private void executeDownloadRecordFile(String downloadUrl, final OnNetworkResponsed callback, Activity activity) {
		// Catches an empty but non-null URL, which the null check in downloadAudioFile lets
		// through.
		if (StringUtils.isEmpty(downloadUrl)) {
			callback.onError();
			return;
		}

		// The file is always saved under the same name in the sound platform temp folder, with
		// appending turned off, and the request carries the cookie.
		FileDownloadOption option = new FileDownloadOption();
		option.setDownloadFileSavePath(FileDownloadConstants.Stream.SOUND_PLATFORM_TEMP_PATH);
		option.setDownloadFileSaveName("record.m4a");
		option.setDownloadFileUrl(downloadUrl);
		// This key must match the one in cancelDownloadRecordFile, or cancelling would not find
		// the task.
		option.setDownloadTaskKey("download.record.task");
		option.setAllowDownloadFileAppend(false);
		option.setWithCookie(true);
		option.setDownloadListener(new FileDownloadListener() {
			@Override
			public void progressUpdate(long downloadSize, long fullSize) {

			}

			@Override
			public void onDownloadTaskComplete(FileDownloadResult downloadedFile) {
				// Reports an error for a null result or for any result other than SUCCESS. Only a
				// successful download reaches onResponse.
				if (downloadedFile == null) {
					callback.onError();
					return;
				}

				if (downloadedFile.getDownloadResult() != FileDownloadConstants.Result.SUCCESS) {
					callback.onError();
					return;
				}

				callback.onResponse(downloadedFile);
			}
		});
		PostDownloadExecutor.startDownloadTaskDirectly(activity, option);
	}

	/**
	 * Cancels whatever task is running under the key set in executeDownloadRecordFile.
	 */
	public void cancelDownloadRecordFile() {
		PostDownloadExecutor.cancelRunningTask("download.record.task");
	}

	/**
	 * Identifies the play info to delete by the volume, volume author and voice author numbers
	 * only, and sends the login cookie.
	 */
	public void deleteSoundInfo(RecordModel recordModel, PostApiCallback<HttpResult> callBack) {
		HttpRequestOption option = new HttpRequestOption();
		option.setUrl(PostApiUrl.getFullApisUrl("spDeletePlayInfo"));
		option.addParameter("volumeNo", Long.toString(recordModel.getVolumeNo()));
		option.addParameter("volumeAuthorNo", Long.toString(recordModel.getVolumeAuthorNo()));
		option.addParameter("voiceAuthorNo", Long.toString(recordModel.getVoiceAuthorNo()));
		option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
		option.setCallBack(callBack);

		HttpRequestExecutor.executeWithLoginCookie(option);
	}
}
