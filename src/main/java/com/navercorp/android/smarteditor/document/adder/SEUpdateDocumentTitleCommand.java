/*
 * Changes the document's title and can optionally apply a remote image as the title background,
 * then reports finish. The image is built when the command is created, from a default image
 * resource filled in with the URI and the given dimensions. It is applied when the command runs.
 * This command adds no component, so the listener's onAdded is never called.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;
import android.net.Uri;
import android.webkit.URLUtil;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.document.SEDocument;

public class SEUpdateDocumentTitleCommand extends SEAddToDocumentCommand {

    private String title;

    /**
     * Stays null when the title-only constructor is used, and onExecute then skips setting a
     * background.
     */
    private SEImage bgImage;

    public SEUpdateDocumentTitleCommand(
        Activity activity,
        SEDocument document,
        String title,
        Listener listener
    ) {
        super(activity, document, listener);
        this.title = title;
    }

    public SEUpdateDocumentTitleCommand(
        Activity activity,
        SEDocument document,
        String title,
        Uri bgImageUri,
        int imageWidth,
        int imageHeight,
        Listener listener
    ) {
        this(activity, document, title, listener);
        // URLUtil.isNetworkUrl accepts only http and https URIs, so a local or content URI fails
        // here with IllegalArgumentException before any image is built.
        if (!URLUtil.isNetworkUrl(bgImageUri.toString())) {
            throw new IllegalArgumentException("Only remote image URI is permitted");
        }

        this.bgImage = createImageFromUri(bgImageUri.toString(), imageWidth, imageHeight);
        // Marking the image as not uploaded-local records that its source is the remote URI, not a
        // local file.
        this.bgImage.getUploadedLocalField().setFieldValue(false);
    }

    @Override
    protected void onExecute() {
        // The title is updated before the background, and finish is reported after both steps.
        document.updateTitle(title);

        if (bgImage != null) {
            setBackgroundToDocTitle();
        }
        fireFinished();
    }

    /**
     * Starts from the default image resource and overwrites only the width, height and source, so
     * every other field keeps the resource's default value.
     */
    private SEImage createImageFromUri(String imageUri, int imageWidth, int imageHeight) {
        SEImage bg = (SEImage) SEComponentBase.createNonFieldComponentFromResource(activity, R.raw.se_default_image);
        bg.getImageUrlField().getWidthField().setFieldValue(imageWidth);
        bg.getImageUrlField().getHeightField().setFieldValue(imageHeight);
        bg.getImageUrlField().getSrcField().setFieldValue(imageUri);
        return bg;
    }

    private void setBackgroundToDocTitle() {
        SEDocumentTitle documentTitle = document.getDocumentTitle();
        // A null or non-SEBackground field fails this instanceof test and is replaced by one built
        // from the default background resource, so the cast below always succeeds.
        if (!(documentTitle.getBackgroundField() instanceof SEBackground)) {
            documentTitle.setBackgroundField(
                (SEBackground) SEBackground.createFieldComponentFromResource(activity,
                    R.raw.se_default_background, documentTitle.getBackgroundField()));
        }
        SEBackground background = (SEBackground) document.getDocumentTitle().getBackgroundField();
        background.updateFromImage(bgImage);
    }
}
