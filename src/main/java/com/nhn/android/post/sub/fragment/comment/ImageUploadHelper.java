/*
 * Uploads one image file for a comment as a multipart request. The upload URL is built from the
 * API base for the imageCommentUpload key, the session key and a fixed path. The file is attached
 * under the "image" field, together with an autorotate flag. Everything is then handed to
 * HttpUrlRequestController with the caller's listeners, and the response is parsed as XML into
 * ImageUploadResult.
 */
package com.nhn.android.post.sub.fragment.comment;

import com.nhn.android.post.network.upload.HttpRequestFile;
import com.nhn.android.post.network.upload.HttpRequestFiles;
import com.nhn.android.post.network.upload.HttpUrlErrorListener;
import com.nhn.android.post.network.upload.HttpUrlRequestController;
import com.nhn.android.post.network.upload.HttpUrlRequestProgressListener;
import com.nhn.android.post.network.upload.HttpUrlResponseType;
import com.nhn.android.post.network.upload.HttpUrlSuccessListener;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.tools.NameValuePairs;

import java.io.File;

public class ImageUploadHelper {

	public static final String IMAGE_COMMENT_UPLOAD_URL_KEY = "imageCommentUpload";
	public static final String SIMPLE_UPLOAD_PATH = "/simpleUpload/0";
	private static final String IMAGE = "image";
	private static final String AUTO_ROTATE = "autorotate";
	private String sessionKey;
	/**
	 * The flag is boxed so that null can mean "not given", in which case uploadImage sends true.
	 */
	private Boolean autorotate;
	
	public ImageUploadHelper(String sessionKey, Boolean autorotate) {
		super();
		this.sessionKey = sessionKey;
		this.autorotate = autorotate;
	}

	public void uploadImage(String filePath, HttpUrlSuccessListener success, HttpUrlErrorListener error) {

		// For session key s, the URL is the API base followed by /s/simpleUpload/0.
		String simpleImageUploadUrl = PostApiUrl.getApiUri(IMAGE_COMMENT_UPLOAD_URL_KEY) + "/" + sessionKey
				+ SIMPLE_UPLOAD_PATH;
		File file = new File(filePath);
		HttpRequestFile commentImage = new HttpRequestFile(file);
		commentImage.setFieldName(IMAGE);
		HttpRequestFiles requestFiles = HttpRequestFiles.newInstance();
		requestFiles.addFile(commentImage);
		NameValuePairs nameValues = NameValuePairs.newIntance();
		// A null flag sends autorotate=true. Otherwise the given value is sent.
		if (autorotate == null) {
			nameValues.add(AUTO_ROTATE, true);
		}else{
			nameValues.add(AUTO_ROTATE, autorotate);
		}
		
		// The progress listener does nothing, so callers get no progress updates.
		HttpUrlRequestController.add(simpleImageUploadUrl, nameValues, success, error, requestFiles,
				ImageUploadResult.class, HttpUrlResponseType.XML, new HttpUrlRequestProgressListener() {
					
					@Override
					public void onProgress(long transferredBytes, long totalSize, String fileName) {
						
					}
				});
	}
}
