/*
 * Uploads a photo for an image component through the shared request queue. The field-based upload
 * reads the local path from the field and queues it. On a reply with a URL, it refreshes the
 * service config and copies the file name, size, URL, image domain and animated flag into the
 * parent SEImage, then clears its src. The path-based upload reports an empty or missing path to
 * errorListener before queueing.
 */
package com.navercorp.android.smarteditor.componentUploader.photo;

import android.content.Context;
import android.text.TextUtils;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.upload.SEHttpUrlError;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SEErrorListener;
import com.navercorp.android.smarteditor.utils.SESuccessListener;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class SEPhotoUploader {

	private SEPhotoUploader() {
		
	}
	
	public static SEPhotoUploader newInstance(){
		return new SEPhotoUploader();
	}
	
	/**
	 * With no listeners, the only visible result is what gets written to the parent component.
	 */
	public void upload (final Context context, final SEImageUrlFields field, String path) throws SEConfigNotDefinedException{
		upload(context, null, null, null, field, path);
	}

    public void upload (final Context context, final SESuccessListener successListener,
                        final SEErrorListener errorListener, SEHttpUrlRequestProgressListener progressListener,
                        final SEImageUrlFields field, String path) throws SEConfigNotDefinedException {

		SEHttpUrlSuccessListener<SEPhotoUploadResult> photoSuccessListener = new SEHttpUrlSuccessListener<SEPhotoUploadResult>() {
			@Override
			public void onSuccess(SEPhotoUploadResult response) {
					// A reply without a URL counts as a failure.
					if (response == null || TextUtils.isEmpty(response.getUrl())) {
						if (errorListener != null) {
							errorListener.onError(null);
						}
						return;
					}
					try {
						SEAPIImpl seapi = new SEAPIImpl();
						seapi.updateServiceConfig(context, new SEAPI.APIListener<SEUserServiceConfigResult>() {
							@Override
							public void onSuccess(SEUserServiceConfigResult config) {
								try {
									// For a parent that is not an SEImage nothing is written, yet
									// successListener is still called.
									if(field.parentComponent instanceof  SEImage) {
										SEImage parentComp = (SEImage) field.parentComponent;

										parentComp.getFileNameField().setFieldValue( response.getFileName());
										parentComp.getFileSizeField().setFieldValue( response.getFileSize());
										parentComp.getPathField().setFieldValue( response.getUrl());
										parentComp.getDomainField().setFieldValue(config.imageDomain);
										parentComp.getImageUrlField().getSrcField().setFieldValue("");
										// The GIF flag is set only for a count above one: a count
										// of 1 gives false, 2 gives true.
										parentComp.getAnimationGIFField().setFieldValue(response.getAnimatedCnt() > 1);
									}
								} catch (Exception ex) {
									if (errorListener != null) {
										errorListener.onError(null);
									}

									return;
								}

								if (successListener != null) {
									// Success carries no data; callers read the result from the
									// component fields.
									successListener.onSuccess(null);
								}
							}

							@Override
							public void onFailure() {
								if (errorListener != null) {
									errorListener.onError(null);
								}
							}
						}, true);
					} catch (SEConfigNotDefinedException ex) {
						if (errorListener != null) {
							errorListener.onError(ex);
						}
					}

			}
		};

		SEHttpUrlErrorListener photoErrorListener = new SEHttpUrlErrorListener() {
			@Override
			public void onError(SEHttpUrlError error) {
				if(error == null) {
					if (errorListener != null) {
						errorListener.onError(null);
					}
					return;
				}
				if(error.getThrowable() == null){
					if (errorListener != null) {
						errorListener.onError(null);
					}
					return;
				}
				if (errorListener != null) {
					errorListener.onError(error.getThrowable());
				}
			}
		};

		// The path argument is not read here; the queued path comes from the field's local path
		// value.
		newInstance().upload(context,
				field.get_localPathField().fieldValue(),
				photoSuccessListener,
				photoErrorListener,
				progressListener);
    }
	
	public void upload(final Context context, String path, final SEHttpUrlSuccessListener<SEPhotoUploadResult> successListener, final SEHttpUrlErrorListener errorListener) throws SEConfigNotDefinedException {
		upload(context, path, successListener, errorListener, null);
	}
	/**
	 * errorListener must be non-null, because it is called directly for an empty path or a file
	 * that does not exist.
	 */
	public void upload(final Context context, String path, final SEHttpUrlSuccessListener<SEPhotoUploadResult> successListener, final SEHttpUrlErrorListener errorListener, SEHttpUrlRequestProgressListener progressListener) throws SEConfigNotDefinedException {
		
		if(StringUtils.isEmpty(path)){
			errorListener.onError(null);
			return;
		}
		File file = new File(path);
		if(!file.exists()){
			errorListener.onError(null);
			return;
		}
		
		// The request is only queued here; the upload starts once the queue reaches it with a
		// valid key.
		SEPhotoUploadRequestQueue.getInstance().add(context, path, successListener, errorListener, progressListener);
	}

}
