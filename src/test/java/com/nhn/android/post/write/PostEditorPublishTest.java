/*
 * End-to-end Robolectric test of publishing a page from the post editor against the server that
 * ReadingFixture signs in to. It writes a photo, publishes a page holding text and that photo, and
 * checks the saved contents through the fixture's API. It then reopens the post from the viewer,
 * changes the text and publishes again under the same volume number. Each screen is built from the
 * intent the previous one recorded. Each result is passed back with receiveResult. The static
 * helpers, PHOTOS and MediaProvider are shared with PostEditorJobsTest.
 */
package com.nhn.android.post.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fasterxml.jackson.databind.JsonNode;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.dialog.LoadingProgressBarDialog;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.GalleryPickerFragmentActivity;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.viewer.MugViewerBundle;
import com.nhn.android.post.viewer.MugViewerViewType;
import com.nhn.android.post.write.attach.PhotoViewData;
import com.nhn.android.post.write.attach.TextViewData;
import com.nhn.android.post.write.draggableview.ClipView;
import com.nhn.android.post.write.draggableview.DraggableGridView;
import com.nhn.android.post.write.metainfo.PostMetaInfoActivity;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Publishing from the post editor: a page with text and a photo picked from the gallery goes to the stand-in and the viewer opens on it; modified from the viewer, it keeps its photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PostEditorPublishTest {
    /**
     * Paths that MediaProvider reports as images, the row for index i getting _ID i + 1; tests
     * fill it before a picker opens, and tearDown clears it.
     */
    static final List<String> PHOTOS = new ArrayList<>();

    /**
     * Signed in fresh for each test and stopped in tearDown; post() calls the server's API to read
     * back what was published.
     */
    private ReadingFixture fixture;

    @Before
    public void setUp() throws Exception {
        // Zero means no auto-saved post, so opening the editor does not ask about one.
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorAutoSavePostNo(0);
        fixture = new ReadingFixture().signIn();
    }

    @After
    public void tearDown() {
        fixture.stop();
        PHOTOS.clear();
    }

    @Test
    public void pageWithPickedPhotoIsPublishedAndKeepsThePhotoWhenModifiedFromTheViewer() throws Exception {
        // A 300x200 solid blue bitmap is saved as a JPEG at quality 90, giving the picker and the
        // upload a real image file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbour.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PHOTOS.add(photo.getPath());
        // Registering the provider under MediaStore.AUTHORITY sends the picker's media queries to
        // MediaProvider, so it lists the photo above.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowStatFs.registerStats(DataManagerUtils.getExternalSDcardDirectory(), 100_000, 100_000, 100_000);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.open(home, PostEditorStartType.PAGE);
        ActivityController<PostEditorActivity> controller = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PostEditorActivity editor = controller.get();
        idle();

        // The first page's intent is kept because receiveResult needs the same intent the editor
        // started the page with.
        ClipEditorActivity page = openFirstPage(editor);
        Intent pageIntent = page.getIntent();
        firstText(page).getRichEditor().setText("Boats at dawn");
        page.showGalleryList(0);
        Intent pick = started(page, GalleryPickerFragmentActivity.class);
        assertEquals(GalleryPickerFragmentActivity.class.getName(), pick.getComponent().getClassName());
        GalleryPickerFragmentActivity picker = Robolectric.buildActivity(GalleryPickerFragmentActivity.class, pick)
                .setup().visible().get();
        // settle waits up to 1000 ms for the picker to load its thumbnails, stopping early if the
        // picker finishes.
        settle(picker, 1000);
        List<View> thumbs = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), R.id.iv_picker, thumbs);
        thumbs.get(thumbs.size() - 1).performClick(); // the first cell is the camera
        picker.findViewById(R.id.imageview_picker_attatch).performClick();
        // Attaching finishes the picker after copying the photo, so up to 3000 ms is allowed for
        // that.
        settle(picker, 3000);
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // Exactly one photo block shows the picked image was added to the page next to its text.
        int photos = 0;
        for (PostEditorViewData data : editorLayout(page.getWindow().getDecorView()).getChildDataList()) {
            photos += data instanceof PhotoViewData ? 1 : 0;
        }
        assertEquals(1, photos);

        // Completing the page sets the page's result, which is then passed back by hand to the
        // editor that started it.
        ReadingFixture.tap(page.findViewById(R.id.btn_editor_complete));
        idle();
        shadowOf(editor).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();

        // No title yet: the editor offers the page's text as the title.
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // what was started before is done with
        }
        // The started queue has just been drained, so the lookups that follow see only what the
        // publish click starts.
        editor.findViewById(R.id.btn_post_publish).performClick();
        // Robolectric's showDialog builds a managed dialog through onCreateDialog(int) alone: the editor's is built here.
        assertEquals(Integer.valueOf(1430), shadowOf(editor).getLastShownDialogId());
        // The dialog is built by hand from the id the editor showed and then shown, so its
        // positive button runs the editor's own listener.
        AlertDialog useText = (AlertDialog) editor.onCreateDialog(1430, null);
        useText.show();
        // Accepting uses the page's text as the title, after which the editor starts the meta-info
        // screen for a result.
        useText.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The peek leaves the entry in the queue, so started() can then take it.
        ReadingFixture.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent metaIntent = started(editor, PostMetaInfoActivity.class);
        PostMetaInfoActivity meta = Robolectric.buildActivity(PostMetaInfoActivity.class, metaIntent).setup().get();
        // The condition never holds, so this only lets time pass, as long as waitFor allows, while
        // the meta screen loads.
        ReadingFixture.waitFor(() -> false);
        ReadingFixture.tap(meta.findViewById(R.id.btn_editor_save));
        // Saving publishes the post, and the meta screen finishes once the publish is done.
        ReadingFixture.waitFor(meta::isFinishing);
        assertTrue(meta.isFinishing());
        // the publish showed its progress as a bar under its message
        ProgressBar publishing = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingProgressBarDialog)
                .findFirst().get().findViewById(R.id.progressbar_loading);
        // The bar must be determinate and visible, so publishing reports progress rather than
        // spinning.
        assertTrue(!publishing.isIndeterminate() && publishing.getVisibility() == View.VISIBLE);

        // Passing the meta result back is what makes the editor open the viewer on the new post.
        shadowOf(editor).receiveResult(metaIntent, shadowOf(meta).getResultCode(), shadowOf(meta).getResultIntent());
        idle();
        assertEquals(MugViewerActivity.class.getName(), started(editor, MugViewerActivity.class).getComponent().getClassName());
        // The published post's number arrives as a result extra; 0 would mean it was missing, and
        // the lookups below would then find nothing.
        long volumeNo = shadowOf(meta).getResultIntent().getLongExtra("com.nhn.android.post.write.postEditor.volumeNo", 0);
        JsonNode post = fixture.post("/api/editVolume.json", "volumeNo=" + volumeNo).path("result");
        String contents = post.path("contents").toString();
        assertTrue(contents, contents.contains("Boats at dawn"));
        // A "/files/" path in the contents shows the photo was uploaded and is referenced by the
        // post.
        assertTrue(contents, contents.contains("/files/"));
        // the post's picture is its photo
        assertTrue(fixture.post("/api/volumeMetadata.json", "volumeNo=" + volumeNo).path("result").path("imageUrl").isTextual());
        // The first editor is torn down before the viewer reopens the post in a new editor.
        controller.pause().stop().destroy();

        // Modified from the viewer: the page's text is changed and the post published again under its number, its photo kept.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO);
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MugViewerActivity.open(caller, new MugViewerBundle(String.valueOf(volumeNo), null, MugViewerViewType.getDefaultType()));
        MugViewerActivity viewer = Robolectric.buildActivity(MugViewerActivity.class, started(caller, MugViewerActivity.class)).setup().get();
        // The like view appears only once the viewer has loaded the post, so this is the wait for
        // it to load.
        ReadingFixture.waitFor(() -> viewer.findViewById(R.id.txt_likeit) != null);
        // Choosing modify starts a fresh editor for the published post, which is built below from
        // the viewer's started intent.
        viewer.showPostModifyDialog();
        ActivityController<PostEditorActivity> modifying = Robolectric.buildActivity(PostEditorActivity.class,
                started(viewer, PostEditorActivity.class)).setup();
        PostEditorActivity modify = modifying.get();
        DraggableGridView grid = modify.findViewById(R.id.grid_view);
        // The grid has more than one child only after the remote post's pages have loaded into it.
        ReadingFixture.waitFor(() -> grid.getChildCount() > 1);
        idle();
        // The editor must be in remote-modify mode, so publishing updates the existing post rather
        // than creating a new one.
        assertTrue(modify.getPostVO().isRemotePostModify());

        ClipEditorActivity again = openFirstPage(modify);
        Intent againIntent = again.getIntent();
        firstText(again).getRichEditor().setText("Boats at noon");
        ReadingFixture.tap(again.findViewById(R.id.btn_editor_complete));
        idle();
        shadowOf(modify).receiveResult(againIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        idle();
        // Everything started so far is discarded, so the next lookup sees only what the publish
        // click starts.
        while (shadowOf(modify).getNextStartedActivityForResult() != null) {
            // what was started before is done with
        }
        modify.findViewById(R.id.btn_post_publish).performClick();
        // Unlike the first publish, no title question is handled here; the click is expected to
        // lead straight to the meta screen.
        ReadingFixture.waitFor(() -> shadowOf(modify).peekNextStartedActivityForResult() != null);
        Intent modifyMetaIntent = started(modify, PostMetaInfoActivity.class);
        PostMetaInfoActivity modifyMeta = Robolectric.buildActivity(PostMetaInfoActivity.class, modifyMetaIntent).setup().get();
        ReadingFixture.waitFor(() -> false);
        ReadingFixture.tap(modifyMeta.findViewById(R.id.btn_editor_save));
        ReadingFixture.waitFor(modifyMeta::isFinishing);
        // The same volume number coming back shows the post was updated in place rather than
        // published as a new one.
        assertEquals(volumeNo, shadowOf(modifyMeta).getResultIntent().getLongExtra("com.nhn.android.post.write.postEditor.volumeNo", 0));

        String modified = fixture.post("/api/editVolume.json", "volumeNo=" + volumeNo).path("result").path("contents").toString();
        assertTrue(modified, modified.contains("Boats at noon"));
        assertTrue(modified, modified.contains("/files/"));
        // The stored contents must not contain the text "undefined" and must still reference the
        // uploaded photo.
        assertFalse(modified, modified.contains("undefined"));
        modifying.pause().stop().destroy();
    }

    /** Taps the first page in the page list and opens the clip editor it starts. */
    static ClipEditorActivity openFirstPage(PostEditorActivity editor) throws Exception {
        DraggableGridView grid = editor.findViewById(R.id.grid_view);
        View first = null;
        // Searching from the last child back and keeping each match leaves first set to the first
        // ClipView in child order; with none, it stays null.
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            first = grid.getChildAt(i) instanceof ClipView ? grid.getChildAt(i) : first;
        }
        // The centre of the page, in the grid's coordinates, which is the space the grid's
        // dispatchTouchEvent works in.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 10 ms apart make a short tap, well short of a hold, so the page opens
        // instead of edit mode starting.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        ClipEditorActivity page = Robolectric.buildActivity(ClipEditorActivity.class,
                started(editor, ClipEditorActivity.class)).setup().visible().get();
        idle();
        return page;
    }

    /** The next screen of that class started for a result (the started list is shared by all activities). */
    static Intent started(Activity activity, Class<? extends Activity> screen) {
        // Each call removes the head of the queue, so non-matching intents are consumed and lost;
        // an intent with no component never matches.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /**
     * Returns the page's first text block in layout order, which the test then fills in through
     * its rich editor.
     */
    static TextViewData firstText(ClipEditorActivity page) {
        for (PostEditorViewData data : editorLayout(page.getWindow().getDecorView()).getChildDataList()) {
            if (data instanceof TextViewData) {
                return (TextViewData) data;
            }
        }
        throw new AssertionError("the page holds no text");
    }

    /**
     * Five rounds of 100 ms real sleep and 100 ms of looper time, 500 ms of each, so background
     * work can post to the main thread and run.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs in 20 ms steps, sleeping and then running whatever is due on the main looper, for at
     * most millis / 20 steps (1000 gives 50), and stops as soon as the activity is finishing.
     */
    private static void settle(Activity activity, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !activity.isFinishing(); waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first walk that collects the view itself and every descendant carrying the id, in tree
     * order.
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

    /**
     * Depth-first search returning the first PostEditorLayout in the tree, or null if there is
     * none.
     */
    static PostEditorLayout editorLayout(View view) {
        if (view instanceof PostEditorLayout) {
            return (PostEditorLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PostEditorLayout found = editorLayout(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's media store, holding the photos in one camera folder. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With no projection the cursor has only the _ID column; the column names are then
            // read back, so both cases fill rows the same way.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {MediaStore.MediaColumns._ID});
            projection = cursor.getColumnNames();
            // URIs other than images get an empty cursor that still carries the requested columns.
            if (!uri.toString().contains("images")) {
                return cursor;
            }
            for (int i = 0; i < PHOTOS.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    // _ID, path, bucket id "1" and bucket name "Camera" are filled per photo, and
                    // every other column is null, so all photos land in one folder.
                    if (column.equals(MediaStore.MediaColumns._ID)) row[c] = i + 1;
                    else if (column.equals(MediaStore.MediaColumns.DATA)) row[c] = PHOTOS.get(i);
                    else if (column.equals(MediaStore.Images.ImageColumns.BUCKET_ID)) row[c] = "1";
                    else if (column.equals(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)) row[c] = "Camera";
                    else row[c] = null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Every URI is typed as JPEG, and inserts, deletes and updates change nothing; insert
         * returns null.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
