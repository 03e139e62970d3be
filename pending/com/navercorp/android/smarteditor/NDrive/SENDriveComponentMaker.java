/*
 * Turns a JSON list of nDrive items into editor components by reporting each item's details to a
 * Listener. The contentType chosen at construction picks the path: images get a remote EXIF
 * lookup, videos are reported at once from the JSON, and files are uploaded as attachments.
 * Asynchronous work is counted on refCountedEvent, which is retained before each request and
 * released in every callback, and its runnable calls listener.onComplete. Videos make no request,
 * so processFileList calls onComplete itself once the loop ends.
 */
package com.navercorp.android.smarteditor.NDrive;

import android.content.Context;
import android.net.Uri;

import com.navercorp.android.smarteditor.R$style;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.componentCore.CanNotCreateThumbnailException;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEApiResultError;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEApiResultJson;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploadDAO;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploadResult;
import com.navercorp.android.smarteditor.upload.SEHttpUrlError;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SERefCountedEvent;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.nhn.android.post.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * nDrive의 아이템을 이미지 혹은 파일 컴포넌트로 변한하는 클래스
 *
 */
public class SENDriveComponentMaker {

  public enum ContentType{
    image,
    video,
    file
  }

  /**
   * Only the constructor sets these fields in this class; context is used for toasts and error
   * handling in the upload callbacks.
   */
  public Context context   = null;
  public Listener listener         = null;
  public ContentType contentType   = null;

  /**
   * Shared counter for pending image EXIF requests and file uploads; every retain in this class is
   * matched by one release on each success, failure or setup-error path.
   */
  public final SERefCountedEvent refCountedEvent = new SERefCountedEvent(new Runnable() {
    @Override
    public void run() {
      listener.onComplete();
    }
  });

  /**
   * Callbacks through which results leave this class; onComplete comes either from refCountedEvent
   * or, for videos, from processFileList, and targetUserIdForFileUpload is asked once per file
   * item.
   */
  public interface Listener{
    void onGetImageInfo(Uri fileUri, Uri thumbnailUri, int Width, int Height, String Latitude, String Longitude);
    void onGetVideoInfo(Uri fileUri, Uri thumbnailUri, long fileSize, int duration, int RotationDegree) throws CanNotCreateThumbnailException;
    void onNoInfoExist(String file_path);
    void onFailure(String file_path);
    void onFileInfo(FileData fileData, String uploadFilePath, long fileSize, String attachFileInfoJson);
    void onComplete();
    String targetUserIdForFileUpload();
  }

  public SENDriveComponentMaker(Context context, ContentType contentType, Listener listener){
    this.context = context;
    this.contentType = contentType;
    this.listener = listener;
  }

  /**
   * nDrive 아이템의 파일정보를 분석하여 콜백함수로 return한다.
   */
  public void processFileList(SEAPI apiInstance, String jsonData)
      throws JSONException, InvalidNDriveFileInfoException, ContainsInvalidNDriveFileInfoException
  {
    // Expects an object with a "files" array; a missing key or malformed text throws JSONException
    // before any item is handled.
    JSONObject obj = new JSONObject(jsonData);
    JSONArray filesArr = obj.getJSONArray("files");
    boolean isValidFileInfo = true;

    try{
      for (int i = 0; i < filesArr.length(); i++) {
        JSONObject fileInfo = (JSONObject) filesArr.get(i);

        // An invalid item does not stop the loop, so the remaining items still reach the listener.
        try{
          processFileItem(apiInstance, fileInfo);
        }catch (InvalidNDriveFileInfoException e){
          e.printStackTrace();
          // A single item rethrows its own exception; with several items the failure is remembered
          // and reported once after the loop. Example: three items with the second invalid reports
          // the first and third, then throws ContainsInvalidNDriveFileInfoException. An empty
          // array reports nothing and throws nothing.
          if(filesArr.length() == 1){
            throw e;
          }
          isValidFileInfo = false;
        }
      }

      if(!isValidFileInfo)
        throw new ContainsInvalidNDriveFileInfoException();
    }finally {
      // Runs even when an exception escapes, so video callers still get onComplete; the image and
      // file paths rely on refCountedEvent instead.
      if(contentType == ContentType.video) {
        listener.onComplete();
      }
    }
  }

