/*
 * Launches the gallery picker for images, videos or both, then turns the returned selection into
 * editor components (SEImage or SEVideo) and passes them to the Listener. pick() clears the
 * previous selection, requests a service config refresh, and configures a GalleryPickerHelper; the
 * host activity must forward its result to onActivityResult, which handles either a video-link
 * result or a gallery list. While building components it may start background uploads: images
 * upload when forced or on Wi-Fi, and videos upload on Wi-Fi. Failures are reported by throwing
 * CanNotAttachException after any successful components have been delivered, except when a single
 * chosen item fails.
 */
package com.navercorp.android.smarteditor.componentCore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.exifinterface.media.ExifInterface;

import com.navercorp.android.smarteditor.GalleryPickerConfigs;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEStateStorageProvider;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentUploader.SEValidateUploadStatus;
import com.navercorp.android.smarteditor.componentUploader.SEValidateUploader;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.network.SERxPhotoUploader;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SEErrorListener;
import com.navercorp.android.smarteditor.utils.SESuccessListener;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.videolink.VideoLinkActivity;
import com.navercorp.android.smarteditor.videolink.VideoLinkResult;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerHelper;
import com.navercorp.android.smarteditorextends.gallerypicker.videolink.VideoLink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONException;

public class SEImageVideoPicker {
    private static final String LOADING_DIALOG = "ladingDialog";
    private static final String EXTEND_MKV = ".mkv";

    /**
     * Values of the Mode int-def; launchGallery switches on them to choose photo, video or
     * all-media mode.
     */
    public static final int PICK_IMAGE = 0;
    public static final int PICK_VIDEO = 1;
    public static final int PICK_BOTH = 2;

    private Activity activity = null;
    private Listener listener = null;
    /**
     * Components built from the latest gallery result; cleared at the start of every pick and
     * passed as a whole to the listener.
     */
    private ArrayList<SEViewComponent> pickedComponents;
    /**
     * When true, images upload even without Wi-Fi and are marked as uploaded once the upload
     * completes. It is volatile because the upload subscriber reads it from its callback. Once set
     * by pickUploadedImage, nothing here resets it.
     */
    private volatile boolean forceUploadImage = false;

    public SEImageVideoPicker(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        pickedComponents = new ArrayList<SEViewComponent>();
    }

    /**
     * {@link #pick(int, boolean, int)}
     */
    @Deprecated
    public SEImageVideoPicker pick(boolean isImage, boolean isSingleSelection, int requestCode) throws GalleryPickerConfigsNotDefinedException, SEConfigNotDefinedException {
        // Maps the old boolean form onto the mode form: true picks images only, false picks videos
        // only.
        int mode = isImage ? PICK_IMAGE : PICK_VIDEO;
        return pick(mode, isSingleSelection, requestCode);
    }

    public SEImageVideoPicker pick(@Mode int mode, boolean isSingleSelection, int requestCode) throws GalleryPickerConfigsNotDefinedException, SEConfigNotDefinedException {
        // Earlier picks are dropped here, not in onActivityResult, so a result always reflects
        // only the most recent pick.
        pickedComponents.clear();

        SEAPIImpl apiImpl = new SEAPIImpl();
        // Requests a refresh of the user service config; both callbacks are empty, so the gallery
        // launch does not wait for or depend on the result.
        apiImpl.updateServiceConfig(activity, new SEAPI.APIListener<SEUserServiceConfigResult>() {
            @Override
            public void onSuccess(SEUserServiceConfigResult result) { }

            @Override
            public void onFailure() { }
        }, true);

        launchGallery(mode, isSingleSelection, requestCode);
        return this;
    }

    public SEImageVideoPicker pickUploadedImage(int requestCode, int cardIndex, String cardViewHolderId) throws GalleryPickerConfigsNotDefinedException, SEConfigNotDefinedException {
        // Forces an upload of the chosen image and then runs a single-selection image pick tied to
        // a card.
        forceUploadImage = true;
        return pick(PICK_IMAGE, true, requestCode, cardIndex, cardViewHolderId);
    }

    /**
     * {@link #pick(int, boolean, int, int, String)}
     */
    @Deprecated
    public SEImageVideoPicker pick(boolean isImage, boolean isSingleSelection, int requestCode, int cardIndex, String cardViewHolderId) throws GalleryPickerConfigsNotDefinedException, SEConfigNotDefinedException {
        int mode = isImage ? PICK_IMAGE : PICK_VIDEO;
        return pick(mode, isSingleSelection, requestCode, cardIndex, cardViewHolderId);
    }

