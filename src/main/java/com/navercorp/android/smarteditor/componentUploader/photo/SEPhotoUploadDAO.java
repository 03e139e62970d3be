/*
 * Builds the two network calls of the photo upload flow: a GET that fetches a session key list for
 * the configured service id, and a multipart upload of one image file. uploadPhoto first refreshes
 * the service config. Only after that succeeds does it derive the upload URL from the config's
 * photo host, using getPhotoUploadUrlAndParam, whose URL shape and parameters depend on the build
 * flavor. setMockInstance stores an object that newInstance then returns instead of creating a new
 * DAO.
 */
package com.navercorp.android.smarteditor.componentUploader.photo;

import android.content.Context;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.SEVariableProperties;
import com.navercorp.android.smarteditor.upload.SEHttpRequestFile;
import com.navercorp.android.smarteditor.upload.SEHttpRequestFiles;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestController;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlResponseType;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class SEPhotoUploadDAO {

	/**
	 * When non-null, newInstance returns this same object on every call; while it is null each
	 * call creates a fresh DAO.
	 */
	private static SEPhotoUploadDAO photoUploadDAO;
	/**
	 * Each of these characters is replaced by an underscore in removeUnsupportedChar.
	 */
	private static final String UNSUPPORTEDCHAR = "?'()\"";

	public static SEPhotoUploadDAO newInstance() {
		if(photoUploadDAO != null) {
			return photoUploadDAO;
		}
		return new SEPhotoUploadDAO();
	}

	public static void setMockInstance(SEPhotoUploadDAO photoUploadDAO) {
		SEPhotoUploadDAO.photoUploadDAO = photoUploadDAO;
	}

	public void findPhotoSessionKey(
			Response.Listener<SEPhotoUploadSessionKeyListResult> listener,
			Response.ErrorListener errorListener) throws SEConfigNotDefinedException {
		String url = SEApiUrl.getFullApisUrl("photoInfraSessionKey");

		// The service id is the only query parameter; the reply is parsed into
		// SEPhotoUploadSessionKeyListResult and delivered to listener or errorListener.
		SENameValuePairs params = SENameValuePairs.newIntance();
		params.add("serviceId", SEConfigs.getInstance().getServiceId());
		SEVolleyEditorRequest.requestGet(url, listener, errorListener, params, SEPhotoUploadSessionKeyListResult.class, 10000);
	}

	public void uploadPhoto(final Context context, final String key, final int index, final File file,
							final SEHttpUrlSuccessListener<SEPhotoUploadResult> listener, final SEHttpUrlErrorListener errorListener,
							final SEHttpUrlRequestProgressListener progressListener) throws SEConfigNotDefinedException {

		// Created outside the callback so onSuccess can capture it; getPhotoUploadUrlAndParam
		// fills it before Autorotate is added.
		final SENameValuePairs params = SENameValuePairs.newIntance();

		try {
			SEAPIImpl seapi = new SEAPIImpl();
			// The upload host comes from the refreshed service config, so the request is built
			// only inside onSuccess. onFailure sends nothing and reports to errorListener.
			seapi.updateServiceConfig(context, new SEAPI.APIListener<SEUserServiceConfigResult>() {
				@Override
				public void onSuccess(SEUserServiceConfigResult response) {
					try {
						String url = getPhotoUploadUrlAndParam(response.photoUploadHost, params,index,key);
						params.add("Autorotate", true);

						SEHttpRequestFiles files = SEHttpRequestFiles.newInstance();
						// The content type comes from the file extension only, as traced in
						// findMineType.
						String mineType = findMineType(file);
						files.addFile(new SEHttpRequestFile(file, "Image", mineType));

						// The reply is parsed as XML into SEPhotoUploadResult, and upload progress
						// goes to progressListener.
						SEHttpUrlRequestController.add(url, params, listener, errorListener, files, SEPhotoUploadResult.class, SEHttpUrlResponseType.XML, progressListener);
					} catch (SEConfigNotDefinedException ex) {
						ex.printStackTrace();

						SEUtils.showUnknownErrorToast(context, ex);
					}
				}

				@Override
				public void onFailure() {
					if (errorListener != null) {
						// The config refresh failure reaches the caller as an error with no
						// details.
						errorListener.onError(null);
					}
				}
			}, true);
		} catch (SEConfigNotDefinedException ex) {
			ex.printStackTrace();

			SEUtils.showUnknownErrorToast(context, ex);
		}

	}

    /**
     * Appends to the host URL and adds fields to param as a side effect. For example, with host
     * "h", index 3 and key "K", the service flavor gives "h/simpleUpload.nhn" plus index and
     * sessionKey parameters. Other flavors give "h/K/simpleUpload/3". Both add extractAnimatedCnt.
     */
    public static String getPhotoUploadUrlAndParam(String url, SENameValuePairs param,
											int index, String sessionKey) throws SEConfigNotDefinedException {
		if(SEVariableProperties.getInstance().isServiceEnvironmentFlavor()){
			//serviceEnv 적용
			url += "/simpleUpload.nhn";
			param.add("index", index);
			param.add("sessionKey",sessionKey);
			param.add("extractAnimatedCnt", true);
		}else {
			url += "/" + sessionKey +
					"/simpleUpload/" + index;
			param.add("extractAnimatedCnt", true);
		}
    	return url;
    }

	/**
	 * Defaults to image/jpeg and checks only the text from the last dot onward, ignoring case:
	 * "a.PNG" gives image/png, "b.gif" gives image/gif, and "c" or "d.bmp" give image/jpeg.
	 */
	private String findMineType(File file) {
		String mineType = "image/jpeg";
		if(StringUtils.isBlank(file.getName())){
			return mineType;
		}
		if(file.getName().indexOf(".") < 0){
			return mineType;
		}
		String parts = file.getName().substring(file.getName().lastIndexOf("."));
		if(StringUtils.containsIgnoreCase(parts, "png")){
			mineType = "image/png";
		}else if(StringUtils.containsIgnoreCase(parts, "gif")){
			mineType = "image/gif";
		}
		return mineType;
	}

	/**
	 * Returns a copy of the same length with each listed character swapped for '_', e.g.
	 * "a(1).jpg" becomes "a_1_.jpg".
	 */
	private String removeUnsupportedChar(String fileName) {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<fileName.length();i++){
			char each = fileName.charAt(i);
			if(UNSUPPORTEDCHAR.indexOf(each)>=0){
				sb.append('_');
			}else{
				sb.append(each);
			}
		}
		return sb.toString();
	}

}
