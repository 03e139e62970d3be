package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Scales the picked images that are wider than the given width into the folder passed to
 * execute; videos, narrow images and every item when the width is 0 keep their own file.
 * completeList holds the items to use, in pick order. doInBackground returns 0 when every item
 * went through, 1 when some image could not be resized and is passed on as it was, 2 when there
 * was nothing to do.
 */
public class GalleryResizeAsyncTask extends AsyncTask<String, Integer, Integer> {
    private static final int JPEG_QUALITY = 90;

    protected final FragmentActivity activity;
    protected final int mode;
    protected ArrayList<GalleryItem> lists;
    protected ArrayList<GalleryItem> completeList = new ArrayList<>();
    protected final int sizeTypeWidth;

    public GalleryResizeAsyncTask(FragmentActivity activity, int mode, ArrayList<GalleryItem> items, int sizeTypeWidth) {
        this.activity = activity;
        this.mode = mode;
        this.lists = items != null ? items : new ArrayList<>();
        this.sizeTypeWidth = sizeTypeWidth;
    }

    @Override
    protected Integer doInBackground(String... tempPaths) {
        if (lists.isEmpty()) {
            return 2;
        }
        String tempPath = tempPaths.length > 0 ? tempPaths[0] : null;
        int failCount = 0;
        for (GalleryItem item : lists) {
            if (sizeTypeWidth <= 0 || tempPath == null || !GalleryItem.MIME_TYPE_IMAGE.equals(item.getMimeType())) {
                completeList.add(item);
                continue;
            }
            RectF size = GalleryPickerImageUtils.readThumbnailSize(item.getPath());
            if (size.width() <= sizeTypeWidth) {
                completeList.add(item);
                continue;
            }
            String resized = resize(item.getPath(), size, tempPath);
            if (resized == null) {
                failCount++;
            } else {
                item.setPath(resized);
            }
            completeList.add(item);
        }
        return failCount == 0 ? 0 : 1;
    }

    private String resize(String path, RectF size, String tempPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Math.max(1, (int) (size.width() / sizeTypeWidth));
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, sizeTypeWidth, Math.max(1, (int) (sizeTypeWidth * size.height() / size.width())), true);
            Bitmap rotated = GalleryPickerImageUtils.rotate(scaled, GalleryPickerExifUtils.getExifOrientation(path));
            if (rotated == null) {
                rotated = scaled;
            }
            new File(tempPath).mkdirs();
            String destination = new File(tempPath, System.currentTimeMillis() + "_" + new File(path).getName()).getAbsolutePath();
            boolean saved = GalleryPickerDataManagerUtils.saveJpegDataToFile(destination, rotated, JPEG_QUALITY);
            GalleryPickerImageUtils.recycleImage(rotated);
            return saved ? destination : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
