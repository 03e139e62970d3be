/*
 * Photo component model for the editor: it holds the serialized photo fields, builds a new
 * component from a local image file, and decides layout, binding and upload behaviour from those
 * fields. createFromImagePath checks the MIME type, reads the pixel bounds (swapping them for
 * EXIF-rotated photos), takes location from the arguments or from EXIF, and rejects large files
 * that will not be resized. isWideImage drives both the default alignment and the view holder's
 * layout, and canBeRepresent gates updateRepresent. Every setter and modification goes through
 * onComponentIsModified, which first re-derives displayFormat from generationFormat and the kind
 * of owner component, using a display value cached on first sight. Upload results come back
 * through onImageUploaded and onImageUploadError, which refresh the adapter of a
 * SEDocumentProvider context.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.attachment.FileInfoParser;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEExpandableComponent;
import com.navercorp.android.smarteditor.componentCore.SEImageAlignTranslator;
import com.navercorp.android.smarteditor.componentCore.SERepresentableImage;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentFields.SENullOwnerComponent;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEPosition;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEImageViewHolder;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEImageView;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.network.SERxPhotoUploader;
import com.navercorp.android.smarteditor.utils.SEImageUtils;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerExifUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [사진] 컴포넌트 모델
 */
public class SEImage extends SEViewComponent<SEImage> implements SEExpandableComponent, SEComponentTheme, SERepresentableImage, ISEEmptyStatus {
    /**
     * Format values that generationFormat and displayFormat are compared against; panorama and
     * vr360 are the formats whose display value depends on the owner component.
     */
    public static final String FORMAT_NORMAL = "normal";
    public static final String FORMAT_PANORAMA = "panorama";
    public static final String FORMAT_VR360 = "vr360";

    /** fetchedMinWideWidth 값이 없을 때 쓰는 와이드 사진의 최소 너비 */
    private static final int MIN_WIDE_WIDTH_DEFAULT = 700;

    /** 외부에서 받아온 와이드 사진의 최소 너비 */
    public static int fetchedMinWideWidth = 0;

    /**
     * Read through isRepresent, where an unset value counts as false, and written only through
     * updateRepresent or resetRepresent.
     */
    @SEComponentField(name = "represent", required = true) public SEBooleanField represent;
    @SEComponentField(ctypes = {SEComponentStyle.class}, name = "componentStyle", required = true) public SEComponentBase componentStyle;
    /**
     * One field object covering the three JSON keys listed in names; it also carries the local
     * file path, and the width and height used for wide checks and empty status.
     */
    @SEComponentField(names = {"src", "width", "height"}) public SEImageUrlFields imageUrl;
    @SEComponentField(name = "widthRatio", required = false) public SENumberField widthRatio;
    @SEComponentField(name = "alt", required = false) public SEStringField alt;
    @SEComponentField(name = "caption", required = true) public SEStringField caption;
    @SEComponentField(ctypes = {SEPosition.class}, name = "location", required = false) public SEComponentBase location;
    @SEComponentField(name = "path", required = true) public SEStringField path;
    @SEComponentField(name = "domain", required = true) public SEStringField domain;
    /**
     * canBeRepresent returns this value directly, so only a photo with this flag true can become
     * the representative photo.
     */
    @SEComponentField(name = "uploadedLocal", required = true) public SEBooleanField uploadedLocal;
    @SEComponentField(name = "fileSize", required = true) public SENumberField fileSize;
    @SEComponentField(name = "link", required = false) public SEStringField link;
    @SEComponentField(name = "animationGIF", required = false) public SEBooleanField animationGIF;
    @SEComponentField(name = "fileName", required = false) public SEStringField fileName;
    @SEComponentField(name = "offsetCenterXRatio", required = false) public SENumberField offsetCenterXRatio;
    @SEComponentField(name = "offsetCenterYRatio", required = false) public SENumberField offsetCenterYRatio;
    /**
     * Set at creation from the caller's format; changeDisplayFormat reads it to decide what
     * displayFormat should be.
     */
    @SEComponentField(name = "generationFormat", required = false) public SEStringField generationFormat;
    @SEComponentField(name = "displayFormat", required = false) public SEStringField displayFormat;