    public SEImageVideoPicker pick(@Mode int mode, boolean isSingleSelection, int requestCode, int cardIndex, String cardViewHolderId) throws GalleryPickerConfigsNotDefinedException, SEConfigNotDefinedException {
        SEStateStorageProvider stateStorageProvider;
        // The card index and target component id are stored in the activity's state bundle, so the
        // activity must implement SEStateStorageProvider; the values are written before the
        // gallery opens, so they are in place by the time the result arrives.
        SEUtils.verify(activity instanceof SEStateStorageProvider, "It's not StateProvider activity.");
        stateStorageProvider = (SEStateStorageProvider) activity;
        stateStorageProvider.bundle().putInt("CARD_INDEX", cardIndex);
        stateStorageProvider.bundle().putString("CARD_TARGET_COMPONENT", cardViewHolderId);
        return pick(mode, isSingleSelection, requestCode);
    }

    private void launchGallery(@Mode int mode, boolean isSingleSelection, int requestCode) throws GalleryPickerConfigsNotDefinedException, SEConfigNotDefinedException {
        GalleryPickerConfigs configs = GalleryPickerConfigs.getInstance(SEConfigs.getInstance());
        // Size limits come from the editor configs and the gallery default configs; the string
        // resource is the message used with the available-size limit.
        GalleryPickerHelper helper = new GalleryPickerHelper(activity, configs)
                .maxWidth(SEConfigs.getInstance().getImageMaxWidthDefault())
                .maxAttachesUploadSize(GalleryPickerDefaultConfigs.getInstance().getMaxAttachesUploadSize())
                .availableSize(GalleryPickerDefaultConfigs.getInstance().getAvailableFileSize()
                        , activity.getString(R.string.smarteditor_dialog_image_limit_size_change_setting));

        // An int outside the three modes sets no media type on the helper, and the gallery starts
        // with whatever the helper uses by default.
        switch (mode) {
            case PICK_IMAGE:
                helper.photo()
                        .lazyResize()
                        .withImageEditor();
                break;
            case PICK_VIDEO:
                // Videos have no pick-count limit, and picking a video link opens
                // VideoLinkActivity through makeVideoLink.
                helper.video()
                        .maxPickCount(Integer.MAX_VALUE)
                        .withVideoLink(makeVideoLink());
                break;
            case PICK_BOTH:
                helper.allMedia()
                        .lazyResize()
                        .withImageEditor()
                        .withVideoLink(makeVideoLink());
                break;
        }

        // Applied after the mode setup, so single selection narrows whichever media mode was
        // chosen, including the unlimited video count.
        if (isSingleSelection) {
            helper.onlyOne();
        }
        helper.startActivityForResult(activity, requestCode);
    }