  /**
   * 개별 아이템의 파일을 처리한다.
   */
  public final void processFileItem(SEAPI apiInstance, JSONObject fileInfo) throws InvalidNDriveFileInfoException {
    // Any exception inside, including one from processMediaItem or a config error from the upload,
    // leaves as InvalidNDriveFileInfoException.
    try{
      if(contentType == ContentType.image || contentType == ContentType.video){
        processMediaItem(apiInstance, fileInfo);
      }else if(contentType == ContentType.file){
        // The item JSON is mapped straight onto FileData, and the file name is then derived from
        // its file URI.
        FileData fileData = JacksonUtils.fromJson(fileInfo.toString(), FileData.class);
        fileData.setType(1);
        fileData.setFileName(R$style.getFileName(fileData.getFileUri()));
        String targetUserId = listener.targetUserIdForFileUpload();

        SEHttpUrlErrorListener errorListener = new SEHttpUrlErrorListener() {
          @Override
          public void onError(SEHttpUrlError error) {
            SEUtils.showToast(context, R.string.smarteditor_toast_attach_file_failed);
            refCountedEvent.release();
          }
        };

        // Each branch below ends in the finally release, so the count taken before the upload
        // drops once whether the server reports an error or a result. Example: a result with path
        // "/docs" and name "a.pdf" gives the upload path "/docs/a.pdf".
        SEHttpUrlSuccessListener<SEApiResultJson> successListener = new SEHttpUrlSuccessListener<SEApiResultJson>() {
          @Override
          public void onSuccess(SEApiResultJson response) {
            try{
              if(response == null){
                SEUtils.showToast(context, R.string.smarteditor_toast_attach_file_failed);
              }else if(response.getError() != null){
                SEApiResultError seApiResultError = response.getError();
                if(seApiResultError != null && seApiResultError.getMessage() != null){
                  SEUtils.showToastMessage(context, seApiResultError.getMessage());
                }else{
                  SEUtils.showToast(context, R.string.smarteditor_toast_attach_file_failed);
                }
              }else{
                response.findResult(SEAttachmentUploadResult.class);
                SEAttachmentUploadResult.AttachmentItem attachmentItem = ((SEAttachmentUploadResult)response.getResult()).getAttachmentItem();
                listener.onFileInfo(
                    fileData,
                    attachmentItem.getPath() + "/" + attachmentItem.getName(),
                    attachmentItem.getSize(),
                    ((SEAttachmentUploadResult)response.getResult()).getJson());
              }
            }catch(Exception e){
              // Exceptions while reading the result, such as a missing attachment item, are
              // handled here instead of being thrown back to the uploader.
              SEUtils.handleException(context, e);
            }finally {
              refCountedEvent.release();
            }
          }
        };

        // Upload progress is ignored.
        SEHttpUrlRequestProgressListener progressListener = new SEHttpUrlRequestProgressListener() {
          @Override
          public void onProgress(long loaded, long total, String encodedName) {

          }
        };

        try{
          // Retaining before the upload means a callback, even one fired during the call, releases
          // a count already taken.
          this.refCountedEvent.retain();
          SEAttachmentUploadDAO.getInstance().upload(targetUserId, fileData.getFileUri(), successListener, errorListener, progressListener);
        }catch(SEConfigNotDefinedException e){
          // The upload never started, so the count is given back before rethrowing; the outer
          // catch turns this into InvalidNDriveFileInfoException.
          this.refCountedEvent.release();
          SEUtils.handleException(this.context, e);
          throw e;
        }
      }
    }catch (Exception e){
      throw new InvalidNDriveFileInfoException();
    }
  }