    /**
     * First non-null displayFormat seen by changeDisplayFormat, restored when a panorama or VR
     * photo is owned by a document; displayFormatCached makes the capture happen only once per
     * instance.
     */
    private String cachedDisplayFormat;
    private boolean displayFormatCached;

    public SEImage(Context context) {
        super(context);
    }

    /**
     * imagePath로 컴포넌트 객체를 생성한다.<br></br>
     *
     * @param context   Context
     * @param imagePath 이미지 위치 주소
     * @return SEImage 컴포넌트
     * @throws FileNotFoundException : 이미지가 아니거나 용량 제한을 넘을 때 FileNotFoundException 발생
     */
    public static SEImage createFromImagePath(Context context, String imagePath, String generationFormat) throws FileNotFoundException {
        // Passes zero coordinates; whether they count as a location is left to SEPosition.isValid,
        // and if they don't, EXIF coordinates are tried instead.
        return createFromImagePath(context, imagePath, 0, 0, generationFormat);
    }

    public static SEImage createFromImagePath(Context context, String imagePath, double latitude, double longitude, String generationFormat) throws FileNotFoundException {
        // Delegates with the type check on, then writes the same format to both generation and
        // display fields, so the two start out equal.
        SEImage image = createFromImagePath(context, imagePath, latitude, longitude, false);
        image.getGenerationFormat().setFieldValue(generationFormat);
        image.getDisplayFormat().setFieldValue(generationFormat);
        return image;
    }

    public static SEImage createFromImagePath(Context context, String imagePath, double latitude, double longitude) throws FileNotFoundException {
        return createFromImagePath(context, imagePath, latitude, longitude, false);
    }

