/*
 * Writes two solid-colour JPEGs to the cache directory and lists them in DeviceMediaStore.PHOTOS,
 * then registers that store under the media authority. It starts the gallery picker through
 * GalleryPickerHelper from a bare activity with the same chain the editor's image command uses,
 * and builds GalleryPickerActivity from the intent that call started. The test then finds every
 * pick toggle by walking the view tree, taps each one, presses attach, and decodes the picker's
 * result through GalleryPickerHelper.onActivityResult. settle alternates 20 ms sleeps with idling
 * the main looper until its time runs out or the activity is finishing.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.GalleryPickerConfigs;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditorextends.DeviceMediaStore;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.GalleryPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gallery picker, opened the way the editor's image command opens it: two photos picked come back. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerPickTest {
    /**
     * The event bus and the static photo list outlive the test, so both are reset for the next
     * one.
     */
    @After
    public void tearDown() {
        GalleryEventBus.tearDown();
        DeviceMediaStore.PHOTOS.clear();
    }

    @Test
    public void twoPickedPhotosAreReturnedToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            // Named by the list's current size, so the two files are photo0.jpg and photo1.jpg.
            File photo = new File(app.getCacheDir(), "photo" + DeviceMediaStore.PHOTOS.size() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            DeviceMediaStore.PHOTOS.add(photo.getPath());
        }
        // Registered after the list is filled; the store reads PHOTOS on each query.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);

        // As the editor's image command builds it (SEImageVideoPicker.launchGallery, PICK_IMAGE).
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryPickerConfigs configs = GalleryPickerConfigs.getInstance(SEConfigs.getInstance());
        new GalleryPickerHelper(editor, configs)
                .maxWidth(SEConfigs.getInstance().getImageMaxWidthDefault())
                .maxAttachesUploadSize(GalleryPickerDefaultConfigs.getInstance().getMaxAttachesUploadSize())
                .availableSize(GalleryPickerDefaultConfigs.getInstance().getAvailableFileSize(), "over")
                .photo().lazyResize().withImageEditor()
                .startActivityForResult(editor, 50001);
        // The intent the helper started from the editor, carrying the configuration set above.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;

        ActivityController<GalleryPickerActivity> controller =
                Robolectric.buildActivity(GalleryPickerActivity.class, started).setup().visible();
        GalleryPickerActivity picker = controller.get();
        // Lets the grid load its photos before its views are searched.
        settle(picker, 1000);

        List<View> toggles = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), R.id.gp_picker_toggle_area, toggles);
        // One toggle per listed photo; two photos must give exactly two.
        assertEquals(2, toggles.size());
        for (View toggle : toggles) {
            toggle.performClick();
        }
        picker.findViewById(R.id.gp_menu_attach).performClick();
        // Waits up to 2 s, stopping as soon as the picker finishes with its result.
        settle(picker, 2000);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        GalleryPickerHelper.PickResult result =
                GalleryPickerHelper.onActivityResult(Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertNotNull(result.galleryItems);
        List<String> paths = new ArrayList<>();
        for (GalleryItem item : result.galleryItems) {
            paths.add(item.getPath());
        }
        assertEquals(2, paths.size());
        // Compared as sets, so the order of the returned items does not matter.
        assertEquals(new java.util.HashSet<>(DeviceMediaStore.PHOTOS), new java.util.HashSet<>(paths));
    }

    /**
     * Depth-first search that includes the starting view itself, appending matches in tree order.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static void settle(Activity activity, long millis) throws InterruptedException {
        // A 1000 ms limit allows at most 50 steps of 20 ms; the loop ends early once the activity
        // is finishing, so the result can be read right away.
        for (long waited = 0; waited < millis && !activity.isFinishing(); waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