  /**
   * 개별 아이템의 이미지/동영상 파일 정보를 처리한다.
   */
  public final void processMediaItem(SEAPI apiInstance, JSONObject fileInfo) throws InvalidNDriveFileInfoException {
    try{
      // Both keys are required; getString throws when either is missing.
      String thumbUrl = fileInfo.getString("thumbUrl");
      String fileUri = fileInfo.getString("fileUri");

      Uri uri = Uri.parse(fileUri);
      // Parameters absent from fileUri come back null and are passed on as null.
      String userId = uri.getQueryParameter("userid");
      String userIdx = uri.getQueryParameter("useridx");
      String shareNo = uri.getQueryParameter("shareno");
      String ownerId = uri.getQueryParameter("ownerid");
      String ownerIdx = uri.getQueryParameter("owneridx");
      String subPath = uri.getQueryParameter("subpath");

      Uri tUri = Uri.parse(thumbUrl);
      String fileId = tUri.getPathSegments().get(0);	// 썸네일 URL의 최상위 path 값을 파일 ID로 사용한다.

      if(contentType == ContentType.image){
        requestExifInfo(apiInstance, fileUri, uri, userId, userIdx, shareNo, ownerId, ownerIdx, subPath, tUri, fileId);
      }else if(contentType == ContentType.video){
        // fileSize arrives as a string and must parse as a long; duration and rotation are passed
        // as 0 because no JSON field is read for them.
        long size = Long.parseLong(fileInfo.getString("fileSize"));
        listener.onGetVideoInfo(uri, tUri, size, 0, 0);
      }
    }catch (Exception e){
      throw new InvalidNDriveFileInfoException();
    }
  }

  /**
   * ndrive에서 가져온 이미지의 exif 정보를 요청한다.
   */
  public final void requestExifInfo(SEAPI apiInstance, String fileUri, final Uri uri, String userId, String userIdx, String shareNo, String ownerId, String ownerIdx, String subPath, final Uri tUri, String fileId) {
    // Taken before the request is sent and released exactly once in whichever callback branch
    // runs.
    refCountedEvent.retain();

    final String targetUrl = fileUri;

    SEAPI.APIListener<Object> apiListener = new SEAPI.APIListener<Object>() {
      @Override
      public void onSuccess(Object responseValue) {
        // Branches on the error code: "312" goes to onNoInfoExist, any other code to onFailure,
        // and no code at all to onGetImageInfo with the parsed size and coordinates.
        SEPhotoInfraExifResponse instance = (SEPhotoInfraExifResponse)responseValue;
        String code = instance.code;

        if(code!=null) {
          if (code.equals("312"))
            try {
              listener.onNoInfoExist(targetUrl);
            } finally {
              refCountedEvent.release();
            }
          else
            onFailure();
        } else {
          try {
            listener.onGetImageInfo(uri, tUri, instance.width, instance.height, instance.latitude, instance.longitude);
          } finally {
            refCountedEvent.release();
          }
        }
      }

      // Also reached from onSuccess for codes other than "312", so its finally is the release for
      // that case as well.
      @Override
      public void onFailure() {
        try {
          listener.onFailure(targetUrl);
        } finally {
          refCountedEvent.release();
        }
      }
    };

    // getExifOrientation is called on the concrete SEAPIImpl, and onSuccess casts whatever it
    // receives to SEPhotoInfraExifResponse.
    SEAPIImpl seAPI = (SEAPIImpl)apiInstance;
    seAPI.getExifOrientation(userId, userIdx, shareNo, ownerId, ownerIdx, subPath, fileId, apiListener);
  }

  /**
   * A non-static inner class, so each instance is tied to a SENDriveComponentMaker; thrown for a
   * single unusable item.
   */
  public class InvalidNDriveFileInfoException extends Exception{

  }

  /**
   * Thrown by processFileList when one or more of several items failed.
   */
  public class ContainsInvalidNDriveFileInfoException extends Exception{

  }
}
