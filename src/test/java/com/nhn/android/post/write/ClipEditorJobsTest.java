/*
 * Drives the clip editor on the first page of a new post through its attachment and text jobs
 * under Robolectric, checking each job by what ends up among the page's editor children. Each test
 * opens a page through openPage, which keeps the editor's controller in a field so that tearDown
 * can close it. setUp resets the saved auto-save numbers, registers storage stats for the external
 * card directory and signs in a ReadingFixture, whose local server serves the posts used as video
 * and OG links. Other screens the page starts, such as the gallery picker, the image editor and
 * the photo group screen, are built from their start intents and driven, and their results are
 * handed back to the page with receiveResult. Helpers write JPEG photos to the cache directory,
 * pick them in the gallery, find menu items and views, and send taps through the window.
 */
package com.nhn.android.post.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.DeviceMediaStore;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.GalleryPickerFragmentActivity;
import com.nhn.android.post.media.gallerypicker.ResizeProgressDialog;
import com.nhn.android.post.media.gallerypicker.imageeditor.ImageEditorActivity;
import com.nhn.android.post.write.attach.OGTagViewData;
import com.nhn.android.post.write.attach.PhotoViewData;
import com.nhn.android.post.write.attach.StickerViewData;
import com.nhn.android.post.write.attach.VideoViewData;
import com.nhn.android.post.write.photo.PostEditorPhotoGroupEditActivity;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.childview.PostEditorRichEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowStatFs;

