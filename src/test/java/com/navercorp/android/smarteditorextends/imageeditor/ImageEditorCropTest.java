package com.navercorp.android.smarteditorextends.imageeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The image editor, opened the way the picker opens it: cropping a photo to 1:1 in the crop menu, and
 * handing the picture back through the contract on save, unchanged or as a new cropped picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorCropTest {

    @Test
    public void savedPictureComesBackThroughTheContract() throws Exception {
        SimpleImageEditorResultContract contract = new SimpleImageEditorResultContract();
        ImageEditorActivity activity = open(contract);

        activity.findViewById(R.id.save_image).performClick();
        for (long waited = 0; waited < 5000 && !activity.isFinishing(); waited += 20) {
            settle(20);
        }

        // Nothing was changed, so the picture itself is handed back.
        assertEquals(Collections.singletonList(photo.getPath()),
                contract.parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
    }

    @Test
    public void squareCropIsSavedAsANewPictureAndComesBack() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        SimpleImageEditorResultContract contract = new SimpleImageEditorResultContract();
        ImageEditorActivity activity = open(contract);
        assertEquals(CropRatio.FREE, activity.getPresenter().getFocusedImage().getCropRatio());

        activity.getPresenter().onMenuSelected(MainMenu.CROP);
        idle();
        activity.findViewById(R.id.v_1_1_ratio).performClick();
        idle();
        assertEquals(CropRatio.RATIO_1_1, activity.getPresenter().getFocusedImage().getCropRatio());
        assertTrue(activity.findViewById(R.id.v_1_1_ratio).isSelected());

        // The sub-menu's apply action, as its apply button runs it, keeps the crop on the picture.
        ((SubMenuBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("fr_submenu")).onApply();
        idle();
        assertEquals(CropRatio.RATIO_1_1, activity.getPresenter().getFocusedImage().getCropRatio());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("fr_submenu"));

        activity.findViewById(R.id.save_image).performClick();
        for (long waited = 0; waited < 5000 && !activity.isFinishing(); waited += 20) {
            settle(20);
        }

        // The 400x300 photo cropped to 1:1 is written as a new picture under the given folder.
        List<String> saved = contract.parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals(1, saved.size());
        File picture = new File(saved.get(0));
        assertTrue(picture.getPath().contains("Pictures/edited/"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(picture)) {
            assertEquals(2, in.read(head));
        }
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), bounds);
        assertEquals(300, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
    }

    private File photo;

    /** Opens the editor on one photo the way the picker does, and waits until the photo is shown. */
    private ImageEditorActivity open(SimpleImageEditorResultContract contract) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        photo = new File(app.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Bundle param = contract.makeParam(Collections.singletonList(photo.getPath()), 0,
                "Pictures/edited", null, null, null, null, true, null);
        Intent intent = contract.createIntent(app, param);
        ImageEditorActivity activity = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
        // The picture is decoded off the main thread; the menus stay blocked until it is shown.
        settle(1000);
        return activity;
    }

    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            Thread.sleep(20);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store: a new picture's row gets a file in the app's storage, which DATA names. */
    public static class MediaStoreProvider extends ContentProvider {
        private final Map<Uri, File> files = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(getContext().getExternalFilesDir(null), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            Uri row = ContentUris.withAppendedId(uri, files.size() + 1);
            files.put(row, file);
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {files.get(uri).getPath()});
            return cursor;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        @Override public int delete(Uri uri, String selection, String[] args) { return files.remove(uri) != null ? 1 : 0; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }
}
