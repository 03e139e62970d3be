/*
 * Robolectric tests that drive the post editor's screens in-process: a share intent opening the
 * clip editor, declining a share beside an auto-saved post, moving and holding pages in the page
 * grid, and the cover maker saving a newly picked photo. Each step builds an activity from the
 * intent the previous screen recorded on its shadow, then lets the main looper settle with idle().
 * Screens never return results to one another on their own, so each result is handed back with
 * receiveResult. The cover test reuses PostEditorPublishTest's PHOTOS list and MediaProvider, so
 * the gallery picker lists exactly the photo it writes.
 */
package com.nhn.android.post.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.GalleryPickerFragmentActivity;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.write.attach.PhotoViewData;
import com.nhn.android.post.write.cover.MakeCoverActivity;
import com.nhn.android.post.write.draggableview.ClipView;
import com.nhn.android.post.write.draggableview.CoverView;
import com.nhn.android.post.write.draggableview.DraggableGridView;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The post editor's jobs: a share into the app opens the editor with what was shared; pages move in the list; the cover opens its maker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PostEditorJobsTest {

    @Before
    public void setUp() {
        // The preferences live in a process-wide singleton: each job starts with no auto-saved post.
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorAutoSavePostNo(0);
        // So does the editor's post: a job that kept its editor open leaves none behind.
        PostEditorManager.destory();
    }

    /**
     * A multi-image share that goes straight to the editor should end in the clip editor with one
     * photo block for each shared image.
     */
    @Test
    public void twoSharedImagesOpenTheClipEditorWithBoth() throws Exception {
        // Real 40x30 JPEG files are written to the app cache, so the shared file URIs point at
        // images that decode.
        ArrayList<Uri> images = new ArrayList<>();
        for (String name : new String[] {"first.jpg", "second.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
            images.add(Uri.fromFile(file));
        }
        // What SplashActivity hands the editor for a share (directlyPostWriteCase).
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)
                .setClass(RuntimeEnvironment.getApplication(), PostEditorActivity.class);

        // The editor started from the share records the clip editor's intent on its shadow, and
        // openClipEditor builds that screen from it.
        ClipEditorActivity clip = openClipEditor(share);

        // Only PhotoViewData blocks are counted, so any text or other blocks the page may hold do
        // not affect the total of 2.
        int photos = 0;
        for (PostEditorViewData data : editorLayout(clip.getWindow().getDecorView()).getChildDataList()) {
            photos += data instanceof PhotoViewData ? 1 : 0;
        }
        assertEquals(2, photos);
    }

    /**
     * With an auto-saved post waiting, declining the share should close the editor and leave the
     * saved post number untouched.
     */
    @Test
    public void shareDeclinedBesideAnAutoSavedPostKeepsTheAutoSavedPost() throws Exception {
        // A non-zero number makes the editor see an auto-saved post beside the incoming share,
        // which is what brings up the question.
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorAutoSavePostNo(1234L);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "a shared line")
                .setClass(RuntimeEnvironment.getApplication(), PostEditorActivity.class);
        // setup() runs the whole create, start and resume sequence, so the dialog has already been
        // requested when idle() returns.
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, share).setup().get();
        idle();
        // Robolectric's showDialog builds a managed dialog through onCreateDialog(int) alone: the question is built here
        assertEquals(Integer.valueOf(1427), shadowOf(editor).getLastShownDialogId());
        // The dialog is built by hand from the id the editor showed and then shown, so its buttons
        // exist and run the editor's own listeners.
        AlertDialog keep = (AlertDialog) editor.onCreateDialog(1427, null);
        keep.show();
        // The negative button declines the share, so the test expects the editor to finish with
        // 1234 still stored.
        keep.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(editor.isFinishing());
        assertEquals(1234L, PreferenceManager.getInstance().getGeneralPreference().getPostEditorAutoSavePostNo());
    }

    /**
     * A new page editor starts with two entries, since two taps of add-clip leave four; the test
     * moves the last entry to index 1.
     */
    @Test
    public void pageDraggedToTheFrontTakesTheFirstPageNumber() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // open() only records the start on the home activity's shadow; the editor is built from
        // that recorded intent.
        PostEditorActivity.open(home, PostEditorStartType.PAGE);
        ActivityController<PostEditorActivity> controller = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PostEditorActivity editor = controller.get();
        idle();
        editor.findViewById(R.id.btn_add_clip).performClick();
        editor.findViewById(R.id.btn_add_clip).performClick();
        List<PostVOClip> clips = editor.getPostVO().getClips();
        assertEquals(4, clips.size());
        // The clip number of the entry at index 3 is kept so that, after the move, it can be found
        // again at index 1.
        int third = clips.get(3).getClipNo();

        ((DraggableGridView) editor.findViewById(R.id.grid_view)).rearrange(3, 1);

        clips = editor.getPostVO().getClips();
        assertEquals(third, clips.get(1).getClipNo());
        assertEquals(1, clips.get(1).getPageNo());
        assertEquals(2, clips.get(2).getPageNo());
        assertEquals(3, clips.get(3).getPageNo());
        // Leaving the editor ends its post, which the editor keeps in a process-wide manager.
        editor.finish();
        controller.pause().stop().destroy();
    }

    /**
     * Holding a finger on a page should switch the grid into edit mode, and a tap on that page's
     * delete mark should ask before deleting.
     */
    @Test
    public void pageHeldDownOpensTheEditMode() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.open(home, PostEditorStartType.PAGE);
        ActivityController<PostEditorActivity> controller = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible();
        PostEditorActivity editor = controller.get();
        idle();
        // The first-use tooltip over the list is tapped away, and a second page added (one page alone can't go).
        editor.findViewById(R.id.layout_tooltip).performClick();
        editor.findViewById(R.id.btn_add_clip).performClick();
        idle();
        DraggableGridView grid = editor.findViewById(R.id.grid_view);
        View page = null;
        // The loop runs from the last child to the first and keeps each match it meets, so page
        // ends as the first ClipView in child order.
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            page = grid.getChildAt(i) instanceof ClipView ? grid.getChildAt(i) : page;
        }
        long now = SystemClock.uptimeMillis();
        // Only the DOWN is sent; with no UP, the hold comes from idle() moving the looper clock on
        // by 500 ms. The offset of 10 keeps the touch inside the page, since getLeft and getTop
        // are in the grid's coordinates.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getLeft() + 10, page.getTop() + 10, 0));
        idle();

        // The exit button and the page's delete mark are both shown only once edit mode has been
        // entered.
        assertTrue(editor.findViewById(R.id.btn_exit_edit_mode).isShown());
        assertTrue(page.findViewById(R.id.img_del).isShown());

        // The finger lifts, then a finger taps the page's Delete mark: it asks before deleting.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, page.getLeft() + 10, page.getTop() + 10, 0));
        // The lift above ends the held gesture, so the next DOWN starts a fresh tap rather than
        // continuing the hold.
        View mark = page.findViewById(R.id.img_del);
        int[] at = new int[2];
        // getLocationInWindow gives window coordinates, which match the decor view the tap is sent
        // to; a 20x20 mark at (100, 40) is tapped at (110, 50).
        mark.getLocationInWindow(at);
        float x = at[0] + mark.getWidth() / 2f, y = at[1] + mark.getHeight() / 2f;
        long tap = SystemClock.uptimeMillis();
        // Sending the tap to the decor view lets it travel down to whatever view is on top at that
        // point, just as a real touch would.
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The delete request shows up as a managed dialog id on the shadow; the message check
        // below confirms which question it is.
        assertEquals(Integer.valueOf(1421), shadowOf(editor).getLastShownDialogId());
        // Robolectric's showDialog builds a managed dialog through onCreateDialog(int) alone: the question is built here
        AlertDialog question = (AlertDialog) editor.onCreateDialog(1421, new Bundle());
        // Comparing the message with the string resource confirms the question is about deleting
        // the page.
        assertEquals(editor.getString(R.string.post_editor_dialog_delete_clip), shadowOf(question).getMessage().toString());
        editor.finish();
        controller.pause().stop().destroy();
    }

    /**
     * Tapping the cover should open the cover maker, and choosing a new photo in the gallery and
     * completing should finish it.
     */
    @Test
    public void tapOnTheCoverOpensTheCoverMaker() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.open(home, PostEditorStartType.PAGE);
        ActivityController<PostEditorActivity> controller = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        idle();
        DraggableGridView grid = controller.get().findViewById(R.id.grid_view);
        View cover = null;
        // Unlike the page search, this loop runs forward, so cover ends as the last CoverView
        // among the grid's children.
        for (int i = 0; i < grid.getChildCount(); i++) {
            cover = grid.getChildAt(i) instanceof CoverView ? grid.getChildAt(i) : cover;
        }
        cover.performClick();

        // The cover maker is started through the editor, so its intent is read from the editor's
        // shadow.
        Intent make = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MakeCoverActivity.class.getName(), make.getComponent().getClassName());
        MakeCoverActivity coverMaker = Robolectric.buildActivity(MakeCoverActivity.class, make).setup().get();
        idle();
        assertFalse(coverMaker.isFinishing());

        // A new cover photo picked in the gallery, then complete: the photo is cropped and saved off the UI thread.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        // A 1200x800 JPEG gives the cover maker a landscape photo to crop.
        ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Adding the path to the shared PHOTOS list makes MediaProvider report it as the only
        // image in its camera folder.
        PostEditorPublishTest.PHOTOS.add(photo.getPath());
        Robolectric.setupContentProvider(PostEditorPublishTest.MediaProvider.class, MediaStore.AUTHORITY);
        // StatFs for the external directory is given 100000 blocks in each count, so free-space
        // queries made while saving see non-zero space.
        ShadowStatFs.registerStats(DataManagerUtils.getExternalSDcardDirectory(), 100_000, 100_000, 100_000);
        try {
            coverMaker.findViewById(R.id.make_cover_imageview_change_cover_image).performClick();
            Intent pick = PostEditorPublishTest.started(coverMaker, GalleryPickerFragmentActivity.class);
            GalleryPickerFragmentActivity picker = Robolectric.buildActivity(GalleryPickerFragmentActivity.class, pick).setup().visible().get();
            idle();
            List<View> thumbs = new ArrayList<>();
            collect(picker.getWindow().getDecorView(), R.id.iv_picker, thumbs);
            // Taking the last thumbnail skips the camera cell and picks the only photo listed.
            thumbs.get(thumbs.size() - 1).performClick(); // the first cell is the camera
            picker.findViewById(R.id.imageview_picker_attatch).performClick();
            // Attaching finishes the picker once its work is done, so the test waits for that
            // before reading the picker's result.
            ReadingFixture.waitFor(picker::isFinishing);
            // The picker's result is passed to the cover maker by hand, because separately built
            // activities do not deliver results to each other.
            shadowOf(coverMaker).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            idle();
            coverMaker.findViewById(R.id.make_cover_complete).performClick();
            // Cropping and saving run off the UI thread, so the cover maker finishes only after
            // that work completes.
            ReadingFixture.waitFor(coverMaker::isFinishing);
            assertTrue(coverMaker.isFinishing());
        } finally {
            // The path is cleared even if an assertion fails, so later tests' MediaProvider does
            // not list this photo.
            PostEditorPublishTest.PHOTOS.clear();
        }
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    /**
     * Builds the editor from the given intent, then builds the activity that editor started as a
     * ClipEditorActivity; it fails if the editor started nothing.
     */
    private static ClipEditorActivity openClipEditor(Intent editorIntent) throws Exception {
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, editorIntent).setup().get();
        idle();
        Intent clipIntent = shadowOf(editor).getNextStartedActivity();
        ClipEditorActivity clip = Robolectric.buildActivity(ClipEditorActivity.class, clipIntent).setup().get();
        idle();
        return clip;
    }

    /**
     * Depth-first walk that adds the view itself and every descendant carrying the id, in tree
     * order, so a list of thumbnails keeps the grid's order.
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
     * Each of the five rounds sleeps 100 ms of real time, so background threads can post their
     * results, then runs the main looper 100 ms ahead; that is 500 ms of each per call.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Depth-first search that returns the first PostEditorLayout it finds, or null if the tree
     * holds none; callers use the result without checking for null.
     */
    private static PostEditorLayout editorLayout(View view) {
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
}
