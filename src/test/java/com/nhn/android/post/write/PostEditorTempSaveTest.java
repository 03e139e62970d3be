/*
 * Drives the post editor under Robolectric to check that page text survives a temp save, and calls
 * ClipAttachManager directly to check that saved HTML and saved attaches convert back. The editor
 * test builds each activity by hand from the intent its caller queued. It passes results back with
 * receiveResult and runs idle() after every step, so posted and background work finishes before
 * the next step. openFirstPage, firstText and editorLayout find the page and its first text block,
 * and the shared auto-save preference is reset before each test.
 */
package com.nhn.android.post.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.attach.ClipAttachManager;
import com.nhn.android.post.write.attach.LocationAttach;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.TextViewData;
import com.nhn.android.post.write.draggableview.DraggableGridView;
import com.nhn.android.post.write.location.LocationModel;
import com.nhn.android.post.write.location.LocationType;
import com.nhn.android.post.write.publish.PostEditorClipAttach;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedClipAttach;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The post editor's temp save: a page written and saved comes back with its text when the draft is reopened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PostEditorTempSaveTest {

    @Before
    public void setUp() {
        // The preferences live in a process-wide singleton: each job starts with no auto-saved post.
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorAutoSavePostNo(0);
    }

    @Test
    public void tempSavedPageShowsItsTextWhenTheDraftReopens() throws Exception {
        // A plain activity acts as the caller; Robolectric only records the intent that open
        // starts, and the next line builds the editor from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.open(home, PostEditorStartType.PAGE);
        ActivityController<PostEditorActivity> controller = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PostEditorActivity editor = controller.get();
        idle();
        // The post number is kept so the same draft can be reopened after this editor is
        // destroyed.
        long postNo = editor.getPostNo();

        ClipEditorActivity page = openFirstPage(editor);
        firstText(page).getRichEditor().setText("saved words");
        // Completing the page sets the clip editor's result, which is handed to the editor by hand
        // on the next lines.
        ReadingFixture.tap(page.findViewById(R.id.btn_editor_complete));
        idle();
        // getNext takes the intent that openFirstPage only peeked at, pairing the page's result
        // with the request that started it.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        // The first editor is finished and destroyed before reopening, so the second editor can
        // get the text only from what was saved under postNo.
        editor.finish();
        controller.pause().stop().destroy();

        PostEditorActivity.openPost(home, postNo);
        PostEditorActivity draft = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();

        // The text is read from a newly opened page of the reopened draft, not from the page that
        // was typed into.
        assertEquals("saved words", firstText(openFirstPage(draft)).getRichEditor().getText().toString());
    }

    /** A saved text with a colour the editor cannot read (three-digit hex) still reads back its words. */
    @Test
    public void savedTextWithAnUnreadableColourKeepsItsWords() {
        // convertHtmltoSpanned gives styled text; toString drops the styling so only the words are
        // compared.
        assertEquals("saved words", ClipAttachManager.convertHtmltoSpanned("saved <span style='color:#fff'>words</span>").toString());
    }

    /** A grouped photo whose partner is missing is still saved, and before the single photo after it. */
    @Test
    public void groupedPhotoWithoutItsPartnerIsSavedInItsPlace() {
        PhotoAttach held = new PhotoAttach();
        held.setImageTag("<img id='held'>");
        TempSavedClipAttach first = new TempSavedClipAttach(held);
        // The group id is set on this photo only; no other attach in the clip shares it.
        first.setGroupId(0);
        PhotoAttach single = new PhotoAttach();
        single.setImageTag("<img id='single'>");
        TempSavedClip clip = new TempSavedClip();
        clip.setClipNo(1);
        // The attaches are stored as JSON in the clip's contents in list order: held first, then
        // single.
        clip.setContents(JacksonUtils.jsonFromObject(Arrays.asList(first, new TempSavedClipAttach(single))));

        String html = ClipAttachManager.convertToPublishHtml(clip);

        // contains guards the order check, since an absent "held" would give indexOf -1 and pass
        // the comparison; an absent "single" gives -1 and fails it. The HTML is the failure
        // message.
        assertTrue(html, html.contains("held") && html.indexOf("held") < html.indexOf("single"));
    }

    /** A place found abroad has no place type of its own, whatever its name says; saved and read back for editing, it is still on the page. */
    @Test
    public void savedPlaceNamedWithTheWordTypeReadsBack() {
        // LocationType.FOREIGN is the case under test, and the title passed here is what must read
        // back.
        LocationAttach place = new LocationAttach(new LocationModel(LocationType.FOREIGN.getValue(), null, "place-1",
                "Prototype Coffee", "1 Pier Road", 11, 126.97, 37.56, null));
        TempSavedClip clip = new TempSavedClip();
        clip.setClipNo(1);
        clip.setContents(JacksonUtils.jsonFromObject(Arrays.asList(
                new TempSavedClipAttach(place.getType().getValue(), place.toJson(), 0))));

        // Round trip: the clip becomes publish HTML, which is then parsed back into editor
        // attaches.
        List<PostEditorClipAttach> read = ClipAttachManager.convertClipHtmlToContent(ClipAttachManager.convertToPublishHtml(clip));

        // Exactly one attach must come back, and it must still be a LocationAttach; the cast below
        // throws if another type comes back.
        assertEquals(1, read.size());
        assertEquals("Prototype Coffee", ((LocationAttach) read.get(0).getAttach()).getMapTitle());
    }

    /** Taps the first page in the page list and opens the clip editor it starts. */
    private static ClipEditorActivity openFirstPage(PostEditorActivity editor) throws Exception {
        DraggableGridView grid = editor.findViewById(R.id.grid_view);
        // Index 1 is taken as the first page, so the grid's child 0 is passed over.
        View first = grid.getChildAt(1);
        // getLeft and getTop are relative to the grid, the space its dispatchTouchEvent works in,
        // so x, y is the centre of the page cell.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at one point make a tap that goes through the grid's own
        // touch handling.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // peek leaves the intent queued, so the caller can still take it with
        // getNextStartedActivityForResult when it hands back the page's result.
        ClipEditorActivity page = Robolectric.buildActivity(ClipEditorActivity.class,
                shadowOf(editor).peekNextStartedActivityForResult().intent).setup().get();
        idle();
        return page;
    }

    private static TextViewData firstText(ClipEditorActivity page) {
        // Walks the page's child data in order and returns the first text block; a page without
        // text fails the test with a clear message.
        for (PostEditorViewData data : editorLayout(page.getWindow().getDecorView()).getChildDataList()) {
            if (data instanceof TextViewData) {
                return (TextViewData) data;
            }
        }
        throw new AssertionError("the page holds no text");
    }

    /**
     * Five rounds of a real 100 ms sleep, which gives background threads time to post back, each
     * followed by 100 ms of main looper time so the posted work runs; about half a second in all.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Depth-first search in child order: returns the view itself if it is a PostEditorLayout, else
     * the first one in its subtree, or null when there is none.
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
