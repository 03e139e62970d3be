/*
 * Downloads an image from a remote URL to a local file with Glide, then builds an image component
 * from that file but points it back at the remote URL. For hosts that pass isNaverHost, the
 * gallery picker configuration supplies a Cookie header for the request. Every outcome ends in
 * fireFinished: a successful add, a download failure, a failure while building the component, or
 * missing picker configuration.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class SEAddRemoteImageCommand extends SEAddToDocumentCommand {

    private String imageUrl;


    public SEAddRemoteImageCommand(
        Activity activity,
        SEDocument document,
        String imageUrl,
        Listener listener
    ) {
        super(activity, document, listener);
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onExecute() {
        try {
            LazyHeaders headers;
            // Only hosts that pass the label check get the cookie. Every other host is requested
            // with empty headers, so the cookie is not sent to them.
            if (isNaverHost(imageUrl)) {
                String cookie = GalleryPickerDefaultConfigs.getInstance().getCookie();
                headers = new LazyHeaders.Builder()
                    .addHeader("Cookie", cookie)
                    .build();
            } else {
                headers = new LazyHeaders.Builder().build();
            }
            GlideUrl glideUrl = new GlideUrl(imageUrl, headers);
            Glide.with(activity)
                .download(glideUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        try {
                            // The downloaded file is used only to build the component and read its
                            // size. The local path is then cleared and the source set to imageUrl,
                            // so the component refers to the remote image and is marked as not
                            // uploaded from local.
                            SEImage seImage = SEImage.createFromImagePath(activity, resource.getAbsolutePath(),
                                0, 0, true);
                            seImage.getImageUrlField().get_localPathField().setFieldValue(null);
                            seImage.getUploadedLocalField().setFieldValue(false);
                            seImage.getFileSizeField().setFieldValue(resource.length());
                            seImage.getImageUrlField().getSrcField().setFieldValue(imageUrl);
                            addToDocument(seImage);
                            fireFinished();
                        } catch (Exception e) {
                            SEUtils.showUnknownErrorToast(activity, e);
                            // Any failure while building or adding the component goes through
                            // onLoadFailed, which shows a second toast and reports finish. This
                            // way the listener still hears about finish exactly once on this path.
                            onLoadFailed(null);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        SEUtils.showInfoToast(activity, R.string.smarteditor_toast_not_load_image);
                        fireFinished();
                    }
                });
        } catch (GalleryPickerConfigsNotDefinedException e) {
            SEUtils.showUnknownErrorToast(activity, e);
            fireFinished();
        }
    }

    /**
     * Returns false for a malformed URL or a URL without a host.
     */
    private static boolean isNaverHost(String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        // The host is lowercased and split on dots, and it needs at least three labels with the
        // checked name as the second-to-last one. A three-label host passes, but a bare two-label
        // host does not.
        String[] labels = host.toLowerCase(Locale.ROOT).split("\\.");
        return labels.length >= 3 && "naver".equals(labels[labels.length - 2]);
    }
}
