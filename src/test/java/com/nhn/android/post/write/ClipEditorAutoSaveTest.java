/*
 * Opens the first page of a new post in the clip editor under Robolectric and checks its timed
 * auto-save against real wall-clock time. The typed text must reach the saved clip within about
 * twenty seconds, and a page whose timer fires while it is closing must still reopen with its
 * text. Both tests drive the main looper by hand through runFor, sleeping in short steps so that
 * work the page's timer posts can run on the looper. They share PostEditorPublishTest's steps for
 * idling, opening the first page and finding its first text block, and they read the saved post
 * and clip numbers from the general preference.
 */
package com.nhn.android.post.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** A page of the clip editor saves itself by its own timer (a class of its own: the timers of other tests' pages would save too). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ClipEditorAutoSaveTest {

    @Before
    public void setUp() {
        // Resets the saved post number and clears the saved clip number before each test, so a
        // save left by an earlier test cannot pass the checks below, which take a clip number
        // above zero as proof that a save ran.
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorAutoSavePostNo(0);
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorAutoSaveClipNoClear();
    }

    @Test
    public void pageIsAutoSavedTwentySecondsAfterItOpens() throws Exception {
        // A plain activity launches the editor; open starts the editor from it in page mode, and
        // getNextStartedActivity hands that start intent to Robolectric to build the editor.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.open(home, PostEditorStartType.PAGE);
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        PostEditorPublishTest.idle();
        ClipEditorActivity page = PostEditorPublishTest.openFirstPage(editor);
        PostEditorPublishTest.firstText(page).getRichEditor().setText("Gulls over the pier");
        // Taken after the text is set, so every wait below counts from a moment when the page
        // already holds the text.
        long opened = System.currentTimeMillis();

        // The page's own timer (java.util.Timer, started when the page resumes) saves every 20 s of real time: not yet at 15 s, then once.
        runFor(opened, 15_000);
        // At 15 s no save has run yet, so the clip number is still not above zero.
        assertTrue(PreferenceManager.getInstance().getGeneralPreference().getPostEditorAutoSaveClipNo() <= 0);
        // Polls in 100 ms slices until a clip number above zero appears or 30 s have passed since
        // opening; a 20 s period puts the save inside that bound, and the cap keeps a timer that
        // never fires from hanging the test.
        while (PreferenceManager.getInstance().getGeneralPreference().getPostEditorAutoSaveClipNo() <= 0
                && System.currentTimeMillis() - opened < 30_000) {
            runFor(System.currentTimeMillis(), 100);
        }

        // The saved clip number must be the page's own, read from the extra on the page's intent
        // (-1 if that extra is absent), and the clip read back must hold the typed text.
        assertEquals(page.getIntent().getIntExtra("com.nhn.android.post.write.postEditor.clipNo", -1),
                PreferenceManager.getInstance().getGeneralPreference().getPostEditorAutoSaveClipNo());
        assertTrue(PostEditorManager.getInstance().retrievePostClip(-1L, -1).getContents().contains("Gulls over the pier"));
    }

    @Test
    public void pageWhoseTimerTicksAsItClosesReopensWithItsText() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.open(home, PostEditorStartType.PAGE);
        ActivityController<PostEditorActivity> controller = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PostEditorActivity editor = controller.get();
        PostEditorPublishTest.idle();
        ClipEditorActivity page = PostEditorPublishTest.openFirstPage(editor);
        long opened = System.currentTimeMillis();
        PostEditorPublishTest.firstText(page).getRichEditor().setText("Alder carr in frost.");
        ReadingFixture.tap(page.findViewById(R.id.btn_editor_complete));
        // The page is finishing but has not been paused yet; the pause is done by hand below,
        // after the timer has had time to tick.
        ReadingFixture.waitFor(page::isFinishing);

        // A busy machine is slow to pause the closing page: its timer ticks (20 s after it opened) in between.
        runFor(opened, 21_000);
        // Pausing only now, past 21 s, lets the 20 s tick fall between finishing and pausing,
        // which is the case this test covers.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        // Hands the page's result code and intent back to the editor as if the page had returned,
        // then idles so the editor applies them before the page is reopened.
        shadowOf(editor).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        PostEditorPublishTest.idle();

        ClipEditorActivity again = PostEditorPublishTest.openFirstPage(editor);
        // The reopened page is paused before its text is read; the text must be exactly the one
        // typed before closing.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(again);
        assertEquals("Alder carr in frost.", PostEditorPublishTest.firstText(again).getRichEditor().getText().toString());
        editor.finish();
        // Closes the editor so that it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /** Runs the main looper until that much real time has passed since the start. */
    private static void runFor(long start, long millis) throws InterruptedException {
        // Sleeps in 20 ms steps and idles the main looper after each, so work posted from another
        // thread runs; e.g. runFor(opened, 15_000) loops about 750 times, and a start more than
        // millis ago returns at once without idling.
        while (System.currentTimeMillis() - start < millis) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
