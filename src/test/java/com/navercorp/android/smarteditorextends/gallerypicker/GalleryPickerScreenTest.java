/*
 * Tests of the gallery picker that share a setUp. It writes two JPEGs listed in
 * DeviceMediaStore.PHOTOS, registers that store under the media authority, grants the camera
 * permission, and opens a picker with the default size limit. The camera tests tap the camera
 * cell, get past the permission activity, and write a picture to the capture's output URI. The
 * preview, size-limit and video tests work on the grid's cells, and the size-limit and video tests
 * each open a picker of their own. The grid-count test replaces the media provider with one backed
 * by an in-memory SQLite database. tearDown clears the static state that outlives each test.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.permissionlib.RuntimePermissionActivity;
import com.navercorp.android.smarteditor.GalleryPickerConfigs;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditorextends.DeviceMediaStore;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.GalleryPickerActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.preview.PreviewPagerActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.listLoader.GalleryListLoader;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The gallery picker's camera, preview and size limit, on the picker the editor's image command opens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened by setUp and used by the camera and preview tests; the other tests open their own
     * pickers.
     */
    private GalleryPickerActivity picker;

    @Before
    public void setUp() throws Exception {
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            // Named by the list's current size, so the files are photo0.jpg and photo1.jpg.
            File photo = new File(app.getCacheDir(), "photo" + DeviceMediaStore.PHOTOS.size() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                picture(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            DeviceMediaStore.PHOTOS.add(photo.getPath());
        }
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // The permission activity the picker starts finds the camera permission already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        picker = openPicker(GalleryPickerDefaultConfigs.getInstance().getAvailableFileSize());
    }

    /** The picker as the editor's image command opens it (SEImageVideoPicker.launchGallery, PICK_IMAGE). */
    private static GalleryPickerActivity openPicker(long availableSize) throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // The same builder chain the editor uses, with only the available size varied by the
        // caller.
        new GalleryPickerHelper(editor, GalleryPickerConfigs.getInstance(SEConfigs.getInstance()))
                .maxWidth(SEConfigs.getInstance().getImageMaxWidthDefault())
                .maxAttachesUploadSize(GalleryPickerDefaultConfigs.getInstance().getMaxAttachesUploadSize())
                .availableSize(availableSize, "over")
                .photo().lazyResize().withImageEditor()
                .startActivityForResult(editor, 50001);
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, started).setup().visible().get();
        // Gives the grid time to load before callers search its views.
        settle(picker, 1000);
        return picker;
    }

    @After
    public void tearDown() throws Exception {
        GalleryEventBus.tearDown();
        // VIDEOS is not cleared here; each video test clears it at its own end.
        DeviceMediaStore.PHOTOS.clear();
        // FileProvider keeps the storage roots it read first, and each test has storage of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is opened by reflection and read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void photoTakenWithTheCameraIsReturnedToTheEditor() throws Exception {
        // With the default storage, the camera's output URI is under the media store authority.
        assertEquals(MediaStore.AUTHORITY, takePhoto().getAuthority());
    }

    @Test
    public void onStorageThatKeepsFilePathsTheCameraWritesThroughTheAppsFileProvider() throws Exception {
        // Legacy external storage makes the picker hand the camera a URI from the app's
        // FileProvider, whose authority is the package name plus ".provider".
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        assertEquals(app.getPackageName() + ".provider", takePhoto().getAuthority());
    }

    /** Takes a photo from the picker's camera cell, and checks it comes back to the editor; gives the camera's output URI. */
    private Uri takePhoto() throws Exception {
        List<View> cameraIcons = new ArrayList<>();
        // The camera icon itself is not the click target; its parent cell is.
        collect(picker.getWindow().getDecorView(), R.id.camera_icon, cameraIcons);
        ((View) cameraIcons.get(0).getParent()).performClick();
        // The picker asks for the camera permission first (granted here).
        Robolectric.buildActivity(RuntimePermissionActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Once permission is settled, the capture is started for a result.
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the photo where the picker asked, and answers.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            picture(Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture intent is passed so the result is matched to the request code the picker
        // used.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent());
        settle(picker, 500);

        // The picker must finish on its own after the capture, with no tap on attach.
        assertTrue(picker.isFinishing());
        GalleryPickerHelper.PickResult result =
                GalleryPickerHelper.onActivityResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, result.galleryItems.size());
        String taken = result.galleryItems.get(0).getPath();
        assertTrue(taken.endsWith(".jpg"));
        // A non-empty .jpg at the returned path shows that the green picture written above reached
        // the file the editor receives.
        assertTrue(new File(taken).length() > 0);
        return output;
    }

    @Test
    public void photoPickedInThePreviewIsReturnedToTheEditor() throws Exception {
        List<View> toggles = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), R.id.gp_picker_toggle_area, toggles);
        // A tap on the second photo's cell, away from its pick toggle, opens the preview on it.
        View cell = toggles.get(1);
        while (cell.getTag(R.id.gp_grid_position) == null) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // The preview is started with a plain start, not for a result.
        Intent previewIntent = shadowOf(picker).getNextStartedActivity();
        PreviewPagerActivity preview = Robolectric.buildActivity(PreviewPagerActivity.class, previewIntent)
                .setup().visible().get();
        settle(preview, 300);
        View pick = preview.findViewById(R.id.imageview_gallery_picker_pick);
        assertFalse(pick.isSelected());
        // The pick made in the preview must reach the picker's selection, which the attach below
        // checks.
        touch(pick);
        assertTrue(pick.isSelected());
        touch(preview.findViewById(R.id.imageview_gallery_picker_back_to_list));
        // Nothing is passed back from the preview by hand, so the attach sees the pick only if the
        // preview shares it with the picker directly.
        assertTrue(preview.isFinishing());

        picker.findViewById(R.id.gp_menu_attach).performClick();
        settle(picker, 1000);
        GalleryPickerHelper.PickResult result =
                GalleryPickerHelper.onActivityResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull(result.galleryItems);
        List<String> paths = new ArrayList<>();
        for (GalleryItem item : result.galleryItems) {
            paths.add(item.getPath());
        }
        // Exactly one item is returned, and it is the photo the preview opened on.
        assertEquals(Collections.singletonList(previewedPath(previewIntent)), paths);
    }

    @Test
    public void photoOverTheSizeLimitIsRefusedWithTheLimitShown() throws Exception {
        // A second picker with a limit of 100 in place of the default; setUp's picker stays open
        // and unused.
        GalleryPickerActivity small = openPicker(100);
        List<View> toggles = new ArrayList<>();
        collect(small.getWindow().getDecorView(), R.id.gp_picker_toggle_area, toggles);
        toggles.get(0).performClick();
        small.findViewById(R.id.gp_menu_attach).performClick();
        settle(small, 500);

        // Still open after attach, so the pick was refused rather than returned.
        assertFalse(small.isFinishing());
        assertEquals(small.getString(R.string.gallerypicker_toast_image_over_size, 0), ShadowToast.getTextOfLatestToast());
    }

    /** A long press on a video cell opens its format dialog; 360 chosen there goes back to the editor with the video. */
    @Test
    public void videoLongPressedIsAttachedInTheFormatChosenInItsDialog() throws Exception {
        File video = new File(app.getCacheDir(), "waves.mp4");
        GalleryPickerActivity videos = openPickerWithVideo(video);
        List<View> cells = new ArrayList<>();
        // Only video cells hold this view, and the one video gives the single match.
        collect(videos.getWindow().getDecorView(), R.id.relative_layout_video_info, cells);
        View cell = cells.get(0);
        while (cell.getTag(R.id.gp_grid_position) == null) {
            cell = (View) cell.getParent();
        }
        // performLongClick returns true only when a long-click handler consumed it.
        assertTrue(cell.performLongClick());
        settle(videos, 300);
        // The format dialog is a fragment added under the tag "tag".
        View dialog = videos.getSupportFragmentManager().findFragmentByTag("tag").getView();
        View format360 = dialog.findViewById(R.id.format_360);
        format360.performClick();
        // A height above zero shows the button was laid out, not only marked selected.
        assertTrue(format360.isSelected() && format360.getHeight() > 0);
        dialog.findViewById(R.id.confirm).performClick();
        videos.findViewById(R.id.gp_menu_attach).performClick();
        settle(videos, 1000);
        GalleryItem picked = GalleryPickerHelper.onActivityResult(shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent()).galleryItems.get(0);
        assertEquals(video.getPath(), picked.getPath());
        assertEquals(1, picked.getGenerationFormat());
        // Cleared only when every assertion above passes.
        DeviceMediaStore.VIDEOS.clear();
    }

    /** A tap on a video's play icon, with no player app on the device, leaves the picker as it was. */
    @Test
    public void videoPlayIconWithNoPlayerInstalledKeepsThePickerOpen() throws Exception {
        File video = new File(app.getCacheDir(), "waves.mp4");
        GalleryPickerActivity videos = openPickerWithVideo(video);
        // With this set, startActivity throws ActivityNotFoundException for an intent no installed
        // activity resolves, such as the play intent here.
        shadowOf(app).checkActivities(true);
        List<View> playIcons = new ArrayList<>();
        collect(videos.getWindow().getDecorView(), R.id.relative_layout_video_icon, playIcons);
        playIcons.get(0).performClick();
        // The picker must survive the failed start and stay open.
        assertFalse(videos.isFinishing());
        DeviceMediaStore.VIDEOS.clear();
    }

    /**
     * A folder holding a photo, a video, a GIF and a document: the photo and video grid pages through
     * as many cells as its pages hold, not through every file of the folder.
     */
    @Test
    public void photoAndVideoGridCountsOnlyTheCellsItsPagesHold() {
        // The device's store keeps every file in one table, and the image and video tables are its rows of that type.
        SQLiteDatabase files = SQLiteDatabase.create(null);
        files.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER, mime_type TEXT,"
                + " bucket_id TEXT, datetaken INTEGER, duration INTEGER)");
        // The GIF has media_type 1, so it appears in the images view too; the PDF, with type 0, is
        // only in files.
        files.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1");
        files.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3");
        files.execSQL("INSERT INTO files (_data, media_type, mime_type, bucket_id, datetaken, duration) VALUES"
                + " ('/sdcard/DCIM/sea.jpg', 1, 'image/jpeg', '7', 4, NULL),"
                + " ('/sdcard/DCIM/waves.mp4', 3, 'video/mp4', '7', 3, 5000),"
                + " ('/sdcard/DCIM/gull.gif', 1, 'image/gif', '7', 2, NULL),"
                + " ('/sdcard/DCIM/ticket.pdf', 0, 'application/pdf', '7', 1, NULL)");
        // Replaces DeviceMediaStore, registered in setUp, for this authority.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The table is chosen by path segment, and the loader's selection and order go
                // straight to SQLite, so they may name only columns of the files table.
                String table = uri.getPath().contains("/images/") ? "images" : uri.getPath().contains("/video/") ? "video" : "files";
                return files.query(table, projection, selection, args, null, null, order);
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });

        GalleryListLoader loader = GalleryListLoader.createListLoader(10);
        // Bucket "7" matches all four rows, so the folder holds four files.
        int cells = loader.findThumbnailList(app, "7", 1).size();
        // The total must equal the cells listed; if the grid lists three of the four files, a
        // total of 4 from the whole folder fails this check.
        assertEquals(cells, loader.getTotalCount(app, "7"));
    }

    /** The photo the preview opened on: the cell's position, less the camera cell ahead of the photos. */
    /** Opens the photo and video picker as the editor does, with this one video on the device. */
    private static GalleryPickerActivity openPickerWithVideo(File video) throws Exception {
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 2048 zero bytes give the file a non-zero length; the content is not a video stream.
            out.write(new byte[2048]);
        }
        // Listed in VIDEOS so the store returns it among the media on file URIs.
        DeviceMediaStore.VIDEOS.add(video.getPath());
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        new GalleryPickerHelper(editor, GalleryPickerConfigs.getInstance(SEConfigs.getInstance()))
                .photo().video().startActivityForResult(editor, 50004);
        GalleryPickerActivity videos = Robolectric.buildActivity(GalleryPickerActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().visible().get();
        settle(videos, 1000);
        return videos;
    }

    private static String previewedPath(Intent previewIntent) {
        // The second photo's cell has grid position 2, which gives PHOTOS.get(1).
        return DeviceMediaStore.PHOTOS.get(previewIntent.getIntExtra("com.navercorp.android.ugceditor.gallery.grid.position", 0) - 1);
    }

    /** A finger on the middle of the view, through its window: whatever lies on top there takes the tap. */
    private static void touch(View view) {
        int[] at = new int[2];
        // Window coordinates of the view's corner; adding half its width and height gives its
        // centre.
        view.getLocationInWindow(at);
        // One down time is shared by both events, forming a single tap.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // Runs the work the tap posted before callers read the view's state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap picture(int color) {
        // A 300 by 200 bitmap filled with one colour, so each photo's content is easy to tell
        // apart.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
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
        // Sleeps and idles in 20 ms steps up to the limit, ending early once the activity is
        // finishing.
        for (long waited = 0; waited < millis && !activity.isFinishing(); waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
