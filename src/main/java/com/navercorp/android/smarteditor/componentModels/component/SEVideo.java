/*
 * A video component whose fields map to JSON keys through @SEComponentField annotations. New
 * instances start from the bundled default video resource and are then filled from a local file
 * path, a video link result or an uploaded thumbnail URL. parse rewrites the thumbnail's
 * _width/_height in the incoming JSON before the base parse runs. Portrait videos keep their real
 * size there, and all others get 16 and 9. Binding lays out the thumbnail one way for portrait
 * (width <= height) and another for landscape. The representative flag is shared across the
 * document: updateRepresent clears every component through the document provider before setting
 * this one.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.CanNotCreateThumbnailException;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEExpandableComponent;
import com.navercorp.android.smarteditor.componentCore.SERepresentableImage;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SESimpleThumbnail;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEVideoViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.videolink.VideoLinkResult;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * video component
 *
 * @see SEComponentBase
 */
public class SEVideo extends SEViewComponent<SEVideo> implements SEExpandableComponent, SEComponentTheme, SERepresentableImage, ISEEmptyStatus {

    /**
     * 썸네일 이미지 비율
     */
    public static final float THUMBNAIL_RATIO = (16 / 9f);
    /**
     * Written as the thumbnail's _width/_height for non-portrait videos by
     * putThumbnailDefaultWidthHeight; they match THUMBNAIL_RATIO (16:9).
     */
    private static final int THUMBNAIL_RATIO_WIDTH = 16;
    private static final int THUMBNAIL_RATIO_HEIGHT = 9;

    /**
     * 세로가 긴 동영상의 경우는 가로 값을 threshold 값으로 하여  minimum scale 및 그에 따른 custom layout 담당
     **/
    public static final float THUMBNAIL_RATIO_LONG_HEIGHT = 1 / 1f;
    private static final int THUMBNAIL_RATIO_WIDTH_LONG_HEIGHT = 1;
    private static final int THUMBNAIL_RATIO_HEIGHT_LONG_HEIGHT = 1;

    /**
     * VR360 동영상 구분자
     */
    public final static String FORMAT_VR360 = "vr360";

    /**
     * Path of the video file on the device. Both local-path factories set it, and hasLocal checks
     * that the file still exists.
     */
    @SEComponentField(name = "_localPath", required = false)
    public SENotDefinedStringField _localPath;

    @SEComponentField(name = "represent", required = true)
    public SEBooleanField represent;

    @SEComponentField(ctypes = SESimpleThumbnail.class, name = "thumbnail", required = true)
    public SEComponentBase thumbnail;

    /**
     * isUploaded treats any non-empty value as uploaded; replaceVideoWithLocalVideoPath resets it
     * to "".
     */
    @SEComponentField(name = "vid", required = true)
    public SEStringField vid;

    @SEComponentField(name = "vendor", required = false)
    public SEStringField vendor;

    @SEComponentField(name = "caption", required = true)
    public SEStringField caption;

    /**
     * Filled from the thumbnail image size when built from a local file. If width or height is
     * null, the instance isLongHeightVideo returns false.
     */
    @SEComponentField(name = "width", required = false)
    public SENumberField width;

    @SEComponentField(name = "height", required = false)
    public SENumberField height;

    @SEComponentField(name = "fileSize", required = false)
    public SENumberField fileSize;

    @SEComponentField(name = "playTime", required = false)
    public SENumberField playTime;

    /**
     * canBeRepresent returns this value, so only videos with it set to true can become the
     * representative; createFromVideoLink sets it.
     */
    @SEComponentField(name = "uploadedLocal", required = true)
    public SEBooleanField uploadedLocal;

    @SEComponentField(name = "source", required = false)
    public SEStringField source;

