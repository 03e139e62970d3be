/*
 * Models a thumbnail sub-component that pairs an image (source, width, height) with required alt
 * text. createFromVideo first renders and saves a frame of a local video through SEThumbnail's
 * helpers. It then parses the component from JSON and overwrites its local path and size from the
 * rendered bitmap. The setters replace a whole field object, attach it to this component and then
 * report the change.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;
import android.graphics.Bitmap;

import com.navercorp.android.smarteditor.componentCore.CanNotCreateThumbnailException;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * imageUrl 과 alt 를 포함한 Thumbnail Component
 * <p/>
 */
public class SESimpleThumbnail extends SEComponentBase<SESimpleThumbnail> {
    /**
     * The three JSON keys are grouped into one SEImageUrlFields; the size keys here are _width and
     * _height, whereas SEThumbnail reads width and height.
     */
    @SEComponentField(names = {"src", "_width", "_height"})
    public SEImageUrlFields imageUrl;

    @SEComponentField(name = "alt", required = true)
    public SEStringField alt;

    public SESimpleThumbnail(Context context) {
        super(context);
    }

    public static SESimpleThumbnail createFromVideo(Context context, String thumbnailDomain, boolean isSupportFontStyles,
                                                    String videoPath, JSONObject dataJson) throws CanNotCreateThumbnailException,
            JSONException, SEFieldParseException, SEUnknownComponentException {
        // The thumbnail is rendered and written before any JSON is parsed, so a decoding or file
        // failure throws CanNotCreateThumbnailException and no component is built.
        String tempThumbnailPath = SEThumbnail.tempThumbnailFilePath();
        Bitmap thumbnailBitmap = SEThumbnail.photoInfraLikeVideoThumbnailBitmap(videoPath, tempThumbnailPath);

        // The cast assumes dataJson describes this component type.
        SESimpleThumbnail simpleThumbnail = (SESimpleThumbnail) SEComponentBase.newParsedComponent(context, dataJson, thumbnailDomain, isSupportFontStyles);
        // The saved file goes into the local-path field, not src; width and height come from the
        // bitmap actually written, e.g. 320 and 180 when the frame was letterboxed.
        simpleThumbnail.getImageUrlField().get_localPathField().setFieldValue(tempThumbnailPath);
        simpleThumbnail.getImageUrlField().getWidthField().setFieldValue(thumbnailBitmap.getWidth());
        simpleThumbnail.getImageUrlField().getHeightField().setFieldValue(thumbnailBitmap.getHeight());

        return simpleThumbnail;
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{imageUrl, alt};
    }

    /**
     * A null argument is stored and then throws NullPointerException at setOwnerComponent, so no
     * modification is reported.
     */
    public void setImageUrlField(SEImageUrlFields field) {
        this.imageUrl = field;
        this.imageUrl.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setAltField(SEStringField field) {
        this.alt = field;
        this.alt.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEStringField getAltField() {
        return alt;
    }

    public SEImageUrlFields getImageUrlField() {
        return imageUrl;
    }
}
