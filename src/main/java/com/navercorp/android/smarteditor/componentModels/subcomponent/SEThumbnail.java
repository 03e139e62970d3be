/*
 * Models a thumbnail sub-component that holds one image source with its width and height, and
 * provides static factories for it. Components are built by parsing JSON with
 * SEComponentBase.newParsedComponent and then overwriting src, width and height. These values come
 * either from given arguments or from a decoded image file in the configured temp folder. The
 * video helpers extract a frame and fit it into a 320 by 180 black canvas unless SEVideo reports a
 * tall video, then save it as a JPEG at a caller-chosen path.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentCore.CanNotCreateThumbnailException;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Thumbnail Component
 * <p/>
 */
public class SEThumbnail extends SEComponentBase<SEThumbnail> {
    @SEComponentField(names = {"src", "width", "height"})
    public SEImageUrlFields imageUrl;

    public SEThumbnail(Context context) {
        super(context);
    }

    public static SEThumbnail createFieldFromJson(Context context, String thumbnailDomain, boolean isSupportFontStyles,
                                                  Uri imageUri, int width, int height,
                                                  JSONObject dataJson)
            throws JSONException, SEFieldParseException, SEUnknownComponentException {
        SEThumbnail thumbnail = (SEThumbnail) SEComponentBase.newParsedComponent(context, dataJson, thumbnailDomain, isSupportFontStyles);

        // The size is taken as given, not read from the image at imageUri; src receives the URI's
        // string form.
        thumbnail.getImageUrlField().getSrcField().setFieldValue(imageUri.toString());
        thumbnail.getImageUrlField().getWidthField().setFieldValue(width);
        thumbnail.getImageUrlField().getHeightField().setFieldValue(height);

        return thumbnail;
    }

    public static String tempThumbnailFilePath() {
        // Each call yields a new random name, so successive thumbnails in the temp folder do not
        // overwrite each other.
        return SEInitializer.getInstance().getConfig().getTempFileLocation()
                + "/" + UUID.randomUUID().toString() + ".jpg";
    }

    private static Bitmap videoThumbnailBitmap(String videoPath, String localPath) throws CanNotCreateThumbnailException {
        // MINI_KIND asks the platform for a small frame; a null result, as for an unreadable
        // video, becomes CanNotCreateThumbnailException with decodingFailed.
        Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);

        if ( thumbnailBitmap == null )
            throw new CanNotCreateThumbnailException(CanNotCreateThumbnailException.Explain.decodingFailed);

        return thumbnailBitmap;
    }

    public static Bitmap photoInfraLikeVideoThumbnailBitmap(String videoPath, String thumbnailPath) throws CanNotCreateThumbnailException {
        Bitmap thumbnailBitmap = SEThumbnail.videoThumbnailBitmap(videoPath, thumbnailPath);

        if ( !SEVideo.isLongHeightVideo(thumbnailBitmap.getWidth(), thumbnailBitmap.getHeight()) ) {
            float targetHeight = 180.0f;
            float targetWidth = 320.0f;

            // Scaling fixes the height at 180 and keeps the aspect ratio: a 480x360 frame gives a
            // ratio of 0.5 and a size of 240x180, drawn 40 pixels from the left between black
            // bars, while a 640x360 frame gives exactly 320x180 at offset zero.
            float scaleRatio = targetHeight / (float)thumbnailBitmap.getHeight();

            int newWidth = (int)(thumbnailBitmap.getWidth() * scaleRatio);
            int newHeight = (int)(thumbnailBitmap.getHeight() * scaleRatio);

            thumbnailBitmap = Bitmap.createScaledBitmap(thumbnailBitmap, newWidth, newHeight, true);
            Bitmap tragetThumbnailBitmap = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(tragetThumbnailBitmap);

            canvas.drawARGB(0xff, 0x00, 0x00, 0x00);

            // A frame wider than 16:9 gets a negative x offset, e.g. a scaled width of 480 gives
            // -80, so its sides are cut off by the 320-wide canvas.
            canvas.drawBitmap(thumbnailBitmap, (int)((targetWidth - newWidth)/2.0f), (int)((targetHeight - newHeight)/2.0f), null);

            thumbnailBitmap = tragetThumbnailBitmap;
        }

        // The JPEG is written for both the letterboxed and the untouched bitmap, and an
        // IOException is reported as fileIOFailed.
        try {
            SEUtils.saveBitmapToJpegFile(thumbnailBitmap, thumbnailPath);
        } catch (IOException e) {
            throw new CanNotCreateThumbnailException(CanNotCreateThumbnailException.Explain.fileIOFailed);
        }

        // The returned bitmap is the one saved, so callers can read the file's pixel size from it.
        return thumbnailBitmap;
    }

    public static SEThumbnail createFromImageFile(Context context, String filesDomain, boolean isSupportFontStyles,
                                String apiUriString, String imageFileName, JSONObject dataJson)
            throws SEUnknownComponentException, SEFieldParseException, JSONException {
        SEConfigs config = SEInitializer.getInstance().getConfig();

        File imageFile = new File(config.getTempFileLocation(), imageFileName);
        Bitmap imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        // An image that BitmapFactory cannot decode is reported as a JSONException naming the
        // file.
        if ( imageBitmap == null )
            throw new JSONException("Cannot decode image file: " + imageFileName);
        return createFromBitmap(context, filesDomain, isSupportFontStyles, imageBitmap, apiUriString, dataJson);
    }

    protected static SEThumbnail createFromBitmap(Context context, String filesDomain, boolean isSupportFontStyles,
                                                  Bitmap thumbnailBitmap,  String apiUriString, JSONObject dataJson)
            throws JSONException, SEFieldParseException, SEUnknownComponentException {
        // apiUriString becomes src while the width and height come from the decoded bitmap.
        return createFieldFromJson(context, filesDomain, isSupportFontStyles, Uri.parse(apiUriString),
                thumbnailBitmap.getWidth(), thumbnailBitmap.getHeight(), dataJson);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{imageUrl};
    }

    public void setImageUrlField(SEImageUrlFields field) {
        this.imageUrl = field;
        this.imageUrl.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEImageUrlFields getImageUrlField() {
        return imageUrl;
    }
}
