/*
 * Uploads editor images to the photo server through one shared singleton and reports progress as a
 * stream of State values. Callers push images into a static PublishProcessor, and initUploadTask
 * keeps a single subscription to it. For each image, that subscription resizes the file, fetches a
 * session key, the upload host and the image domain, uploads a multipart body, and writes the
 * parsed result back into the SEImage. The totalCnt and uploadedCnt counters decide when COMPLETE
 * is emitted on the shared uploadState, and each caller's stream stops at its first terminal
 * state. Service config comes from a local cache when present, otherwise from the network, and the
 * network result is then cached.
 */
package com.navercorp.android.smarteditor.network;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEVariableProperties;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentUploader.photo.SEPhotoUploadResult;
import com.navercorp.android.smarteditor.componentUploader.photo.SEPhotoUploadSessionKeyListResult;
import com.navercorp.android.smarteditor.network.Services.SEUploadService;
import com.navercorp.android.smarteditor.utils.SEImageUtils;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SEConfigResult;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerExifUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SERxPhotoUploader {
    /**
     * INIT marks a fresh batch and UPLOADING follows each finished image; COMPLETE, CANCEL,
     * FILE_ERROR and ERROR are the terminal values that endUpload stops on.
     */
    public enum State {
        INIT,
        UPLOADING,
        CANCEL,
        FILE_ERROR,
        ERROR,
        COMPLETE
    }

    /**
     * While this subscription is alive, later upload calls join it instead of subscribing again.
     */
    private Disposable currentTask;
    /**
     * A PublishProcessor drops items that arrive with no subscriber, so initUploadTask must run
     * before any onNext; both public upload methods keep that order.
     */
    private static PublishProcessor<SEImage> uploader = PublishProcessor.create();
    /**
     * A BehaviorProcessor replays its latest value to each new subscriber, so callers always see
     * the current state first.
     */
    private static BehaviorProcessor<State> uploadState = BehaviorProcessor.create();

    private static SERxPhotoUploader instance;

    private AtomicInteger totalCnt = new AtomicInteger();
    private AtomicInteger uploadedCnt = new AtomicInteger();

    public static SERxPhotoUploader getInstance() {
        if (instance == null) {
            synchronized (SERxPhotoUploader.class) {
                if (instance == null) {
                    instance = new SERxPhotoUploader();
                }
            }
        }
        return instance;
    }


    private SERxPhotoUploader() {
    }

    /**
     * The chain runs resize, then session key, then upload host, then upload and domain lookup in
     * parallel via zip. It then fills the file name, size, dimensions, path and domain, clears the
     * src field, and marks the image as GIF when more than one animated frame is reported.
     */
    private static Single<SEImage> doUploadImage(final Context context, final SEImage image) {
        return doResizeImage(image)
                .flatMap(seImage ->
                        SERxServiceFactory.retrievePhotoSessionKey()
                        .flatMap(sessionKey ->
                                getUploadHost(context)
                                .flatMap(photoUploadHost -> Single.zip(
                                        getImageDomain(context),
                                        uploadImage(sessionKey, photoUploadHost, seImage),
                                        (imageDomain, uploadResult) -> {
                                            seImage.getFileNameField().setFieldValue(uploadResult.getFileName());
                                            seImage.getFileSizeField().setFieldValue(uploadResult.getFileSize());
                                            seImage.getImageUrlField().getWidthField().setFieldValue(uploadResult.getWidth());
                                            seImage.getImageUrlField().getHeightField().setFieldValue(uploadResult.getHeight());
                                            seImage.getPathField().setFieldValue(uploadResult.getUrl());
                                            seImage.getDomainField().setFieldValue(imageDomain);
                                            seImage.getImageUrlField().getSrcField().setFieldValue("");
                                            seImage.getAnimationGIFField().setFieldValue(uploadResult.getAnimatedCnt() > 1);
                                            return seImage;
                                        }))
                                )
                        )
                .doOnError(throwable -> {
                    // String.valueOf turns a null message into "null", so the contains checks
                    // cannot throw. An OutOfMemoryError wrapped by doResizeImage arrives with a
                    // message such as "java.lang.OutOfMemoryError: ...", because
                    // RuntimeException(cause) takes cause.toString() as its message.
                    if (String.valueOf(throwable.getMessage()).contains("FileNotFoundException") ||
                        String.valueOf(throwable.getMessage()).contains("OutOfMemoryError")) {
                        image.getImageUrlField()._localPath.setFieldValue("");
                        image.getImageUrlField()._resizedPath.setFieldValue("");
                    }
                });
    }

    private static Single<SEImage> doResizeImage(final SEImage image) {
        return Single.just(image)
                .map(seImage -> {
                    // OutOfMemoryError is an Error, so it is wrapped here to travel down the chain
                    // as an ordinary error. Exceptions.propagate rethrows anything else as a
                    // RuntimeException, which means the return below is reached only on success.
                    try {
                        String resizedPath = getResizedImagePath(seImage);
                        seImage.getImageUrlField().set_resizedPathField(new SENotDefinedStringField("_resizedPath", resizedPath, false));
                    } catch (OutOfMemoryError e) {
                        throw new RuntimeException(e);
                    } catch (Exception e) {
                        Exceptions.propagate(e);
                    }

                    return seImage;
                });
    }


    private static String getResizedImagePath(SEImage image) throws Exception, OutOfMemoryError {
        SEConfigs configs = SEConfigs.getInstance();

        SEUtils.verifyFileExists(image.getImageUrlField()._localPath.fieldValue());

        String imagePath = image.getImageUrlField()._localPath.fieldValue();

        // When no resize is needed, the original local path is returned, so _resizedPath is set on
        // every success and uploadImage can always read it.
        if (SEImageUtils.needToResizeImage(configs.getImageMaxWidthDefault(), image)) {

            imagePath = SEImageUtils.doImageResize(configs.getImageMaxWidthDefault(), image.getImageUrlField()._localPath.fieldValue(), configs.getTempFileLocation());

            // The resized file has new dimensions, so the width and height fields are refreshed
            // from that file rather than kept from the original.
            resetImageSize(image, imagePath);
        }
        return imagePath;
    }

    private static void resetImageSize(SEImage image, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded into options; no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        boolean isOrientationRotated = false;

        try {
            int orientation = GalleryPickerExifUtils.getExifOrientation(filePath);
            // With orientation 90 or 270 the stored width and height are swapped. For example, a
            // 4000x3000 file with orientation 90 is recorded as width 3000 and height 4000. If the
            // EXIF read fails, the file is treated as unrotated.
            isOrientationRotated = orientation == 90 || orientation == 270;
        } catch (Exception e) {
        }

        image.getImageUrlField().getWidthField().setFieldValue(isOrientationRotated ? options.outHeight : options.outWidth);
        image.getImageUrlField().getHeightField().setFieldValue(isOrientationRotated ? options.outWidth : options.outHeight);
    }

    /**
     * Both this and getUploadHost call getServiceConfig with true, which lets a cached config
     * answer without a network request.
     */
    private static Single<String> getImageDomain(Context context) {
        return getServiceConfig(context, true)
                .flatMap(config -> Single.create(subscriber -> subscriber.onSuccess(config.serviceConfig.imageDomain)));
    }

    private static Single<String> getUploadHost(Context context) {
        return getServiceConfig(context, true)
                .flatMap(config -> Single.create(subscriber -> subscriber.onSuccess(config.serviceConfig.photoUploadHost)));
    }

    private static Single<SEPhotoUploadResult> uploadImage(SEPhotoUploadSessionKeyListResult sessionKey, String photoUploadHost, SEImage image) {
        // File and encoding failures are returned as Single.error instead of being thrown, so they
        // reach the doOnError in doUploadImage like any other failure.
        try {
            File uploadFile = SEUtils.getFile(image.getImageUrlField()._resizedPath.fieldValue());

            RequestBody requestBody = RequestBody.create(MediaType.parse(SEUtils.findMineType(uploadFile)), uploadFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", URLEncoder.encode(uploadFile.getName(), "utf-8"), requestBody);

            Map<String, Object> map = new HashMap<>();

            String callUrl;

            // In the service flavor, the index and session key go as parameters to
            // simpleUpload.nhn. Otherwise they are placed in the path, as in
            // host/KEY/simpleUpload/0.
            if(SEVariableProperties.getInstance().isServiceEnvironmentFlavor()) {
                callUrl = photoUploadHost + "/simpleUpload.nhn";
                map.put("index", 0);
                map.put("sessionKey", sessionKey.getSessionKey());
            } else {
                callUrl = photoUploadHost + "/" + sessionKey.getSessionKey() + "/simpleUpload/0";
            }
            // Both flavors ask for the animated frame count, which drives the GIF flag set in
            // doUploadImage.
            map.put("extractAnimatedCnt", true);
            map.put("Autorotate", true);

            // retry(3) sits before deserialization, so only transport failures are retried, up to
            // three more attempts. A parse failure or an empty path fails at once, and
            // firstOrError takes the first parsed result.
            return SERxServiceFactory.createService(SEUploadService.class).upload(callUrl, body, map)
                    .retry(3)
                    .map(SERxPhotoUploader::deserializeResponse)
                    .doOnError(throwable -> {
                        throwable.printStackTrace();
                    })
                    .map(photoUploadResult -> {
                        if (TextUtils.isEmpty(photoUploadResult.getPath())) {
                            throw new Exception();
                        }
                        return photoUploadResult;
                    })
                    .firstOrError();
        } catch (FileNotFoundException | UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return Single.error(ex);
        }
    }

    /**
     * Reads the whole body into memory in 1024-byte chunks and closes the body in finally even if
     * reading fails. It then parses the XML with strict mode off, so elements that
     * SEPhotoUploadResult does not map are ignored.
     */
    private static SEPhotoUploadResult deserializeResponse(ResponseBody responseBody) throws Exception {
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Serializer serializer = new Persister();

        int len = 0;
        int buff_size = 1024;
        byte[] buffer = new byte[buff_size];
        try {
            is = responseBody.byteStream();
            while (-1 != (len = is.read(buffer))) {
                baos.write(buffer, 0, len);
            }
        } finally {
            responseBody.close();
        }

        return serializer.read(SEPhotoUploadResult.class, new ByteArrayInputStream(baos.toByteArray()), false);
    }


    /**
     * concat subscribes to the network source only after the cache source completes empty.
     * firstOrError then takes the first item, so a cache hit skips the request entirely. A network
     * result is written back to the cache and applied to the static image settings.
     */
    public static Single<SEConfigResult> getServiceConfig(Context context, boolean ignoreCache) {
        return Observable.concat(
                getServiceConfigFromCache(context, ignoreCache),
                SERxServiceFactory.retrieveServiceConfig().doOnNext(serviceConfigResult -> {
                    SEUtils.writeToCache(context, "UserServiceConfig", serviceConfigResult.toJson().toString());
                    updateImageConfigs(serviceConfigResult);
                })
        ).firstOrError();
    }

    private static Observable<SEConfigResult> getServiceConfigFromCache(Context context, boolean ignoreCache) {
        return Observable.create(subscriber -> {
            // The cache is read only when the flag is true. Unparseable JSON is logged and treated
            // as a miss, and completing without an item lets the network source run.
            if (ignoreCache) {
                String configResult = SEUtils.readFromCache(context, "UserServiceConfig");
                if (configResult != null) {
                    try {
                        SEConfigResult seConfigResult = SEConfigResult.valueOf(new JSONObject(configResult));
                        subscriber.onNext(seConfigResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            subscriber.onComplete();
        });
    }

    private static void updateImageConfigs(SEConfigResult serviceConfigResult) {
        // Empty values leave the current static defaults in place. A non-numeric
        // minWidthOfWideImage makes parseInt throw inside doOnNext, which fails the config Single.
        if (!StringUtils.isEmpty(serviceConfigResult.serviceConfig.mobileThumbnailDefaultType)){
            SEImageUrlFields.thumbnailType = serviceConfigResult.serviceConfig.mobileThumbnailDefaultType;
        }

        if(!StringUtils.isEmpty(serviceConfigResult.userConfig.minWidthOfWideImage)) {
            SEImage.fetchedMinWideWidth = Integer.parseInt(serviceConfigResult.userConfig.minWidthOfWideImage);
        }
    }

    /**
     * Delivery multiple images serially.
     */
    private void initUploadTask(Context context) {
        // When nothing is outstanding (0 == 0 on first use), INIT is emitted so that new
        // subscribers do not receive a replayed COMPLETE or error and end their stream
        // immediately.
        if (totalCnt.get() == uploadedCnt.get()) {
            uploadState.onNext(State.INIT);
        }

        if (currentTask != null && !currentTask.isDisposed()) {
            return;
        }

        // Counts restart only with a new subscription; while one is running, new images add onto
        // the current totals.
        setInitCounts();

        // Each image's chain is subscribed on Schedulers.single(), one shared background thread,
        // and results are observed on the main thread.
        currentTask = uploader
                .flatMap(seImage -> doUploadImage(context, seImage).toFlowable().subscribeOn(Schedulers.single()))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    setInitCounts();
                    if (String.valueOf(throwable.getMessage()).contains("FileNotFoundException")) {
                        uploadState.onNext(State.FILE_ERROR);
                    } else {
                        uploadState.onNext(State.ERROR);
                    }

                    return Flowable.empty();
                })
                .subscribe(seImage -> {
                    uploadState.onNext(State.UPLOADING);
                    if (totalCnt.get() == uploadedCnt.incrementAndGet()) {
                        uploadState.onNext(State.COMPLETE);
                        setInitCounts();
                    }
                });
    }

    private void setInitCounts() {
        totalCnt.set(0);
        uploadedCnt.set(0);
    }

    public void cancel() {
        // Disposing drops images already pushed but not yet finished; the CANCEL that follows ends
        // every caller's stream.
        if (currentTask != null && !currentTask.isDisposed()) {
            currentTask.dispose();
        }

        if (uploadState != null && !uploadState.hasComplete()) {
            uploadState.onNext(State.CANCEL);
        }

        setInitCounts();
    }

    public Flowable<State> uploadImage(final Context context, final SEImage image) {
        // The subscription must exist before onNext, and totalCnt must grow before the image can
        // finish, otherwise the completion check would compare against a stale total.
        initUploadTask(context);
        totalCnt.incrementAndGet();
        uploader.onNext(image);

        return uploadState.compose(endUpload());
    }

    public Flowable<State> uploadImages(final Context context, final List<SEImage> images) {
        initUploadTask(context);
        // The whole list is counted before any image is pushed, so COMPLETE cannot fire after the
        // first image. With an empty list nothing is pushed, and this call produces no terminal
        // state.
        totalCnt.addAndGet(images.size());

        for (SEImage image : images) {
            uploader.onNext(image);
        }

        return uploadState.compose(endUpload());
    }

    private FlowableTransformer<State, State> endUpload() {
        // takeUntil forwards the terminal state itself and then completes the caller's stream.
        return upstream -> upstream.takeUntil(state -> state == State.COMPLETE || state == State.CANCEL
                || state == State.FILE_ERROR || state == State.ERROR);
    }
}