    private VideoLink makeVideoLink() {
        return new VideoLink() {
            @Override
            public Intent getVideoLinkIntent() {
                // Video-link picking in the gallery opens VideoLinkActivity; its result comes back
                // through onActivityResult with the video-link extra set.
                return new Intent(activity, VideoLinkActivity.class);
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) throws CanNotAttachException, JSONException {
        // Every listed request code is handled the same way; other codes and non-OK results are
        // ignored, and the listener is not called.
        switch (requestCode) {
            case SERequestCode.DOCUMENT_TITLE_BACKGROUND_CHANGE:
            case SERequestCode.DOCUMENT_TITLE_BACKGROUND_CHANGE_FROM_BOTTOMSHEET:
            case SERequestCode.SELECT_IMAGE_ITEM:
            case SERequestCode.CHANGE_IMAGE_ITEM:
            case SERequestCode.SELECT_VIDEO_ITEM:
            case SERequestCode.SELECT_MEDIA_ITEM:
                if (resultCode == Activity.RESULT_OK) {
                    // The presence of this extra tells a video-link result apart from a normal
                    // gallery selection.
                    if (returnedIntent.hasExtra("com.navercorp.android.ugceditor.smarteditor.start.from.gallery.videolink")) {
                        attachFromVideoLink(returnedIntent);
                    } else {
                        attachFromGallery(returnedIntent);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void attachFromVideoLink(Intent returnedIntent) {
        // A link result adds one SEVideo and notifies the listener right away; a missing intent or
        // missing parcel does nothing.
        if (returnedIntent == null) {
            return;
        }
        VideoLinkResult result = returnedIntent.getParcelableExtra("com.navercorp.android.ugceditor.galley.attach.videoLink");
        if (result != null) {
            pickedComponents.add(SEVideo.createFromVideoLink(activity, result));
            listener.onComponentCreated(pickedComponents);
        }
    }

    private void attachFromGallery(Intent returnedIntent) throws CanNotAttachException {
        attachGalleryImages(returnedIntent, CanNotAttachException.Type.image);
    }

    private void attachGalleryImages(Intent returnedIntent, CanNotAttachException.Type exceptionType) throws CanNotAttachException {
        // The selected items arrive as a parcelable list under this key.
        ArrayList<GalleryItem> mResults = returnedIntent.getParcelableArrayListExtra("com.navercorp.android.ugceditor.attachList");
        // Starts true and flips to false when any item fails in a multi-item selection; it is
        // checked only after the listener has received the items that did succeed.
        boolean anyAttachSuccess = true;

        for (int index = 0; index < mResults.size(); index++) {
            GalleryItem item = mResults.get(index);
            String attachType = item.getMimeType();
            try {
                if ("image".equals(attachType)) {
                    // When the image has no readable EXIF location, getLatLng returns {0, 0}, so
                    // latitude and longitude are then both 0.
                    final double[] geotags = getLatLng(item.getPath());
                    final double latitude = geotags[0];
                    final double longitude = geotags[1];
                    // A generation format of 1 marks a 360 image and selects the "vr360" media
                    // layout; any other value gives "normal".
                    final String mediaLayout = item.getGenerationFormat() == 1 ? "vr360" : "normal";
                    SEImage image = SEImage.createFromImagePath(activity, item.getPath(), latitude, longitude, mediaLayout);

                    // The upload is started but not awaited; the image is added to the picked list
                    // right away, whatever the upload's outcome.
                    if (forceUploadImage || SEUtils.isWifiAvailable(activity)) {
                        SERxPhotoUploader.getInstance()
                                .uploadImage(activity, image)
                                .subscribe((state) -> {
                                    // Only a forced upload marks the image as uploaded on
                                    // COMPLETE, while FILE_ERROR marks an upload error in either
                                    // case.
                                    if (forceUploadImage && state == SERxPhotoUploader.State.COMPLETE) {
                                        image.onImageUploaded();
                                    } else if (state == SERxPhotoUploader.State.FILE_ERROR) {
                                        image.onImageUploadError();
                                    }

                                });
                    }
                    this.pickedComponents.add(image);
                } else if ("video".equals(attachType)) {
                    // Once any video is seen, later failures in this call, including image
                    // failures, are reported with type video.
                    exceptionType = CanNotAttachException.Type.video;
                    SEVideo video = SEVideo.createFromLocalVideoPath(activity, item.getPath());
                    // Like images, a generation format of 1 marks the video as "vr360".
                    if (item.getGenerationFormat() == 1) {
                        video.getGenerationFormat().setFieldValue("vr360");
                    }

                    String path = video._localPath.fieldValue();
                    // Files with an .mkv extension (checked without regard to case) show a toast
                    // and are not added, and this does not count as a failure.
                    if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(EXTEND_MKV)) {
                        Toast.makeText(activity, R.string.se_toast_video_not_support_mkv
                                , Toast.LENGTH_SHORT).show();
                    } else {
                        // Videos upload in the background only on Wi-Fi; both listeners do
                        // nothing, so the outcome is not reported here.
                        if (SEUtils.isWifiAvailable(activity)) {
                            SEErrorListener errorListener = new SEErrorListener() {
                                @Override
                                public void onError(Object object) {
                                    // nothing to do
                                }
                            };
                            SESuccessListener successListener = new SESuccessListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    // nothing to do
                                }
                            };

                            SEValidateUploader.newInstance().uploadLocalVideo(activity, errorListener, successListener, new SEValidateUploadStatus(), video);
                        }
                        this.pickedComponents.add(video);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When only one item was chosen, its failure throws at once, so the listener is
                // not called. For example, with three items where the second fails, the first and
                // third are delivered and then canNotAttachOneOfThem is thrown.
                if (mResults.size() == 1) {
                    throw new CanNotAttachException(CanNotAttachException.Explain.canNotAttachOne, exceptionType);
                }
                anyAttachSuccess = false;
            }
        }

        // The listener is called only when at least one component was built, which also covers an
        // empty selection or all .mkv videos.
        if (pickedComponents != null && pickedComponents.size() > 0) {
            listener.onComponentCreated(pickedComponents);
        }

        if (anyAttachSuccess == false) {
            throw new CanNotAttachException(CanNotAttachException.Explain.canNotAttachOneOfThem, exceptionType);
        }
    }

    private double[] getLatLng(String imagePath){
        double[] latLong = null;

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            latLong = exif.getLatLong();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed EXIF read or a missing GPS tag both fall back to {0, 0}, so callers can always
        // index [0] and [1].
        if(latLong == null) latLong = new double[]{0, 0};

        return latLong;
    }

    /**
     * explain tells a single failed item apart from a partial failure, and type tells which media
     * kind was being handled when it failed.
     */
    public static class CanNotAttachException extends Exception {
        public Explain explain;
        public Type type;

        public CanNotAttachException(Explain explain, Type type) {
            super();
            this.explain = explain;
            this.type = type;
        }

        public enum Explain {
            canNotAttachOne, canNotAttachOneOfThem
        }

        public enum Type {
            image, video
        }
    }

    /**
     * Receives the whole picked list, which is the same list instance this picker keeps and clears
     * on the next pick.
     */
    public interface Listener {
        void onComponentCreated(ArrayList<SEViewComponent> pickedComponents);
    }

    @IntDef({PICK_IMAGE, PICK_VIDEO, PICK_BOTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}
}
