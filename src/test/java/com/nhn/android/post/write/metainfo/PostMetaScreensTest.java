/*
 * Exercises the post settings screens under Robolectric against ReadingFixture's local service,
 * signed in before each test and stopped after it. Editor tests open a new page post, drain the
 * screens it started, then open PostMetaInfoActivity through the settings button. Series tests
 * first create a series on the service and open its edit screen through the modifySeries link.
 * Each started screen is built by hand from its queued intent, and results are handed back with
 * receiveResult. Some tests stop the fixture's server, or put a bare HttpServer on its port, to
 * see how the category dialog handles failure and an empty list.
 */
package com.nhn.android.post.write.metainfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.scheme.SeriesEditScheme;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.PostEditorManager;
import com.nhn.android.post.write.PostEditorStartType;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.dialog.PostBasicAlertDialog;
import com.nhn.android.post.write.dialog.PostSelectSeriesDialog;
import com.nhn.android.post.write.publish.PublishError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The post's meta screens: the attached image size chosen from the editor's settings, a new series and its category, and a series edited on its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PostMetaScreensTest {
    /**
     * Holds the signed-in fixture and its local server; several tests stop that server or reuse
     * its port.
     */
    private ReadingFixture fixture;

    @Before
    public void setUp() throws Exception {
        // The auto-saved post number is a process-wide preference, so it is cleared before any
        // editor opens.
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorAutoSavePostNo(0);
        fixture = new ReadingFixture().signIn();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** Opens the post editor on a new page post, as home's write button does. */
    private ActivityController<PostEditorActivity> openNewPage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.open(home, PostEditorStartType.PAGE);
        ActivityController<PostEditorActivity> controller = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible();
        // The condition is never true, so waitFor cannot return early: this is a plain wait for
        // the editor's startup work.
        ReadingFixture.waitFor(() -> false);
        // Clears whatever the editor started on its own, so the next result-start that
        // openSettings sees is the settings screen.
        drain(controller.get());
        return controller;
    }

    /** Opens the post settings through the editor's settings button. */
    private static PostMetaInfoActivity openSettings(PostEditorActivity editor) throws Exception {
        ReadingFixture.tap(editor.findViewById(R.id.btn_setting));
        // Waits until the tap has queued a start; getNext then takes it off the queue.
        ReadingFixture.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent start = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PostMetaInfoActivity.class.getName(), start.getComponent().getClassName());
        PostMetaInfoActivity meta = Robolectric.buildActivity(PostMetaInfoActivity.class, start).setup().visible().get();
        // Gives the settings screen the same fixed wait to load.
        ReadingFixture.waitFor(() -> false);
        return meta;
    }

    /** Makes a published series named "Tides" on the service and returns its number. */
    private String createSeries() throws Exception {
        // The new series number is read from result.seriesNo as text, ready for links and form
        // bodies.
        return fixture.post("/api/createPostBoard.json", "title=Tides&tag=sea&status=PUBLISHED&categoryNo=2")
                .path("result").path("seriesNo").asText();
    }

    /** Opens the series edit screen through its link, once it shows the series' title. */
    private static PostEditSeriesActivity openSeriesEdit(String seriesNo) throws Exception {
        // A bare BaseActivity acts as the caller that reads the member info and receives the edit
        // screen's start.
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // as after a sign-in: the member's info is read and kept
        caller.checkPostMemberInfoForNewLoggedInUser();
        // Waits until the member number has been read before the link is dispatched.
        ReadingFixture.waitFor(() -> PostMemberManager.getInstance().getMemberNo() > 0);
        new SeriesEditScheme(Uri.parse("naverpost://modifySeries?seriesNo=" + seriesNo)).dispatchActivity(caller, new Intent());
        // The scheme starts the edit screen for a result from the caller.
        Intent edit = shadowOf(caller).getNextStartedActivityForResult().intent;
        PostEditSeriesActivity screen = Robolectric.buildActivity(PostEditSeriesActivity.class, edit).setup().visible().get();
        EditText title = screen.findViewById(R.id.et_series_title);
        // The title field showing Tides, the name createSeries used, means the series has been
        // loaded from the service.
        ReadingFixture.waitFor(() -> "Tides".equals(title.getText().toString()));
        return screen;
    }

    @Test
    public void imageSizePickedFromTheEditorSettingsIsKeptForThePost() throws Exception {
        ActivityController<PostEditorActivity> controller = openNewPage();
        PostEditorActivity editor = controller.get();

        PostMetaInfoActivity meta = openSettings(editor);

        // Tapping the size value text opens the size screen.
        ReadingFixture.tap(meta.findViewById(R.id.tv_meta_info_detail_attach_image_size_value));
        ShadowActivity.IntentForResult sizeStart = shadowOf(meta).getNextStartedActivityForResult();
        assertEquals(SetAttachImageSizeActivity.class.getName(), sizeStart.intent.getComponent().getClassName());
        SetAttachImageSizeActivity sizes = Robolectric.buildActivity(SetAttachImageSizeActivity.class, sizeStart.intent).setup().visible().get();
        ListView list = sizes.findViewById(R.id.imageSizeList);
        // a finger on the 550 row (the default is 900)
        View row = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // x is the row's horizontal centre; y is in the list's coordinates through getTop, as
        // dispatchTouchEvent on the list expects.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // A down and an up 50 ms apart make a tap that the list turns into an item click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click handling posted to the main looper run before completing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        sizes.findViewById(R.id.btn_editor_complete).performClick();
        // Completing must finish the size screen once its result is set.
        assertTrue(sizes.isFinishing());
        shadowOf(meta).receiveResult(sizeStart.intent, shadowOf(sizes).getResultCode(), shadowOf(sizes).getResultIntent());

        String shown = ((TextView) meta.findViewById(R.id.tv_meta_info_detail_attach_image_size_value)).getText().toString();
        // The settings screen shows SIZE_550's label resource, not a bare number.
        assertEquals(meta.getString(PostImageSizeType.SIZE_550.getDescripResId()), shown);
        ReadingFixture.tap(meta.findViewById(R.id.btn_complete));
        assertTrue(meta.isFinishing());
        // The choice must reach the post stored in PostEditorManager, looked up by the current
        // post's number.
        assertEquals(PostImageSizeType.SIZE_550, PostEditorManager.getInstance().retrievePost(PostEditorManager.getInstance().getPostVO().getPostNo()).getImageType());
        controller.pause().stop().destroy();
    }

    @Test
    public void allowSearchBoxShowsWhetherItIsOn() throws Exception {
        ActivityController<PostEditorActivity> controller = openNewPage();
        PostEditorActivity editor = controller.get();
        PostMetaInfoActivity meta = openSettings(editor);
        CheckBox allowSearch = meta.findViewById(R.id.cb_meta_info_detail_allow_search);
        // The drawable's state before the tap, kept to compare with the state after it.
        Drawable on = allowSearch.getButtonDrawable().getCurrent();

        // The tap goes to the surrounding row, which must toggle the box.
        ReadingFixture.tap(meta.findViewById(R.id.layout_allow_search));

        // The box starts checked, so one tap turns it off, and the drawable shown must change with
        // it.
        assertFalse(allowSearch.isChecked());
        assertNotSame(on, allowSearch.getButtonDrawable().getCurrent());
        editor.finish();
        controller.pause().stop().destroy();
    }

    @Test
    public void seriesEditedOnItsScreenIsSavedToTheService() throws Exception {
        String seriesNo = createSeries();
        PostEditSeriesActivity screen = openSeriesEdit(seriesNo);
        EditText title = screen.findViewById(R.id.et_series_title);

        title.setText("Tides and currents");
        ReadingFixture.tap(screen.findViewById(R.id.post_editor_select_category_btn_complete));
        ReadingFixture.waitFor(screen::isFinishing);

        assertEquals(20015, shadowOf(screen).getResultCode());
        // The title is read back from the service, so the check does not rest on the screen's own
        // state.
        assertEquals("Tides and currents", fixture.post("/api/seriesStatus.json", "seriesNo=" + seriesNo).path("result").path("title").asText());
    }

    @Test
    public void categoryCompletedBeforeTheCategoriesArriveAsksForOne() throws Exception {
        PostEditSeriesActivity screen = openSeriesEdit(createSeries());

        // The connection drops: the categories never arrive.
        fixture.server.stop();
        ReadingFixture.tap(screen.findViewById(R.id.layout_select_category));
        // The category dialog is a DialogFragment found by its tag; its Dialog holds the complete
        // button.
        Dialog categories = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PostSelectCategoryDialog")).getDialog();
        ReadingFixture.tap(categories.findViewById(R.id.post_editor_select_category_btn_complete));

        // With no categories loaded, completing must keep the dialog open and show the
        // empty-category toast.
        assertTrue(categories.isShowing());
        assertTrue(ShadowToast.showedToast(PublishError.EMPTY_SERIES_CATEGORY.getMessage()));
    }

    @Test
    public void categoriesThatCannotBeFetchedLeaveNoLoadingBehind() throws Exception {
        PostEditSeriesActivity screen = openSeriesEdit(createSeries());

        // The connection drops: the category request fails.
        fixture.server.stop();
        ReadingFixture.tap(screen.findViewById(R.id.layout_select_category));
        Dialog categories = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PostSelectCategoryDialog")).getDialog();
        // The retry toast shows the request has failed; only then is the spinner checked.
        ReadingFixture.waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.message_retry_after_check_connection)));

        assertFalse(categories.findViewById(R.id.loading_imageview).isShown());
    }

    @Test
    public void noCategoriesFromTheServiceLeaveNoLoadingBehind() throws Exception {
        PostEditSeriesActivity screen = openSeriesEdit(createSeries());

        // The service answers with an empty category list.
        fixture.server.stop();
        AtomicBoolean answered = new AtomicBoolean();
        // Binds a bare server on the port the stopped fixture server used, so requests the app
        // sends to that port reach it.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", fixture.server.getPort()), 0);
        // Every path gets a 200 with a success status and an empty result list; answered is set
        // only after the body is written and the exchange closed.
        empty.createContext("/", x -> {
            byte[] body = "{\"resultStatus\":\"success\",\"result\":[]}".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
            answered.set(true);
        });
        empty.start();
        try {
            ReadingFixture.tap(screen.findViewById(R.id.layout_select_category));
            View loading = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PostSelectCategoryDialog")).getDialog()
                    .findViewById(R.id.loading_imageview);
            // Waits for both the answer and the spinner going away, so the assertion runs after
            // the empty list was handled.
            ReadingFixture.waitFor(() -> answered.get() && !loading.isShown());

            assertFalse(loading.isShown());
        } finally {
            // stop(0) releases the port at once, even when the test fails.
            empty.stop(0);
        }
    }

    @Test
    public void categoryPickedForANewSeriesIsShownInTheSettings() throws Exception {
        // Member info is read first, as after a sign-in, before the editor is opened.
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        caller.checkPostMemberInfoForNewLoggedInUser();
        ReadingFixture.waitFor(() -> PostMemberManager.getInstance().getMemberNo() > 0);
        ActivityController<PostEditorActivity> controller = openNewPage();
        PostEditorActivity editor = controller.get();
        PostMetaInfoActivity meta = openSettings(editor);

        ReadingFixture.tap(meta.findViewById(R.id.tv_select_series));
        // Robolectric's showDialog builds a managed dialog through onCreateDialog(int) alone: the screen's is built here.
        Dialog series = meta.onCreateDialog(1436, null);
        // The dialog was built outside showDialog, so it is shown by hand.
        series.show();
        ((EditText) series.findViewById(R.id.post_select_board_make_new_board_edittext_name)).setText("Night walks");
        // Adding a series with the typed name must close the dialog.
        ReadingFixture.tap(series.findViewById(R.id.tv_btn_add_series));
        ReadingFixture.waitFor(() -> !series.isShowing());
        // With the new series chosen, its category is picked next on the settings screen.
        ReadingFixture.tap(meta.findViewById(R.id.layout_select_category));
        ReadingFixture.waitFor(() -> meta.getSupportFragmentManager().findFragmentByTag("PostSelectCategoryDialog") != null);
        Dialog categories = ((DialogFragment) meta.getSupportFragmentManager().findFragmentByTag("PostSelectCategoryDialog")).getDialog();
        RecyclerView list = categories.findViewById(R.id.rv_post_select_category_dialog);
        // Waits until the list shows more than two rows, so the third row exists.
        ReadingFixture.waitFor(() -> list.getChildCount() > 2);
        // The third row's label is read before tapping it, to compare with the settings screen
        // afterwards.
        String picked = ((TextView) list.getChildAt(2).findViewById(R.id.tv_post_category_list_item)).getText().toString();
        ReadingFixture.tap(list.getChildAt(2));
        ReadingFixture.tap(categories.findViewById(R.id.post_editor_select_category_btn_complete));

        assertEquals(picked, ((TextView) meta.findViewById(R.id.tv_select_category)).getText().toString());
        editor.finish();
        controller.pause().stop().destroy();
    }

    @Test
    public void seriesAddedPastTheLimitShowsTheLimitAlert() throws Exception {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<MetaDataVO.Series> full = new ArrayList<>();
        // 300 series, numbered 1 to 300, are handed to the dialog as existing ones.
        for (int i = 1; i <= 300; i++) {
            full.add(new MetaDataVO.Series("Series " + i, i));
        }
        PostSelectSeriesDialog series = new PostSelectSeriesDialog(caller, full, 0, false, null, null);
        series.show();

        ReadingFixture.tap(series.findViewById(R.id.tv_btn_add_series));
        // Runs the main looper's queued work so the alert fragment is committed before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The alert is looked up by its class's simple name, used as the fragment tag.
        assertNotNull(caller.getSupportFragmentManager().findFragmentByTag(PostBasicAlertDialog.class.getSimpleName()));
    }

    /**
     * Each getNext call removes one queued result-start; the empty loop body repeats until none is
     * left.
     */
    private static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // screens started before this point are not part of the job
        }
    }
}
