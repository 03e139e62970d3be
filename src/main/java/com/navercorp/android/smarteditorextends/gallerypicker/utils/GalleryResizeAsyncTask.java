/*
 * Runs in three steps. On the UI thread, onPreExecute shows the progress dialog. On a background
 * thread, doInBackground walks lists in order and fills completeList. Then onPostExecute or
 * onCancelled closes the dialog. A resized copy is a new JPEG item that keeps the source's id,
 * generation format and view type. completeList is written on the background thread, so read it
 * only after the task has finished.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.dialogs.ResizeProgressDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Resizes the picked images that are wider than the size type's width into the temporary folder
 * given to execute, showing the resize progress dialog. Other items (videos, narrow images, a
 * width of 0) are passed on unchanged. completeList holds the results in pick order.
 * doInBackground returns 0 when every item went through, 1 when some image could not be resized
 * and is passed on as it was, 2 when the task was cancelled.
 */
public class GalleryResizeAsyncTask extends AsyncTask<String, Integer, Integer> {
    private static final String TAG_DIALOG = "GalleryResizeProgress";
    private static final int JPEG_QUALITY = 90;

    public static final int MODE_GALLERY = 0;
    public static final int MODE_CAMERA = 1;

    protected final FragmentActivity activity;
    protected final int mode;
    protected ArrayList<GalleryItem> lists;
    protected ArrayList<GalleryItem> completeList = new ArrayList<>();
    /**
     * Target width in pixels; 0 or less turns off both the dialog and all resizing.
     */
    protected final int sizeTypeWidth;
    private ResizeProgressDialogFragment progressDialog;

    public GalleryResizeAsyncTask(FragmentActivity activity, int mode, ArrayList<GalleryItem> items, int sizeTypeWidth) {
        this.activity = activity;
        this.mode = mode;
        // A null list acts as empty: the task returns 0 with an empty completeList.
        this.lists = items != null ? items : new ArrayList<>();
        this.sizeTypeWidth = sizeTypeWidth;
    }

    @Override
    protected void onPreExecute() {
        if (activity == null || activity.isFinishing() || sizeTypeWidth <= 0) {
            return;
        }
        progressDialog = new ResizeProgressDialogFragment();
        // Cancellation is checked only between items, so the item in progress ends first, and
        // onCancelled then runs in place of onPostExecute.
        progressDialog.setOnCancelButtonClickListener(v -> cancel(true));
        progressDialog.showValid(activity.getSupportFragmentManager(), TAG_DIALOG);
    }

    @Override
    protected Integer doInBackground(String... tempDir) {
        // Only the first argument is used. Without it no image is resized and the result stays 0.
        String dir = tempDir != null && tempDir.length > 0 ? tempDir[0] : null;
        int result = 0;
        int done = 0;
        for (GalleryItem item : lists) {
            // Returning early leaves completeList holding only the items handled so far.
            if (isCancelled()) {
                return 2;
            }
            GalleryItem out = item;
            if (needsResize(item) && dir != null) {
                GalleryItem resized = resize(item, dir);
                if (resized != null) {
                    out = resized;
                } else {
                    // Once set, 1 stays even if later items resize fine; the unresized original
                    // keeps its place.
                    result = 1;
                }
            }
            completeList.add(out);
            // Counts the items handled, resized or not: three items give 1, 2 and 3.
            publishProgress(++done);
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // An update that comes before the dialog has created its view is dropped.
        if (progressDialog != null && progressDialog.getView() != null) {
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        dismissDialog();
    }

    @Override
    protected void onCancelled(Integer result) {
        dismissDialog();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isAdded()) {
            // Allowing state loss lets the dialog close even after the activity has saved its
            // state.
            progressDialog.dismissAllowingStateLoss();
        }
        progressDialog = null;
    }

    private boolean needsResize(GalleryItem item) {
        if (sizeTypeWidth <= 0 || item.getPath() == null) return false;
        String mime = item.getMimeType();
        if (mime == null || !mime.startsWith("image") || mime.contains("gif")) return false;
        // Only strictly wider images are resized: width 1200 against 1080 is, 1080 against 1080
        // isn't.
        return GalleryPickerImageUtils.readThumbnailSize(item.getPath()).width() > sizeTypeWidth;
    }

    private GalleryItem resize(GalleryItem item, String dir) {
        File folder = new File(dir);
        // A folder that can't be created makes this item fail, so the original is passed on and
        // the result becomes 1.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = GalleryPickerImageUtils.resizeFitBitmap(new File(item.getPath()), sizeTypeWidth, new GalleryPickerImageEditOptions());
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        String name = new File(item.getPath()).getName();
        int dot = name.lastIndexOf('.');
        // Example: IMG_01.png at width 1080 becomes IMG_01_1080_<millis>.jpg, and the time keeps
        // repeated resizes of one file apart. A name whose only dot comes first is kept whole.
        File target = new File(folder, (dot > 0 ? name.substring(0, dot) : name) + "_" + sizeTypeWidth + "_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        } catch (IOException e) {
            return null;
        } finally {
            // Runs whether or not writing failed, so the bitmap goes to recycleImage on every path
            // after decoding.
            GalleryPickerImageUtils.recycleImage(bitmap);
        }
        // The new item always says image/jpeg because the file is always written as JPEG.
        GalleryItem resized = new GalleryItem(target.getAbsolutePath(), "image/jpeg");
        resized.setId(item.getId());
        resized.setGenerationFormat(item.getGenerationFormat());
        resized.setViewType(item.getViewType());
        return resized;
    }
}
