/*
 * Opens the built-in image editor for an image component that was uploaded from this device. If
 * the component's local file still exists, that path goes straight to the editor. Otherwise the
 * original remote image is downloaded through Glide with the login cookie attached, copied into a
 * temp file in the activity cache dir, and the copy's path is handed to the editor through a
 * FileCreatedListener callback. mLoadingFiles holds the URLs whose download is in flight, so
 * repeated edit requests for the same image do not start parallel downloads.
 */
package com.navercorp.android.smarteditor.componentCore;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.attachment.FileInfoParser;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.adder.SEInvalidLinkException;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.imageeditor.ImageEditorStarter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class SEImageEditor {
    private Activity activity = null;
    /**
     * URLs with a download in progress; added just before the Glide request and removed on every
     * success or failure path in the download target.
     */
    private HashSet<String> mLoadingFiles = new HashSet<>();

    public SEImageEditor(Activity activity) {
        this.activity = activity;
    }

    public SEImageEditor edit(View parentView, SEImage image, ActivityResultLauncher<Bundle> launcher) {
        // Blocks further taps on the parent view for one second, so a quick double tap cannot
        // start two editor launches or two downloads.
        parentView.setEnabled(false);
        parentView.postDelayed(() -> parentView.setEnabled(true), 1000);

        try {
            // Only images whose uploaded-local flag is set can be edited; others get an info toast
            // and nothing else happens.
            if (!image.getUploadedLocalField().fieldValue()) {
                SEUtils.showInfoToast(activity, R.string.smarteditor_toast_not_device_image);
                return this;
            }

            // The local copy is used only when the path field is present and the file is still on
            // disk; a deleted local file falls back to downloading the original source.
            if (image.getImageUrlField().hasLocal() && new File(image.getImageUrlField().get_localPathField().fieldValue()).exists()) {
                startImageEditor(image.getImageUrlField().get_localPathField().fieldValue(), launcher);
            } else {
                // The editor starts asynchronously from the download callback, so edit() returns
                // before the editor opens on this path.
                createImageFile(image.getImageUrlField().getOriginalSrc(), (path) -> {
                    startImageEditor(path, launcher);
                });
            }
        } catch (NullPointerException | SEFieldParseException e) {
            SEUtils.showUnknownErrorToast(activity, e);
        } catch (SEInvalidLinkException e) {
            SEUtils.showInfoToast(activity, R.string.smarteditor_toast_edit_image_failed);
        } catch (SELoginCookieExpiredException e) {
            SEUtils.showInfoToast(activity, R.string.se_toast_check_login_account);
        }
        return this;
    }

    private void startImageEditor(String path, ActivityResultLauncher<Bundle> launcher) {
        // The editor API takes a list, so the single path is wrapped in a one-element list.
        ArrayList<String> imagePaths = new ArrayList<>(Arrays.asList(path));
        ImageEditorStarter.startImageEditor(activity, imagePaths, launcher);
    }

    private void createImageFile(String uploadedUrl, FileCreatedListener listener) throws SEInvalidLinkException, SELoginCookieExpiredException {
        // A second request for a URL that is still downloading returns silently without calling
        // the listener; only the first request's callback opens the editor.
        if (mLoadingFiles.contains(uploadedUrl)) {
            return;
        }

        // The link and the cookie are checked before the URL is marked as loading, so a thrown
        // check never leaves a stale entry in mLoadingFiles.
        SEInvalidLinkException.verify(uploadedUrl);

        final String cookie = SEInitializer.getInstance().getConfig().getCookie();
        SELoginCookieExpiredException.verify(cookie);
        mLoadingFiles.add(uploadedUrl);

        // The cookie is sent as a request header so the remote server can serve the original image
        // to the logged-in user.
        final GlideUrl url = new GlideUrl(uploadedUrl, new LazyHeaders.Builder().addHeader("Cookie", cookie).build());
        Glide.with(activity).download(url).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                SEUtils.showInfoToast(activity, R.string.gallerypicker_toast_image_loading_failed_network);
                mLoadingFiles.remove(uploadedUrl);
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                final String path;
                try {
                    // Glide's downloaded file is copied into a temp file named after the URL; if
                    // getTempFile returned null, the copy throws and this catch turns it into the
                    // remote-image-error toast.
                    path = copyFileException(resource, getTempFile(url.toStringUrl())).getPath();
                } catch (Exception e) {
                    SEUtils.showInfoToast(activity, R.string.gallerypicker_toast_remote_image_error);
                    mLoadingFiles.remove(uploadedUrl);
                    return;
                }

                // The listener runs before the URL is released, so the editor launch happens while
                // the URL still counts as loading.
                listener.created(path);
                mLoadingFiles.remove(uploadedUrl);
            }
        });
    }

    private File getTempFile(String fileName) {
        try {
            // The temp file gets the prefix "image" and a suffix derived from the URL, and lives
            // in the activity cache dir; an IOException yields null.
            return File.createTempFile("image", FileInfoParser.makeDecodedFileName(fileName), activity.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    private File copyFileException(File srcFile, File targetFile) throws IOException {
        // Turns copyFile's boolean result into an exception, so callers only need a single catch
        // block.
        if (copyFile(srcFile, targetFile)) {
            return targetFile;
        }
        throw new IOException();
    }

    private boolean copyFile(File srcFile, File targetFile) {
        boolean result = false;
        try {
            // The input stream is closed in finally whether or not the copy succeeded; any
            // IOException, including one from close, makes the result false.
            InputStream in = new FileInputStream(srcFile);
            try {
                result = copyToFile(in, targetFile);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    private boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            // An existing target is deleted first, so the copy never appends to or partly
            // overwrites old content.
            if (destFile.exists()) {
                destFile.delete();
            }

            FileOutputStream out = new FileOutputStream(destFile);
            try {
                // Copies in 4 KB chunks until read signals end of stream with -1.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                // Flush and fsync run even if the copy loop threw; a failed sync is ignored and
                // does not change the result, but a failed close does make the method return
                // false.
                out.flush();
                try {
                    out.getFD().sync();
                } catch (IOException e) {
                }
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static class CanNotEditImageException extends Exception {}

    public interface FileCreatedListener {
        void created(String path);
    }
}