    @SEComponentField(ctypes = SEComponentStyle.class, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    /**
     * The value "vr360" (FORMAT_VR360) makes onBindViewHolder show the VR icon.
     */
    @SEComponentField(name = "generationFormat", required = false)
    public SEStringField generationFormat;

    public boolean _isUploaded = false;

    public SEVideo(Context context) {
        super(context);
    }

    /**
     * Loads the default video template and stores the file path. It builds a thumbnail from the
     * video file and copies that thumbnail image's width and height into the video's width and
     * height. JSON or parse errors become an AssertionError, because the bundled template is
     * expected to be valid. A thumbnail that cannot be made is only printed, and the returned
     * video keeps the template thumbnail and dimensions.
     */
    public static SEVideo createFromLocalVideoPath(Context context, String filePath) {
        final int defaultVideoResourceId = R.raw.se_default_video;
        SEVideo videoFromResource = (SEVideo) SEVideo.createNonFieldComponentFromResource(context, defaultVideoResourceId);

        SENotDefinedStringField localPathField = videoFromResource.get_localPathField();
        localPathField.setFieldValue(filePath);

        try {
            // The template's current thumbnail, serialised to JSON, is the base the new thumbnail
            // is built from.
            final SEComponentBase thumbnail = SESimpleThumbnail.createFromVideo(context, videoFromResource.getThumbnailField().keyName, videoFromResource.getThumbnailField().required, filePath, SEVideo.getThumbnailJsonObject(videoFromResource));
            videoFromResource.setThumbnailField(thumbnail);

            final SESimpleThumbnail thumbnailField = (SESimpleThumbnail) videoFromResource.getThumbnailField();

            videoFromResource.getWidthField().setFieldValue(thumbnailField.getImageUrlField().getWidth());
            videoFromResource.getHeightField().setFieldValue(thumbnailField.getImageUrlField().getHeight());

        } catch (JSONException e) {
            throw invalidJsonResourceException(e);
        } catch (SEFieldParseException e) {
            throw invalidJsonResourceException(e);
        } catch (SEUnknownComponentException e) {
            throw invalidJsonResourceException(e);
        } catch (CanNotCreateThumbnailException e) {
            // Not rethrown: the component is still returned, with the thumbnail, width and height
            // from the template.
            e.printStackTrace();
        }

        return videoFromResource;
    }

    /**
     * Same steps as createFromLocalVideoPath, but applied in place to an existing video. The vid
     * is also cleared, so isUploaded returns false until a new id is set.
     */
    public static void replaceVideoWithLocalVideoPath(Context context, SEVideo video, String localFilePath) {
        SENotDefinedStringField localPathField = video.get_localPathField();
        localPathField.setFieldValue(localFilePath);
        SEStringField vidField = video.getVidField();
        vidField.setFieldValue("");

        try {

            // The video's existing thumbnail JSON seeds the replacement, so only what
            // createFromVideo changes differs from it.
            final SEComponentBase thumbnail = SESimpleThumbnail.createFromVideo(context, video.getThumbnailField().keyName, video.getThumbnailField().required, localFilePath, SEVideo.getThumbnailJsonObject(video));
            video.setThumbnailField(thumbnail);

            final SESimpleThumbnail thumbnailField = (SESimpleThumbnail) video.getThumbnailField();
            final SENumberField widthField = video.getWidthField();
            widthField.setFieldValue(thumbnailField.getImageUrlField().getWidth());
            final SENumberField heightField = video.getHeightField();
            heightField.setFieldValue(thumbnailField.getImageUrlField().getHeight());

        } catch (JSONException e) {
            throw invalidJsonResourceException(e);
        } catch (SEFieldParseException e) {
            throw invalidJsonResourceException(e);
        } catch (SEUnknownComponentException e) {
            throw invalidJsonResourceException(e);
        } catch (CanNotCreateThumbnailException e) {
            e.printStackTrace();
        }
    }

    /**
     * 블로그 비디오 링크에서 얻은 데이터(VideoLinkResult)를 바탕으로 SEVideo 정보를 채워 생성한다.
     *
     * @param context
     * @param result
     * @return 생성된 SEVideo
     */
    public static SEVideo createFromVideoLink(Context context, VideoLinkResult result) {

        Uri videoTemplateSrc = Uri.parse(result.getSource());
        // A null thumbnail is turned into "" so that Uri.parse gets a non-null string.
        Uri videoThumbnailSrc = Uri.parse(result.getThumbnail() == null ? "" : result.getThumbnail());

        final int defaultVideoResourceId = R.raw.se_default_video;
        SEVideo videoFromResource = (SEVideo) SEVideo.createNonFieldComponentFromResource(context, defaultVideoResourceId);

        try {
            // Parses a fresh thumbnail from the template thumbnail JSON, then replaces only its
            // image src with the link's thumbnail.
            SESimpleThumbnail thumbnailField = (SESimpleThumbnail) SEVideo.newParsedComponent(context, SEVideo.getThumbnailJsonObject(videoFromResource), videoFromResource.getThumbnailField().keyName, videoFromResource.getThumbnailField().required);

            thumbnailField.getImageUrlField().getSrcField().setFieldValue(videoThumbnailSrc.toString());

            videoFromResource.setThumbnailField(thumbnailField);
        } catch (Exception e) {
            // Any failure here, including a failed cast, is turned into an AssertionError.
            throw invalidJsonResourceException(e);
        }

        // Set to true so that a video made from a link passes canBeRepresent.
        videoFromResource.getUploadedLocalField().setFieldValue(true);

        videoFromResource.getVidField().setFieldValue(result.getVideoId());
        videoFromResource.getVendorField().setFieldValue(result.getVendor());
        // The source field takes getVideoTemplateSource from the result, not getSource.
        videoFromResource.getSourceField().setFieldValue(result.getVideoTemplateSource());

        return videoFromResource;
    }

    /**
     * Serialises the current thumbnail with toJson(true); any exception is turned into an
     * AssertionError.
     */
    public static JSONObject getThumbnailJsonObject(SEVideo video) {
        final JSONObject thumbnailJsonObject;
        try {
            thumbnailJsonObject = video.getThumbnailField().toJson(true);
            return thumbnailJsonObject;
        } catch (Exception e) {
            throw invalidJsonResourceException(e);
        }
    }

    /**
     * Prints the cause and returns the error rather than throwing it, so callers write "throw
     * invalidJsonResourceException(e)" and the compiler sees that branch end.
     */
    private static AssertionError invalidJsonResourceException(Exception e) {
        e.printStackTrace();
        return new AssertionError("Invalid json for new component(se_default_video)");
    }

    /**
     * Returns the fourteen annotated fields in declaration order.
     */
    @Override
    protected SEField[] getFields() {
        return new SEField[]{this._localPath, this.represent, this.thumbnail, this.vid,
                this.vendor, this.caption, this.width, this.height, this.fileSize, this.playTime,
                this.uploadedLocal, this.source, this.componentStyle, this.generationFormat};
    }

    /**
     * Portrait videos get a square box the width of the screen, with the thumbnail centred and
     * scaled. Other videos get a box of screen width by screen width / (16/9), with the thumbnail
     * cropped to fill it. Caption, represent button and VR icon are bound the same way in both
     * cases.
     */
    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {
        SEVideoViewHolder vh = (SEVideoViewHolder) viewHolder;
        if (isLongHeightVideo()) {
            /* 세로형 동영상 서비스 */
            final int screenWidth = (int) (SEUtils.getScreenSize(context).x / THUMBNAIL_RATIO_LONG_HEIGHT);

            SESimpleThumbnail thumbnailField = (SESimpleThumbnail) this.getThumbnailField();
            final float imageWidth = SEUtils.dpToPixel(thumbnailField.getImageUrlField().getWidth(), context);
            float imageHeight = SEUtils.dpToPixel(thumbnailField.getImageUrlField().getHeight(), context);

            // Shrinks the height proportionally when the image is wider than the screen;
            // imageWidth itself is left unchanged. Example: a screen 1080 px wide and a 1440x2560
            // px image give 1080 * 2560 / 1440 = 1920.
            if (imageWidth > screenWidth) {
                imageHeight = (screenWidth * imageHeight) / imageWidth;
            }

            vh.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
            vh.thumbnailView.setFillWidth(false, 0, 0);
            // With the numbers above, the scale is 1080 / 1920 = 0.5625.
            vh.thumbnailView.setScale(screenWidth / imageHeight);

            // 이미지가 항상 ... 중앙에만 오게.. 이미지 만들어야 한다 ..
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.thumbnailView.getLayoutParams();
            // The landscape branch removes this rule again, because a view holder used for a
            // portrait video may be reused for a landscape one.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            vh.thumbnailView.setLayoutParams(layoutParams);

            // A black backdrop is used when bindTo reports false; otherwise the screen colour is
            // used.
            if (!vh.thumbnailView.bindTo(thumbnailField.getImageUrlField())) {
                vh.thumbnailScreenView.setBackgroundColor(context.getResources().getColor(R.color.black));
            } else {
                vh.thumbnailScreenView.setBackgroundColor(
                        context.getResources().getColor(R.color.document_title_background_screen));
            }
            // Height equal to the screen width gives a square area for portrait videos.
            vh.thumbnailScreenView.getLayoutParams().height = screenWidth;
            vh.thumbnailScreenView.requestLayout();
            vh.playButton.setVisibility(View.VISIBLE);
        } else {
            SESimpleThumbnail thumbnailField = (SESimpleThumbnail) this.getThumbnailField();

            vh.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vh.thumbnailView.setFillWidth(true, 0, THUMBNAIL_RATIO);
            vh.thumbnailView.setScale(1.0f);

            /* 일반적인 동영상인 경우  가운데 정렬 상태를 원상치로 복구 */
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.thumbnailView.getLayoutParams();
            // Passing 0 removes a CENTER_IN_PARENT rule that an earlier portrait bind may have
            // left on this holder.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            vh.thumbnailView.setLayoutParams(layoutParams);

            if (!vh.thumbnailView.bindTo(thumbnailField.getImageUrlField())) {
                vh.thumbnailScreenView.setBackgroundColor(context.getResources().getColor(R.color.black));
            } else {
                vh.thumbnailScreenView.setBackgroundColor(
                        context.getResources().getColor(R.color.document_title_background_screen));
            }
            // For example, a screen 1080 px wide gives (int) (1080 / 1.777…) = 607 px.
            vh.thumbnailScreenView.getLayoutParams().height = (int) (SEUtils.getScreenSize(context).x / THUMBNAIL_RATIO);
            vh.thumbnailScreenView.requestLayout();
            vh.playButton.setVisibility(View.VISIBLE);
        }

        vh.captionView.bindTo(this.getCaptionField());
        // Color.parseColor throws IllegalArgumentException if the style's font colour string
        // cannot be parsed.
        vh.captionView.setTextColor(Color.parseColor(getStyle().getFontColor()));
        vh.captionView.forceToSetHintTextColor(this.themeStyle()._theme_textHintColor.asColor());

        // A click only acts while this video is not yet the representative. CanNotBeException,
        // thrown when uploadedLocal is false, is shown as a toast.
        vh.setRepresent(isRepresent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getRepresentField().fieldValue() == false) {
                        updateRepresent(true);
                        SEConfigs.sendNclicks("3mo.rep");
                    }
                } catch (CanNotBeException e) {
                    SEUtils.showInfoToast(context, R.string.smarteditor_toast_represent_err);
                }
            }
        });

        // The constant is on the left, so a null format value hides the icon instead of throwing.
        if (FORMAT_VR360.equals(generationFormat.fieldValue())) {
            vh.vrIcon.setVisibility(View.VISIBLE);
        } else {
            vh.vrIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 세로형 동영상 여부
     *
     * @return isLongHeightVideo
     */
    private boolean isLongHeightVideo() {
        // Without both dimensions the video is treated as landscape.
        if (getWidthField().fieldValue() == null || getHeightField().fieldValue() == null) {
            return false;
        }
        return isLongHeightVideo(getWidthField().fieldValue().intValue(), getHeightField().fieldValue().intValue());
    }

    @Override
    public SEVideo parse(Context context, JSONObject jsonObject) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        putThumbnailWidthHeightPropery(jsonObject);
        return super.parse(context, jsonObject);
    }

    /**
     * video width/height 값을 가져와, thumbnail 값에도 사용할 수 있도록 추가
     *
     * @param jsonObject : image 정보가 있는 JSONObject
     * @throws JSONException format error
     */
    private void putThumbnailWidthHeightPropery(JSONObject jsonObject) throws JSONException {

        // Missing or non-numeric width/height, non-positive values and a missing portrait
        // thumbnail all fall back to the 16/9 defaults. The fallback can still throw JSONException
        // when "thumbnail" is absent.
        try {
            int width = jsonObject.getInt("width");
            int height = jsonObject.getInt("height");

            // Example: width 0 throws here, is caught below, and the thumbnail gets 16 and 9.
            if (!(width > 0 && height > 0)) {
                throw new JSONException("width/height is invalid");
            }


            JSONObject thumbnailJsonObject;
            // Example: 720x1280 is portrait, so the thumbnail gets _width 720 and _height 1280.
            // 1920x1080 falls to the defaults, 16 and 9.
            if (isLongHeightVideo(width, height)) {
                /* 세로형 동영상 */
                thumbnailJsonObject = jsonObject.getJSONObject("thumbnail");
                thumbnailJsonObject.put("_width", width);
                thumbnailJsonObject.put("_height", height);
            } else {
                /* 일반적인 동영상 */
                putThumbnailDefaultWidthHeight(jsonObject);
            }
        } catch (Exception e) {
            putThumbnailDefaultWidthHeight(jsonObject);
        }
    }

    /**
     * Throws JSONException when the object has no "thumbnail" object.
     */
    private void putThumbnailDefaultWidthHeight(JSONObject jsonObject) throws JSONException {
        final JSONObject thumbnailJsonObject;
        thumbnailJsonObject = jsonObject.getJSONObject("thumbnail");

        thumbnailJsonObject.put("_width", THUMBNAIL_RATIO_WIDTH);
        thumbnailJsonObject.put("_height", THUMBNAIL_RATIO_HEIGHT);
    }

    /**
     * Copies the current thumbnail through JSON and points its image src at the uploaded URL, then
     * swaps it in so ownership and modification are updated.
     */
    public void setThumbnailAfterUpload(Context context, String url) {

        Uri uri = Uri.parse(url);
        try {
            final SESimpleThumbnail thumbnail = (SESimpleThumbnail) SEVideo.newParsedComponent(context, SEVideo.getThumbnailJsonObject(this), this.getThumbnailField().keyName, this.getThumbnailField().required);
            thumbnail.getImageUrlField().getSrcField().setFieldValue(uri.toString());
            setThumbnailField(thumbnail);

        } catch (Exception e) {
            throw invalidJsonResourceException(e);
        }

    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    @Override
    public boolean determineShouldBeExpanded() {
        // A null caption counts as empty; the view stays collapsed unless it is focused or has
        // caption text.
        return isFocused || (!getCaptionField().isNull() && !getCaptionField().fieldValue().isEmpty());
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }

    /**
     * Returns false when no local path is set and true when the file exists. A path that is set
     * but names no existing file throws FileNotFoundException, with the path in the message.
     */
    public boolean hasLocal() throws FileNotFoundException {
        if (!get_localPathField().isNull()) {
            if (!(new File(get_localPathField().fieldValue())).exists()) {
                throw new FileNotFoundException(context.getString(R.string.attachfile_text_not_found) + "(" + get_localPathField().fieldValue() + ")");
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean isUploaded() {
        return !getVidField().fieldValue().isEmpty();
    }

    @Override
    public void updateRepresent(boolean r) throws CanNotBeException {
        final SEDocumentProvider documentProvider = (SEDocumentProvider) super.context;
        // A rejected request (r true, not representable) leaves the current representative as it
        // is. Otherwise every component in the document is cleared first. The context must
        // implement SEDocumentProvider, or the cast fails.
        if (r && this.canBeRepresent() == false) {
            throw new CanNotBeException();
        }
        documentProvider.getDocument().resetAllRepresent();
        getRepresentField().setFieldValue(r);
    }

    @Override
    public void resetRepresent() {
        getRepresentField().setFieldValue(false);
    }

    @Override
    public boolean canBeRepresent() {
        // Only videos whose uploadedLocal flag is true may become the representative.
        return getUploadedLocalField().fieldValue();
    }

    @Override
    public boolean isRepresent() {
        return getRepresentField().nullAsFalse();
    }

    @Override
    public Status isEmptyStatus() {
        // Reports not_empty whatever the field values are.
        return Status.not_empty;
    }

    /**
     * 이미지가 세로가 긴 형태인지 판별
     */
    public static boolean isLongHeightVideo(int imageWidth, int imageHeight) {
        // Example: 720x1280 and 1080x1080 are portrait, 0x0 is not, and 0x5 is.
        return !(imageWidth == 0 && imageHeight == 0) && imageWidth <= imageHeight;
    }

    public SEStringField getCaptionField() {
        return this.caption;
    }

    public SEComponentBase getComponentStyleField() {
        return this.componentStyle;
    }

    public SENumberField getFileSizeField() {
        return this.fileSize;
    }

    public SEStringField getGenerationFormat() {
        return this.generationFormat;
    }

    public SENumberField getHeightField() {
        return this.height;
    }

    public SENumberField getPlayTimeField() {
        return this.playTime;
    }

    public SEBooleanField getRepresentField() {
        return this.represent;
    }

    public SEStringField getSourceField() {
        return this.source;
    }

    public SEComponentBase getThumbnailField() {
        return this.thumbnail;
    }

    public SEBooleanField getUploadedLocalField() {
        return this.uploadedLocal;
    }

    public SEStringField getVendorField() {
        return this.vendor;
    }

    public SEStringField getVidField() {
        return this.vid;
    }

    public SENumberField getWidthField() {
        return this.width;
    }

    public SENotDefinedStringField get_localPathField() {
        return this._localPath;
    }

    /**
     * Like each setter below, it stores the field, makes this component its owner and then reports
     * the modification; passing null throws NullPointerException at setOwnerComponent.
     */
    public void set_localPathField(SENotDefinedStringField _localPath) {
        this._localPath = _localPath;
        this._localPath.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setRepresentField(SEBooleanField represent) {
        this.represent = represent;
        this.represent.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setThumbnailField(SEComponentBase thumbnail) {
        this.thumbnail = thumbnail;
        this.thumbnail.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setVidField(SEStringField vid) {
        this.vid = vid;
        this.vid.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setVendorField(SEStringField vendor) {
        this.vendor = vendor;
        this.vendor.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setCaptionField(SEStringField caption) {
        this.caption = caption;
        this.caption.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setWidthField(SENumberField width) {
        this.width = width;
        this.width.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setHeightField(SENumberField height) {
        this.height = height;
        this.height.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setFileSizeField(SENumberField fileSize) {
        this.fileSize = fileSize;
        this.fileSize.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setPlayTimeField(SENumberField playTime) {
        this.playTime = playTime;
        this.playTime.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setUploadedLocalField(SEBooleanField uploadedLocal) {
        this.uploadedLocal = uploadedLocal;
        this.uploadedLocal.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setSourceField(SEStringField source) {
        this.source = source;
        this.source.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setGenerationFormat(SEStringField generationFormat) {
        this.generationFormat = generationFormat;
        this.generationFormat.setOwnerComponent(this);
        onComponentIsModified();
    }
}
