/*
 * Drives the GIF maker and GIF picker under Robolectric. The maker tests open it through its
 * static helpers from a plain host activity, take the intent the helper started, and build the
 * maker from that intent so it gets the same extras. The settle helper then pumps the main looper
 * until the activity finishes or a time budget runs out. The cases cover encoding picked photos to
 * a GIF file, the camera screen's layout and buttons, the picker's media list, and squaring a
 * frame.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.DeviceMediaStore;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter.GalleryAdapter;
import com.nhn.android.post.ReadingFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The GIF maker, opened the way the GIF picker opens it: on three photos, encoding them to a file, and on the camera. */
@RunWith(RobolectricTestRunner.class)
public class GifFromPhotosTest {

    @Test
    public void photosAreEncodedToAGifWhosePathComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> photos = new ArrayList<>();
        // Three solid red, green and blue 300x200 JPEGs give the maker distinct frames; the names
        // photo0 to photo2 come from the list size before each add.
        for (int color : new int[] {Color.RED, Color.GREEN, Color.BLUE}) {
            File photo = new File(app.getCacheDir(), "photo" + photos.size() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo.getPath());
        }
        // A device has its camera folder; the maker adds its own folder under it.
        new File(SEGifHelper.DCIM).mkdirs();

        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        SEGifCreateActivity.showGifEditActivityForPhotos(picker, photos);
        // The helper starts the maker for a result from the host activity, and the shadow hands
        // back that intent.
        Intent started = shadowOf(picker).getNextStartedActivityForResult().intent;
        SEGifCreateActivity maker = Robolectric.buildActivity(SEGifCreateActivity.class, started)
                .setup().visible().get();
        // Gives the maker time to load its photos before OK is pressed.
        settle(maker, 500);

        maker.findViewById(R.id.se_btn_gif_edit_ok).performClick();
        // Encoding may take a while, so up to 5 seconds are allowed; settle returns early once the
        // maker is finishing.
        settle(maker, 5000);

        assertTrue(maker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        File gif = new File(shadowOf(maker).getResultIntent().getStringExtra("gp_gif_path"));
        // The result path arrives under "gp_gif_path" and the file must sit directly in
        // SE_DIRECTORY.
        assertEquals(new File(SEGifHelper.SE_DIRECTORY), gif.getParentFile());
        byte[] header = new byte[6];
        try (FileInputStream in = new FileInputStream(gif)) {
            assertEquals(6, in.read(header));
        }
        // The first six bytes must be the standard GIF89a signature, which shows a real GIF was
        // written and not just a path returned.
        assertArrayEquals("GIF89a".getBytes("US-ASCII"), header);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void cameraRecorderShowsItsControlsAroundTheFourByThreePreview() throws Exception {
        // Granting the camera permission up front lets the permission screen report a grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        SEGifCreateActivity.showGifEditActivityForCamera(picker);
        // The permission screen comes first and reports the grant back to the picker.
        Intent permission = shadowOf(picker).getNextStartedActivity();
        // The permission screen's class is resolved by name from the started intent and launched
        // with that same intent.
        Robolectric.buildActivity(Class.forName(permission.getComponent().getClassName()).asSubclass(Activity.class), permission).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(picker).getNextStartedActivityForResult().intent;
        SEGifCreateActivity maker = Robolectric.buildActivity(SEGifCreateActivity.class, started).setup().visible().get();
        settle(maker, 200);

        View preview = maker.findViewById(R.id.se_gif_recording_preview_container);
        // The preview must be exactly 4:3 tall, for example 600 px wide gives 600 * 4 / 3 = 800 px
        // high.
        assertEquals(preview.getWidth() * 4 / 3, preview.getHeight());
        // The shutter must start at or below the preview's bottom edge, so the controls sit
        // outside the preview.
        assertTrue(maker.findViewById(R.id.se_gif_btn_record_shutter).getTop() >= preview.getBottom());
        ReadingFixture.tap(maker.findViewById(R.id.se_btn_gif_ratio));
        ReadingFixture.tap(maker.findViewById(R.id.se_gif_btn_recording_flash));
        // Ratio and flash are tapped while on the first camera, then the switch moves to the front
        // camera.
        ReadingFixture.tap(maker.findViewById(R.id.se_btn_gif_switch));
        // The front camera has no flash.
        assertEquals(View.INVISIBLE, maker.findViewById(R.id.se_gif_btn_recording_flash).getVisibility());
        // The back button must close the maker.
        ReadingFixture.tap(maker.findViewById(R.id.se_gif_btn_recording_back));
        assertTrue(maker.isFinishing());
    }

    /** The GIF picker opens on all the device's media, its videos listed on the first page with the photos. */
    @Test
    public void gifPickerListsTheDevicesVideosOnItsFirstPage() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "waves.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file only needs to exist with some length; its path is what the media store
            // reports.
            out.write(new byte[2048]);
        }
        // The path goes into the static VIDEOS list before the provider is registered under
        // MediaStore.AUTHORITY, so the picker's media queries reach it.
        DeviceMediaStore.VIDEOS.add(video.getPath());
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        try {
            GifPickerActivity picker = Robolectric.buildActivity(GifPickerActivity.class).setup().visible().get();
            settle(picker, 1000);
            List<String> listed = new ArrayList<>();
            // Items are read straight from the adapter behind gallery_view, which holds what the
            // first page lists.
            for (GalleryItem item : ((GalleryAdapter) ((RecyclerView) picker.findViewById(R.id.gallery_view)).getAdapter()).getItems()) {
                listed.add(item.getPath());
            }
            assertTrue(listed.contains(video.getPath()));
        } finally {
            // Clearing the static list in finally keeps the video out of later tests even when an
            // assertion fails.
            DeviceMediaStore.VIDEOS.clear();
        }
    }

    /** A camera frame that is already square comes back from squaring still drawable. */
    @Test
    public void squareFrameSquaredForTheGifStaysDrawable() {
        // copy with false gives an immutable bitmap; squaring an already square one must not hand
        // back a recycled bitmap.
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(SEGifHelper.makeSquareSizeBitmap(frame, true).isRecycled());
    }

    /**
     * Sleeps 20 ms, then runs everything queued on the main looper, and repeats, so work posted
     * from other threads gets run; a 500 ms budget means at most 25 rounds, and it stops early
     * once the activity is finishing.
     */
    private static void settle(Activity activity, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !activity.isFinishing(); waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