import sticker.naver.com.nsticker.ui.StickerMainFragment;
import sticker.naver.com.nsticker.ui.StickerPageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The clip editor's jobs on a page of a new post: photos edited and arranged, a video link, a sticker, an OG link and styled text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ClipEditorJobsTest {
    /**
     * Signed-in fixture whose server publishes posts for the link tests; stopped in tearDown.
     */
    private ReadingFixture fixture;
    /**
     * Set by openPage and read by tearDown; it stays null if a test fails before a page is opened.
     */
    private ActivityController<PostEditorActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Same reset of the saved post and clip numbers as in the auto-save tests, so a page here
        // starts from no saved clip.
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorAutoSavePostNo(0);
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorAutoSaveClipNoClear();
        // Registers the external card directory in Robolectric's file-system stats with 100000
        // blocks in total, all free and available.
        ShadowStatFs.registerStats(DataManagerUtils.getExternalSDcardDirectory(), 100_000, 100_000, 100_000);
        fixture = new ReadingFixture().signIn();
    }

    @After
    public void tearDown() {
        // Null when the test ended before openPage built the editor; finish comes before pause,
        // stop and destroy so the editor is torn down as a finished activity.
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        fixture.stop();
        // Empties the shared photo list that pick fills, so photos from one test do not show in
        // the next test's gallery.
        DeviceMediaStore.PHOTOS.clear();
    }

    /**
     * Builds the editor in page mode from the intent a plain activity started, idles until it
     * settles and returns its first page; the controller is kept for tearDown.
     */
    private ClipEditorActivity openPage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.open(home, PostEditorStartType.PAGE);
        controller = Robolectric.buildActivity(PostEditorActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PostEditorPublishTest.idle();
        return PostEditorPublishTest.openFirstPage(controller.get());
    }

    @Test
    public void photoEditedInTheImageEditorReplacesThePhoto() throws Exception {
        ClipEditorActivity page = openPage();
        // photo writes a 300 by 200 JPEG to the cache directory and returns its path, which the
        // image editor must receive unchanged.
        String original = photo("pier.jpg", 300, 200);
        pick(page, original);
        PhotoViewData photo = photos(page).get(0);

        // Builds the photo menu directly, passing the same arguments a tap on the photo would
        // pass, then taps its edit item by label.
        AlertDialog menu = (AlertDialog) page.onCreateDialog(1423, childIndex(page, photo));
        menu.show();
        shadowOf(menu).clickOnItem(itemIndex(menu, page.getString(R.string.clip_editor_photo_click_dialog_edit)));
        // started returns the intent the page used to start the image editor; the first path in
        // its request extra must be the picked photo.
        Intent editor = PostEditorPublishTest.started(page, ImageEditorActivity.class);
        assertEquals(original, editor.getStringArrayExtra("com.nhn.android.post.write.itemeditor.requestimages")[0]);

        // What the image editor hands back: the saved copy of the edited photo.
        String edited = photo("pier-edited.jpg", 200, 300);
        ArrayList<String> saved = new ArrayList<>();
        saved.add(edited);
        // Returns RESULT_OK with a one-path list under the destination extra; the page must swap
        // the photo's path for that path.
        shadowOf(page).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.nhn.android.post.write.itemeditor.destImagePaths", saved));

        assertEquals(edited, photos(page).get(0).getImagePath());
    }

    @Test
    public void photoGroupArrangedOnItsScreenKeepsTheNewCrop() throws Exception {
        ClipEditorActivity page = openPage();
        // Two photos picked in one go: a tall 200 by 600 one and a wide 1800 by 900 one.
        pick(page, photo("tall.jpg", 200, 600), photo("wide.jpg", 1800, 900));
        List<PhotoViewData> photos = photos(page);
        assertEquals(2, photos.size());
        // the photo wider than the post's photo size was resized under a bar that counts the photos
        ProgressBar resizing = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ResizeProgressDialog)
                .findFirst().get().findViewById(R.id.progressBar_resize_image);
        // A determinate bar with a maximum of 2, one step for each picked photo.
        assertTrue(!resizing.isIndeterminate() && resizing.getMax() == 2);
        // The second photo dropped beside the first: the drop that ends a drag in the editor groups them.
        PostEditorLayout layout = PostEditorPublishTest.editorLayout(page.getWindow().getDecorView());
        // Moves the second photo's view into the slot after the first, passing a fresh group id
        // and the first photo's index, which puts both photos in one group.
        int firstIndex = layout.getChildViewBucket().indexOf(photos.get(0));
        layout.getChildViewBucket().move(photos.get(1).getView(), -1, firstIndex + 1, PostEditorLayout.generateGroupId(), firstIndex);
        // The layout is asked to lay out again and then idled, so the group is in place before
        // isSingle is read.
        layout.requestLayout();
        PostEditorPublishTest.idle();
        assertTrue(!photos.get(0).isSingle() && !photos.get(1).isSingle());
        // The group's crop start before arranging; the drag on the arrange screen must change it.
        float before = photos.get(0).findGroupEditorObject().getCropHeightStart();

        AlertDialog menu = (AlertDialog) page.onCreateDialog(1423, childIndex(page, photos.get(0)));
        menu.show();
        shadowOf(menu).clickOnItem(itemIndex(menu, page.getString(R.string.clip_editor_photo_click_dialog_edit_arrange)));
        Intent arrange = PostEditorPublishTest.started(page, PostEditorPhotoGroupEditActivity.class);
        // Built visible so that its views are laid out and can take touch events.
        PostEditorPhotoGroupEditActivity screen = Robolectric.buildActivity(PostEditorPhotoGroupEditActivity.class, arrange)
                .setup().visible().get();
        ViewGroup group = screen.findViewById(R.id.layout_post_editor_photo_group_edit);
        View first = group.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Drags the first photo upward: down at y 60, five moves of 10 px, 20 ms apart, ending at
        // y 10, then up at y 10 at 120 ms.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 60, 0));
        for (int step = 1; step <= 5; step++) {
            first.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, 10, 60 - step * 10, 0));
        }
        first.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 10, 10, 0));
        // The confirm button is found by its OK label, as clickByHandler matches text rather than
        // ids.
        clickByHandler(screen.getWindow().getDecorView(), "onSubmit");
        assertTrue(screen.isFinishing());

        shadowOf(page).receiveResult(arrange, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The crop start the page holds after the result must differ from the earlier one by more
        // than 0.0001.
        assertNotEquals(before, photos(page).get(0).findGroupEditorObject().getCropHeightStart(), 0.0001f);
    }

    @Test
    public void videoLinkCheckedInThePickerIsAddedToThePage() throws Exception {
        // Publishes a post on the fixture's server and types its page link without a scheme into
        // the picker's video-link dialog.
        String url = typedLink(fixture.publish("Waves at night").path("volumeNo").asText());
        ClipEditorActivity page = openPage();
        ReadingFixture.tap(page.findViewById(R.id.btn_attach_photo));
        Intent pick = PostEditorPublishTest.started(page, GalleryPickerFragmentActivity.class);
        GalleryPickerFragmentActivity picker = Robolectric.buildActivity(GalleryPickerFragmentActivity.class, pick).setup().visible().get();
        picker.findViewById(R.id.layout_video_link).performClick();
        ReadingFixture.waitFor(() -> false);
        // The link dialog is the last fragment in the picker's fragment list.
        DialogFragment dialog = (DialogFragment) picker.getSupportFragmentManager().getFragments().get(picker.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) dialog.getDialog().findViewById(R.id.edt_input_url)).setText(url);
        // Waits until the link is either accepted, with confirm selected, or refused, with the
        // message shown, so the wait ends on either outcome; the count below tells them apart.
        ReadingFixture.waitFor(() -> dialog.getDialog().findViewById(R.id.iv_confirm).isSelected()
                || dialog.getDialog().findViewById(R.id.layout_valid_url_message).getVisibility() == View.VISIBLE);
        ReadingFixture.tap(dialog.getDialog().findViewById(R.id.iv_confirm));
        ReadingFixture.waitFor(picker::isFinishing);

        // The picker's result goes back to the page, which must then hold exactly one video item.
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        PostEditorPublishTest.idle();
        int videos = 0;
        for (PostEditorViewData data : PostEditorPublishTest.editorLayout(page.getWindow().getDecorView()).getChildDataList()) {
            videos += data instanceof VideoViewData ? 1 : 0;
        }
        assertEquals(1, videos);
    }

    @Test
    public void ogLinkLookedUpByTheServiceIsAddedToThePage() throws Exception {
        String url = typedLink(fixture.publish("Lighthouse keeper").path("volumeNo").asText());
        ClipEditorActivity page = openPage();
        ReadingFixture.tap(page.findViewById(R.id.btn_attach_ogtag));
        PostEditorPublishTest.idle();
        // The OG dialog is looked up by the tag it is shown under; null here means the button did
        // not open it.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("OGTagSettingDialogFragment");
        assertNotNull(dialog);
        ((EditText) dialog.getDialog().findViewById(R.id.edittext_ogtag_target)).setText(url);
        View preview = dialog.getDialog().findViewById(R.id.layout_ogtag_preview_list);
        View thumb = dialog.getDialog().findViewById(R.id.layout_ogtag_preview_thumb);
        // Either preview layout showing means the lookup answered for the link; only then is done
        // tapped.
        ReadingFixture.waitFor(() -> preview.getVisibility() == View.VISIBLE || thumb.getVisibility() == View.VISIBLE);
        ReadingFixture.tap(dialog.getDialog().findViewById(R.id.btn_ogtag_setting_done));
        PostEditorPublishTest.idle();

        // Keeps the last OG item among the children, or null if there is none.
        OGTagViewData og = null;
        for (PostEditorViewData data : PostEditorPublishTest.editorLayout(page.getWindow().getDecorView()).getChildDataList()) {
            og = data instanceof OGTagViewData ? (OGTagViewData) data : og;
        }
        assertNotNull(og);
    }

    @Test
    public void ogLinkTypedWithTheHttpSchemeIsLookedUp() throws Exception {
        // The same kind of link with an http scheme in front; the lookup must still run and show a
        // preview.
        String url = "http://" + typedLink(fixture.publish("Harbour lights").path("volumeNo").asText());
        ClipEditorActivity page = openPage();
        ReadingFixture.tap(page.findViewById(R.id.btn_attach_ogtag));
        PostEditorPublishTest.idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("OGTagSettingDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.edittext_ogtag_target)).setText(url);
        View preview = dialog.getDialog().findViewById(R.id.layout_ogtag_preview_list);
        View thumb = dialog.getDialog().findViewById(R.id.layout_ogtag_preview_thumb);
        ReadingFixture.waitFor(() -> preview.getVisibility() == View.VISIBLE || thumb.getVisibility() == View.VISIBLE);
        assertTrue(preview.getVisibility() == View.VISIBLE || thumb.getVisibility() == View.VISIBLE);
    }

    @Test
    public void stickerPickedFromTheStickerPanelIsAddedToThePage() throws Exception {
        ClipEditorActivity page = openPage();
        ReadingFixture.tap(page.findViewById(R.id.btn_attach_sticker));
        // The panel is found by the fragment tag it opens under.
        Fragment main = page.getSupportFragmentManager().findFragmentByTag(StickerMainFragment.TAG);
        assertNotNull("the sticker panel did not open", main);
        RecyclerView packs = main.requireView().findViewById(sticker.naver.com.nsticker.R.id.sticker_pack_recycler);
        // Waits for the pack list to fill, then for a sticker page fragment that has a view.
        ReadingFixture.waitFor(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() > 0);
        ReadingFixture.waitFor(() -> stickerPage(main) != null);
        View pageView = stickerPage(main).requireView();
        View download = pageView.findViewById(sticker.naver.com.nsticker.R.id.sticker_download);
        // A pack that shows a download control is downloaded first; without one, its stickers are
        // used as they are.
        if (download != null && download.getVisibility() == View.VISIBLE) {
            download.performClick();
        }
        RecyclerView stickers = pageView.findViewById(sticker.naver.com.nsticker.R.id.sticker_list);
        ReadingFixture.waitFor(() -> stickers.getAdapter() != null && stickers.getAdapter().getItemCount() > 0);

        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) stickers.getAdapter();
        // Binds the first sticker into a new holder rather than waiting for the list to lay it
        // out, so that its image view exists to be clicked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(stickers, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // the panel selects a sticker on a second tap
        holder.itemView.findViewById(sticker.naver.com.nsticker.R.id.sticker_image).performClick();
        holder.itemView.findViewById(sticker.naver.com.nsticker.R.id.sticker_image).performClick();
        PostEditorPublishTest.idle();

        int added = 0;
        for (PostEditorViewData data : PostEditorPublishTest.editorLayout(page.getWindow().getDecorView()).getChildDataList()) {
            added += data instanceof StickerViewData ? 1 : 0;
        }
        // Exactly one sticker item must be added, even though the image was tapped twice.
        assertEquals(1, added);
    }

    @Test
    public void textTakesTheFontSizeAndColourPickedFromTheTextBar() throws Exception {
        ClipEditorActivity page = openPage();
        PostEditorRichEditor text = PostEditorPublishTest.firstText(page).getRichEditor();
        // A real touch gives the text focus; the check below requires it.
        touch(text);
        assertTrue(text.hasFocus());
        text.setText("Waves at night");
        // Selects the first five letters before the text bar is used.
        text.setSelection(0, 5);
        // the keyboard opens over the lower part of the window; the footer turns to the text bar
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(page.getWindow().getDecorView().getHeight() / 2);
        page.getWindow().getDecorView().requestLayout();
        ReadingFixture.waitFor(page::isKeyboardOn);

        ReadingFixture.tap(page.findViewById(R.id.frame_clip_editor_font_type));
        // Child 3 of the font list must give the family checked below; child 4 of the size list
        // must give size 27, and child 2 of the colour list the colour compared.
        touch(((ViewGroup) page.findViewById(R.id.hlv_post_write_rich_editor_font_type)).getChildAt(3));
        assertEquals("NanumMyeongjo", text.getSpanInfo().getFontType().getFamily());
        ReadingFixture.tap(page.findViewById(R.id.frame_clip_editor_font_size));
        touch(((ViewGroup) page.findViewById(R.id.hlv_post_write_rich_editor_font_size)).getChildAt(4));
        assertEquals(27, text.getSpanInfo().getFontSize());
        ReadingFixture.tap(page.findViewById(R.id.frame_clip_editor_text_fore_color));
        touch(((ViewGroup) page.findViewById(R.id.image_editor_color_list)).getChildAt(2));
        assertEquals(0xffff3b30, text.getSpanInfo().getForeColor());
    }

    @Test
    public void caretMovedAndTypedAtOnceIsScrolledIntoView() throws Exception {
        ClipEditorActivity page = openPage();
        PostEditorRichEditor text = PostEditorPublishTest.firstText(page).getRichEditor();
        touch(text);
        // Builds 61 lines, "Tide tables" then "High water 1" to "High water 60", enough for the
        // layout to scroll.
        StringBuilder lines = new StringBuilder("Tide tables");
        for (int i = 1; i <= 60; i++) {
            lines.append("\nHigh water ").append(i);
        }
        text.setText(lines);
        // With the caret at offset 1, near the top, the scroll position is recorded as the
        // baseline.
        text.setSelection(1);
        PostEditorPublishTest.idle();
        PostEditorLayout layout = PostEditorPublishTest.editorLayout(page.getWindow().getDecorView());
        int before = layout.getScrollY();

        // the caret is put at the end and a letter typed there within the same moment
        text.setSelection(text.length());
        text.append("!");
        PostEditorPublishTest.idle();

        assertTrue(layout.getScrollY() > before);
    }

    /** A finger on the view, through its window: it must show with a size. */
    private static void touch(View view) {
        // Fails unless the view is shown with a size, because a touch at its centre would
        // otherwise miss.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        // The centre in window coordinates: a view at (0, 100) sized 200 by 80 is touched at (100,
        // 140).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent through the root view so that the window routes the down, and the up 50 ms later,
        // as it would a real touch.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper by 500 ms so that work the tap posted with a delay up to that
        // long runs before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Returns the first sticker page fragment under the panel that has a view, or null while none
     * has one; the caller waits on this.
     */
    private static StickerPageFragment stickerPage(Fragment main) {
        for (Fragment child : main.getChildFragmentManager().getFragments()) {
            if (child instanceof StickerPageFragment && child.getView() != null) {
                return (StickerPageFragment) child;
            }
        }
        return null;
    }

    /** A post's page as a user types its link: host and path, no scheme (the editors check links as https or bare). */
    private String typedLink(String volumeNo) {
        return "127.0.0.1:" + fixture.server.getPort() + "/postView.naver?volumeNo=" + volumeNo;
    }

    private static String photo(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the bitmap with a colour derived from its size, so photos of different sizes
        // differ: 300 by 200 gives rgb(45, 200, 120), and 1800 by 900 gives rgb(15, 135, 120).
        bitmap.eraseColor(Color.rgb(width % 255, height % 255, 120));
        // Written as JPEG at quality 90; try-with-resources closes the file before its path is
        // returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Picks the photos, in order, in the gallery picker that the page's photo button opens (one page, not one page each). */
    private static void pick(ClipEditorActivity page, String... paths) throws Exception {
        // Adds the paths to the shared photo list and registers that store as the media provider,
        // so the gallery lists these photos.
        DeviceMediaStore.PHOTOS.addAll(Arrays.asList(paths));
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        page.findViewById(R.id.btn_attach_photo).performClick();
        Intent pick = PostEditorPublishTest.started(page, GalleryPickerFragmentActivity.class);
        GalleryPickerFragmentActivity picker = Robolectric.buildActivity(GalleryPickerFragmentActivity.class, pick).setup().visible().get();
        GridView grid = picker.findViewById(R.id.gridview_gallery_picker);
        List<View> cells = new ArrayList<>();
        // Collects the grid's picker cells on each try until at least as many exist as paths were
        // given.
        ReadingFixture.waitFor(() -> {
            cells.clear();
            collect(grid, cells);
            cells.removeIf(view -> view.getId() != R.id.iv_picker);
            return cells.size() >= paths.length;
        });
        // Takes the last paths.length cells in grid order as these photos and taps each one; with
        // five cells and two paths, cells 3 and 4 are tapped.
        for (View cell : cells.subList(cells.size() - paths.length, cells.size())) {
            assertTrue(cell.isShown() && cell.getWidth() > 0 && cell.performClick());
            PostEditorPublishTest.idle();
        }
        // If one page per photo is selected, tapping its layer turns it off, so all photos land on
        // this page.
        if (picker.findViewById(R.id.btn_check_make_page_each).isSelected()) {
            picker.findViewById(R.id.layer_check_make_page_each).performClick();
        }
        picker.findViewById(R.id.imageview_picker_attatch).performClick();
        ReadingFixture.waitFor(picker::isFinishing);
        // The picker's result goes back to the page, and an idle lets the page add the photos.
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        PostEditorPublishTest.idle();
    }

    private static List<PhotoViewData> photos(ClipEditorActivity page) {
        List<PhotoViewData> photos = new ArrayList<>();
        // Collects the page's photo items in the editor's child order, so index 0 is the first
        // photo on the page.
        for (PostEditorViewData data : PostEditorPublishTest.editorLayout(page.getWindow().getDecorView()).getChildDataList()) {
            if (data instanceof PhotoViewData) {
                photos.add((PhotoViewData) data);
            }
        }
        return photos;
    }

    /** The arguments of the photo menu, as a tap on the photo's centre gives them. */
    private static Bundle childIndex(ClipEditorActivity page, PhotoViewData photo) {
        Bundle args = new Bundle();
        // indexInEditorOf gives the photo view's index as the editor counts it; the menu reads
        // that index under the childIndex key.
        args.putInt("childIndex", PostEditorPublishTest.editorLayout(page.getWindow().getDecorView()).indexInEditorOf(photo.getView()));
        return args;
    }

    private static int itemIndex(AlertDialog menu, String item) {
        // Matches labels by their string values; it throws if none matches, so a renamed item
        // fails with the missing label in the message.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(menu.getListView().getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError("no menu item " + item);
    }


    /** Clicks the view whose layout names this click handler. */
    private static void clickByHandler(View root, String handler) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            // For "onSubmit", the first clickable text view labelled with the platform's OK string
            // is clicked; for any other handler name, the first clickable text view not labelled
            // OK is clicked.
            if (v.hasOnClickListeners() && v instanceof android.widget.TextView
                    && handler.equals("onSubmit") == v.getContext().getString(android.R.string.ok).contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view for " + handler);
    }

    private static void collect(View view, List<View> all) {
        // Adds the view first and then its descendants, depth first in child order, so a parent
        // always comes before its children.
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
