/*
 * Runs the collage editor from launch to save. The test installs host picker settings that point
 * taken pictures at a folder, writes three photos, and builds the editor from an intent carrying
 * them. It then hands each CNGridView its drawing surface by calling the fake holder's callbacks,
 * presses save, and checks the result path and that the file decodes as a JPEG with a size.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The collage editor, opened on three picked photos the way the picker opens it, saving one picture. */
@RunWith(RobolectricTestRunner.class)
public class CollageSaveTest {

    @After
    public void tearDown() {
        // The configs are static, so the override is reset after the test to keep it from reaching
        // other tests.
        GalleryPickerDefaultConfigs.init(null);
    }

    @Test
    public void threePhotosAreSavedAsOneCollagePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's picker settings; the collage is written where taken pictures go.
        final File pictures = new File(app.getExternalFilesDir(null), "DCIM/NaverPost");
        // The assertions rely only on the taken-picture location; the other overrides return fixed
        // values.
        GalleryPickerDefaultConfigs.init(new GalleryPickerDefaultConfigs() {
            @Override public String getCookie() { return ""; }
            @Override public String getUserId() { return "user"; }
            @Override protected void onSendNclicks(String nclicks) { }
            @Override public String getTakenPictureLocation() { return pictures.getPath(); }
        });
        // Storage as on a device that keeps file paths (no MediaStore provider here).
        ShadowEnvironment.setIsExternalStorageLegacy(true);

        ArrayList<CollagePictureInfoVO> requestImages = new ArrayList<>();
        for (int color : new int[] {Color.RED, Color.GREEN, Color.BLUE}) {
            File photo = new File(app.getCacheDir(), "photo" + requestImages.size() + ".jpg");
            // Solid red, green and blue 400x300 JPEGs give the collage three distinct pictures.
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            requestImages.add(new CollagePictureInfoVO(app, photo.getPath()));
        }
        Intent intent = new Intent(app, CollageEditorActivity.class);
        // The whole list goes in as one extra, the way the picker passes the picked photos.
        intent.putExtra("com.navercorp.android.ugceditor.collage.requestImages", requestImages);
        intent.putExtra("com.navercorp.android.ugceditor.write.postImageSizeTypeIndex", 740);

        CollageEditorActivity collage = Robolectric.buildActivity(CollageEditorActivity.class, intent)
                .setup().visible().get();
        // Lets the editor inflate and lay out before the surfaces are handed over.
        settle(collage, 500);
        // The system hands the collage view its drawing surface.
        for (CNGridView grid : gridViews(collage.getWindow().getDecorView(), new ArrayList<CNGridView>())) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(grid).getFakeSurfaceHolder();
            // The callback list is copied before the loop, so a callback that adds or removes
            // callbacks cannot disturb the iteration; each gets surfaceCreated first, then
            // surfaceChanged with the view's laid-out size.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, grid.getWidth(), grid.getHeight());
            }
        }
        // Gives the collage time to draw its pictures before save is pressed.
        settle(collage, 1000);
        collage.findViewById(R.id.btn_collage_save).performClick();
        // Saving may take a while, so up to 5 seconds are allowed; settle returns early once the
        // editor is finishing.
        settle(collage, 5000);

        assertTrue(collage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(collage).getResultCode());
        String saved = shadowOf(collage).getResultIntent()
                .getStringExtra("com.navercorp.android.ugceditor.collage.destImagePaths");
        // The saved path comes back under the destImagePaths extra, and its parent must be the
        // configured pictures folder.
        assertEquals(pictures, new File(saved).getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        // FF D8 is the JPEG start-of-image marker, so the file is a JPEG and not just some file of
        // the right name.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds-only decoding reads the image size without loading pixels; a positive width and
        // height show the header is valid.
        BitmapFactory.decodeFile(saved, bounds);
        assertTrue(bounds.outWidth > 0 && bounds.outHeight > 0);
    }

    /**
     * Walks the view tree depth first and adds every CNGridView found to the list passed in,
     * returning that same list so the caller can loop over it directly.
     */
    private static ArrayList<CNGridView> gridViews(View view, ArrayList<CNGridView> found) {
        if (view instanceof CNGridView) found.add((CNGridView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                gridViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Sleeps 20 ms, then runs everything queued on the main looper, and repeats until the time
     * budget is spent or the activity is finishing; 5000 ms allows up to 250 rounds.
     */
    private static void settle(Activity activity, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !activity.isFinishing(); waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