    /**
     * imagePath로 컴포넌트 객체를 생성한다.<br></br>
     *
     * @param context       Context
     * @param imagePath     이미지 위치 주소
     * @param skipTypeCheck 타입 체킹을 건너뛸 것인지
     * @return SEImage 컴포넌트
     * @throws FileNotFoundException : 이미지가 아니거나 용량 제한을 넘을 때 FileNotFoundException 발생
     */
    public static SEImage createFromImagePath(Context context, String imagePath, double latitude, double longitude, boolean skipTypeCheck) throws FileNotFoundException {
        //imagePath의 이미지 타입 체킹.
        try {
            // The path is lowercased before the MIME lookup, and when skipTypeCheck is true the
            // short-circuit skips the lookup entirely, so a null path then passes this block. A
            // non-image type shows a dialog and throws.
            if (!skipTypeCheck && !FileInfoParser.getMimeType(imagePath.toLowerCase()).startsWith("image/")) {
                SEUtils.showDialog(context, R.string.smarteditor_toast_image_type_err);
                throw new FileNotFoundException();
            }
        } catch (FileNotFoundException e) {
            // Rethrows the type-mismatch exception thrown above so the generic handler below does
            // not replace its dialog with a toast.
            throw e;
        } catch (Exception e) {
            // Any other failure during the check, such as a null path reaching toLowerCase, shows
            // a toast and is reported to the caller as FileNotFoundException.
            SEUtils.showInfoToast(context, R.string.smarteditor_toast_image_type_err);
            throw new FileNotFoundException();
        }

        boolean rotated = false;
        int imageWidth = 0;
        int imageHeight = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap's
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        try {
            int orientation = GalleryPickerExifUtils.getExifOrientation(imagePath);
            // Orientations of 90 or 270 mean the stored pixels are turned sideways; an unreadable
            // EXIF leaves rotated false and keeps the stored orientation.
            rotated = orientation == 90 || orientation == 270;
        } catch (Exception ignore) {
        }
        if (!rotated) {
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        } else {
            // Swaps the axes for rotated photos, e.g. a file stored as 4000x3000 with orientation
            // 90 is recorded as width 3000 and height 4000.
            imageWidth = options.outHeight;
            imageHeight = options.outWidth;
        }

        String imageFileName = "";
        try {
            // If the name cannot be derived, the component keeps an empty file name instead of
            // failing creation.
            imageFileName = FileInfoParser.makeFileName(imagePath);
        } catch (Exception ignore) {
        }

        // Starts from the default image template in raw resources and then overwrites the
        // file-specific fields.
        SEImage image = (SEImage) SEImage.createNonFieldComponentFromResource(context, R.raw.se_default_image);
        image.getFileNameField().setFieldValue(imageFileName);
        image.getImageUrlField().get_localPathField().setFieldValue(imagePath);
        image.getImageUrlField().getWidthField().setFieldValue(imageWidth);
        image.getImageUrlField().getHeightField().setFieldValue(imageHeight);
        // Must run after width is set, because alignByWidth reads it through isWideImage.
        image.determineAlignByWidth(context);
        SEPosition imagePosition = (SEPosition) SEPosition.createFieldComponentFromResource(context, R.raw.se_default_position, image.getLocationField());
        imagePosition.getLatitudeField().setFieldValue(latitude);
        imagePosition.getLongitudeField().setFieldValue(longitude);

        // Explicit coordinates take priority; EXIF GPS data is only consulted when they do not
        // form a valid position.
        if (imagePosition.isValid()) {
            image.setLocationField(imagePosition);
        } else {
            tryToSetLocationInfo(imagePath, imagePosition, image);
        }

        try {
            // 리사이즈 대상이 아닌 20MB 초과 파일은 거부한다.
            if (!SEImageUtils.needToResizeImage(SEConfigs.getInstance().getImageMaxWidthDefault(), image) && (new File(imagePath)).length() > 20971520L) {
                SEUtils.showDialog(context, R.string.smarteditor_dialog_image_limit_size);
                // This exception is not caught by the config handler below, so it reaches the
                // caller after the dialog.
                throw new FileNotFoundException();
            }
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Falls back to the photo's EXIF GPS tag. The position is attached only when getLatLong
     * reports data and the result is valid; any exception, such as an unreadable file, leaves the
     * location unset.
     */
    private static void tryToSetLocationInfo(String imagePath, SEPosition imagePosition, SEImage image) {
        try {
            float[] imageLatLongArray = new float[2];
            ExifInterface imageExif = new ExifInterface(imagePath);
            boolean imageHasLocationData = imageExif.getLatLong(imageLatLongArray);
            if (imageHasLocationData) {
                imagePosition.getLatitudeField().setFieldValue(imageLatLongArray[0]);
                imagePosition.getLongitudeField().setFieldValue(imageLatLongArray[1]);
                if (imagePosition.isValid()) {
                    image.setLocationField(imagePosition);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The base class gets its fields from this array; a field declared above but not listed here
     * is left out of it.
     */
    @Override protected SEField[] getFields() {
        return new SEField[] { represent, componentStyle, imageUrl, widthRatio, alt, caption,
                location, path, domain, uploadedLocal, fileSize, link, animationGIF, fileName,
                offsetCenterXRatio, offsetCenterYRatio, generationFormat, displayFormat };
    }

    /**
     * 로컬 이미지의 너비가 최소 와이드 너비를 넘으면, 설정된 기본 최대 너비(0이 아닐 때)로 와이드 여부를 판단한다.
     */
    public boolean isWideImage() {
        // A local photo wider than the wide threshold is judged by the configured default maximum
        // width, which stands for its size after resize. Threshold 700, photo 4000 wide: a maximum
        // of 600 gives false and 960 gives true. A maximum of 0 or a missing config falls through
        // to the raw width.
        if (!getImageUrlField()._localPath.isNull() && getImageUrlField().getWidth() > getMinWidthOfWide()) {
            try {
                if (SEConfigs.getInstance().getImageMaxWidthDefault() != 0) {
                    return SEConfigs.getInstance().getImageMaxWidthDefault() > getMinWidthOfWide();
                }
            } catch (SEConfigNotDefinedException e) {
                e.printStackTrace();
            }
        }

        // Uploaded photos, and local ones at or under the threshold, compare their recorded width
        // with the threshold.
        return getImageUrlField().getWidth() > getMinWidthOfWide();
    }

    /**
     *  이미지 width에 따른 기본 정렬을 세팅한다.
     *  와이드 이미지는 justify, 일반 이미지는 left로
     */
    public void determineAlignByWidth(Context context) {
        SEComponentStyle imageStyle = getStyle();
        imageStyle.setAlign(alignByWidth());
    }

    public boolean isValidAlign() {
        SEComponentStyle imageStyle = getStyle();
        String align = imageStyle.getAlign();
        if (isWideImage()) {
            // Wide photos may not use the left, center or right alignments, and other photos may
            // not use extend or pageFull; any other value counts as valid in either case.
            return !(align.equals(Alignment.left.value) || align.equals(Alignment.center.value) || align.equals(Alignment.right.value));
        } else {
            return !(align.equals(Alignment.extend.value) || align.equals(Alignment.pageFull.value));
        }
    }

    public String alignByWidth() {
        // Matches isValidAlign: justify is allowed for wide photos and left for the others.
        if (isWideImage())
            return Alignment.justify.value;
        return Alignment.left.value;
    }

    @Override public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        final SEImageViewHolder imageViewHolder = (SEImageViewHolder) holder;
        // Layout is updated with the wide flag and the translated style alignment before the
        // representative state and image are bound.
        imageViewHolder.updateAlign(isWideImage(), new SEImageAlignTranslator(context, getStyle()).invoke());
        imageViewHolder.setRepresentImage(isRepresent());
        imageViewHolder.setRepresentable(canBeRepresent());

        // A photo that is neither uploaded nor backed by a local path shows the error screen and
        // skips image binding.
        if (isMalformedPathImage()) {
            imageViewHolder.errorScreen.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.errorScreen.setVisibility(View.GONE);

            bindSEImage(imageViewHolder.imageView, imageViewHolder.captionView, imageViewHolder.represent, imageViewHolder.vr360);
        }

    }

    public void bindSEImage(final SEImageView imageView, final SEEditText captionView, TextView representView) {
        // Without a VR view the badge step in the full overload is skipped.
        bindSEImage(imageView, captionView, representView, null);
    }

    public void bindSEImage(final SEImageView imageView, final SEEditText captionView, TextView representView, ImageView vr360View) {
        imageView.bindTo(getImageUrlField());
        // Deferred until after layout so the image view has a measured width; a width of 0 leaves
        // the caption width unchanged.
        imageView.post(new Runnable() {
            @Override public void run() {
                if (imageView.getWidth() != 0)
                    captionView.setWidth(imageView.getWidth());
            }
        });
        captionView.bindTo(getCaptionField());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // style's font color must be in a format it accepts.
        captionView.setTextColor(Color.parseColor(getStyle().getFontColor()));
        captionView.forceToSetHintTextColor(themeStyle()._theme_textHintColor.asColor());
        // The background shows the state at bind time; the click listener below reads isRepresent
        // again on each tap.
        representView.setBackgroundResource(isRepresent() ? R.drawable.se_green : R.drawable.se_bg_represent);
        representView.setVisibility(View.VISIBLE);
        representView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    // Tapping an already representative photo does nothing; otherwise the
                    // representative flag is set and the click statistic is sent only if
                    // updateRepresent succeeds.
                    if (!isRepresent()) {
                        updateRepresent(true);
                        SEConfigs.sendNclicks("3ph.rep");
                    }
                } catch (com.navercorp.android.smarteditor.componentCore.SERepresentableImage.CanNotBeException e) {
                    // updateRepresent throws when the photo is not uploaded, which surfaces as
                    // this toast.
                    SEUtils.showInfoToast(context, R.string.smarteditor_toast_represent_err);
                }
            }
        });
        //VR 360 지원시
        if (vr360View != null) {
            // A null generation format makes equals return false, so the badge is hidden.
            if (SEImage.FORMAT_VR360.equals(this.generationFormat.fieldValue())) {
                vr360View.setVisibility(View.VISIBLE);
            } else {
                vr360View.setVisibility(View.GONE);
            }
        }
    }

    @Override public void onComponentIsModified() {
        // Display format is brought up to date before the base class handles the modification.
        changeDisplayFormat();
        super.onComponentIsModified();
    }

    private void changeDisplayFormat() {
        // Caches the display format the first time it is non-null; a later change of displayFormat
        // does not update the cache.
        if (getDisplayFormat().fieldValue() != null && !displayFormatCached) {
            cacheDisplayFormat();
        }

        // For panorama or VR photos, a document owner restores the cached value, any other real
        // owner forces normal, and a SENullOwnerComponent owner leaves the value as is. Example:
        // panorama inside a non-document owner shows normal, and shows panorama again once owned
        // by the document. Any other generation format is simply mirrored.
        if (isGenerationFormatPanoramaOrVr()) {
            if (ownerComponent instanceof SEDocument) {
                resetDisplayFormat();
            } else if (!(ownerComponent instanceof SENullOwnerComponent)) {
                setDisplayFormatNormal();
            }
        } else {
            setDisplayFormatEqualToGeneration();
        }
    }

    private void setDisplayFormatEqualToGeneration() {
        String genf = getGenerationFormat().fieldValue();
        // StringUtils.equals treats two nulls as equal, and the check avoids writing a value that
        // is already in place.
        if (!StringUtils.equals(genf, getDisplayFormat().fieldValue())) {
            getDisplayFormat().setFieldValue(genf);
        }
    }

    private void setDisplayFormatNormal() {
        if (!StringUtils.equals(getDisplayFormat().fieldValue(), FORMAT_NORMAL)) {
            getDisplayFormat().setFieldValue(FORMAT_NORMAL);
        }
    }

    private void resetDisplayFormat() {
        // If nothing was ever cached, cachedDisplayFormat is null and a non-null display format is
        // cleared to null here.
        if (!StringUtils.equals(cachedDisplayFormat, getDisplayFormat().fieldValue())) {
            getDisplayFormat().setFieldValue(cachedDisplayFormat);
        }
    }

    private void cacheDisplayFormat() {
        cachedDisplayFormat = getDisplayFormat().fieldValue();
        displayFormatCached = true;
    }

    private boolean isGenerationFormatPanoramaOrVr() {
        String genf = getGenerationFormat().fieldValue();
        // A null generation format matches neither constant, so it counts as neither panorama nor
        // VR.
        return StringUtils.equals(genf, FORMAT_PANORAMA) || StringUtils.equals(genf, FORMAT_VR360);
    }

    @Override public boolean determineShouldBeExpanded() {
        // The caption area stays expanded while the component has focus or holds a non-empty
        // caption; a null caption is checked first so fieldValue is not called on it.
        return isFocused || (!getCaptionField().isNull() && !getCaptionField().fieldValue().isEmpty());
    }

    @Override public int getThemeResourceId(Theme aThemeType) {
        return super.getThemeResourceId(aThemeType);
    }

    /** 사진 컴포넌트의 원본 style 필드를 가져온다.
     * @return originalStyle 필드
     */
    @Override public SEComponentStyle getStyle() {
        // The cast relies on componentStyle holding a SEComponentStyle, the only type its
        // annotation lists in ctypes.
        return (SEComponentStyle) getComponentStyleField();
    }

    /**
     * 대표사진 설정 처리.<br></br>
     * 사진이 대표사진 설정이 될 경우, <br></br>
     * 이전 설정되있던 대표사진은 해제된다.<br></br>
     * 대표사진은 하나만 설정이 가능.<br></br>
     *
     * @param represent true: 대표사진, false: 일반사진
     */
    @Override public void updateRepresent(boolean represent) throws CanNotBeException {
        // A rejected request leaves the current representative as it is. Otherwise all
        // representative flags are cleared first, so a call with false leaves none.
        if (represent && !canBeRepresent()) {
            throw new com.navercorp.android.smarteditor.componentCore.SERepresentableImage.CanNotBeException();
        }

        getOwnerDocument().resetAllRepresent();

        getRepresentField().setFieldValue(represent);
    }

    @Override public void resetRepresent() {
        getRepresentField().setFieldValue(false);
    }

    @Override public boolean canBeRepresent() {
        //업로드된 사진만 대표사진이 될 수 있다.
        return getUploadedLocalField().fieldValue();
    }

    @Override public boolean isRepresent() {
        // A represent field with no value reads as false.
        return getRepresentField().nullAsFalse();
    }

    @Override public SEImage parse(Context context, JSONObject jsonObject)
            throws JSONException, SEFieldParseException, SEUnknownComponentException {
        SEImage component = super.parse(context, jsonObject);

        // The thumbnail source is requested after parsing and the returned value is discarded.
        getImageUrlField().getThumbnailSrc();

        return component;
    }

    @Override public ISEEmptyStatus.Status isEmptyStatus() {
        // Any non-positive width or height, such as a dimension left at 0 by a failed bounds
        // decode, makes the photo count as empty.
        Status result = ISEEmptyStatus.Status.not_empty;

        if (getImageUrlField().getWidth() <= 0
                || getImageUrlField().getHeight() <= 0) {
            result = ISEEmptyStatus.Status.empty;
        }
        return result;
    }

    public void onImageUploaded() {
        // A full adapter refresh runs only when the context is a SEDocumentProvider; otherwise the
        // result is not shown until the next bind.
        if (context instanceof SEDocumentProvider) {
            SEDocumentProvider provider = (SEDocumentProvider) context;
            provider.getAdapter().notifyDataSetChanged();
        }
    }

    public void onImageUploadError() {
        if (context instanceof SEDocumentProvider) {
            SEDocumentProvider provider = (SEDocumentProvider) context;
            // Only this photo's row is refreshed, located by its index in the provider's document.
            provider.getAdapter().notifyItemChanged(provider.getDocument().indexOf(this));
        }
    }

    public void forceUpload(Context context) {
        try {
            // Only photos with a local file are uploaded; an exception while starting the upload
            // is swallowed.
            if (getImageUrlField().hasLocal()) {
                uploadLocal(context);
            }
        } catch (Exception ignore) {
        }
    }

    private void uploadLocal(Context context) {
        // Only COMPLETE and FILE_ERROR states trigger a refresh; any other emitted state is
        // ignored.
        SERxPhotoUploader.getInstance().uploadImage(context, this).subscribe(state -> {
            if (state == SERxPhotoUploader.State.COMPLETE) {
                onImageUploaded();
            } else if (state == SERxPhotoUploader.State.FILE_ERROR) {
                onImageUploadError();
            }
        });
    }

    @Override public boolean shouldDrawFocusedBorder() {
        return true;
    }


    public boolean isMalformedPathImage() {
        // Malformed means not uploaded and with a null or empty local path; onBindViewHolder uses
        // it to choose the error screen.
        return !getImageUrlField().isUploaded() && StringUtils.isEmpty(getImageUrlField().get_localPathField().fieldValue());
    }

    //region getter
    public SEStringField getAltField() {
        return alt;
    }

    public SEBooleanField getAnimationGIFField() {
        return animationGIF;
    }

    public SEStringField getCaptionField() {
        return caption;
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEStringField getDisplayFormat() {
        return displayFormat;
    }

    public SEStringField getDomainField() {
        return domain;
    }

    public SEStringField getFileNameField() {
        return fileName;
    }

    public SENumberField getFileSizeField() {
        return fileSize;
    }

    public SEStringField getGenerationFormat() {
        return generationFormat;
    }

    public SEImageUrlFields getImageUrlField() {
        return imageUrl;

    }

    public SEStringField getLinkField() {
        return link;
    }

    public SEComponentBase getLocationField() {
        return location;
    }

    public SENumberField getOffsetCenterXRatio() {
        return offsetCenterXRatio;
    }

    public SENumberField getOffsetCenterYRatio() {
        return offsetCenterYRatio;
    }

    public SEStringField getPathField() {
        return path;
    }

    public SEBooleanField getRepresentField() {
        return represent;
    }

    public SEBooleanField getUploadedLocalField() {
        return uploadedLocal;
    }

    public SENumberField getWidthRatioField() {
        return widthRatio;
    }
    //endregion getter

    //region setter

    public void setRepresentField(SEBooleanField represent) {
        // Each setter makes this component the owner of the new field and then calls
        // onComponentIsModified, which re-derives displayFormat; a null argument throws before
        // that notification.
        this.represent = represent;
        this.represent.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setImageUrlField(SEImageUrlFields imageUrl) {
        this.imageUrl = imageUrl;
        this.imageUrl.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setWidthRatioField(SENumberField widthRatio) {
        this.widthRatio = widthRatio;
        this.widthRatio.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setOffsetCenterXRatio(SENumberField offsetCenterXRatio) {
        this.offsetCenterXRatio = offsetCenterXRatio;
        this.offsetCenterXRatio.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setOffsetCenterYRatio(SENumberField offsetCenterYRatio) {
        this.offsetCenterYRatio = offsetCenterYRatio;
        this.offsetCenterYRatio.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setAltField(SEStringField alt) {
        this.alt = alt;
        this.alt.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setCaptionField(SEStringField caption) {
        this.caption = caption;
        this.caption.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setLocationField(SEComponentBase location) {
        this.location = location;
        this.location.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setPathField(SEStringField path) {
        this.path = path;
        this.path.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setUploadedLocalField(SEBooleanField uploadedLocal) {
        this.uploadedLocal = uploadedLocal;
        this.uploadedLocal.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setFileSizeField(SENumberField fileSize) {
        this.fileSize = fileSize;
        this.fileSize.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setLinkField(SEStringField link) {
        this.link = link;
        this.link.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setDomainField(SEStringField domain) {
        this.domain = domain;
        this.domain.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setFileNameField(SEStringField fileName) {
        this.fileName = fileName;
        this.fileName.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setGenerationFormat(SEStringField generationFormat) {
        // Replacing the generation format immediately re-derives displayFormat through
        // onComponentIsModified.
        this.generationFormat = generationFormat;
        this.generationFormat.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setDisplayFormat(SEStringField displayFormat) {
        // A display value set here stands only for panorama or VR photos: otherwise
        // onComponentIsModified copies generationFormat over it, e.g. panorama with a normal
        // generation is changed back to normal.
        this.displayFormat = displayFormat;
        this.displayFormat.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setAnimationGIF(SEBooleanField animationGIF) {
        this.animationGIF = animationGIF;
        this.animationGIF.setOwnerComponent(this);
        onComponentIsModified();
    }
    //endregion setter

    private int getMinWidthOfWide() {
        // A fetched threshold is used only when positive; zero or a negative value falls back to
        // 700.
        return fetchedMinWideWidth > 0 ? fetchedMinWideWidth : MIN_WIDE_WIDTH_DEFAULT;
    }
}
