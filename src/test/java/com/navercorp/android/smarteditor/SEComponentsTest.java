/*
 * Robolectric tests that drive the editor from end to end. setUp starts a local post server and a
 * sign-in server, logs a test account in, and keeps a caller activity that opens the editor the
 * way the app does. Each test opens SmartEditorActivity from the intent the caller started, taps
 * toolbar items, and feeds back the results of the screens the editor launches. It then checks the
 * resulting SEDocument, mostly through its JSON. Background work such as uploads and publishing is
 * awaited by polling while the main looper is drained, and both servers are stopped in tearDown.
 */
package com.navercorp.android.smarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentModels.component.SEHorizontalLine;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEMaterial;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.component.SESticker;
import com.navercorp.android.smarteditor.componentModels.component.SETable;
import com.navercorp.android.smarteditor.componentModels.component.SETalkTalk;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETalkTalkCustomViewHolder;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.publish.SEPublishDAO;
import com.navercorp.android.smarteditor.rich.SERichTextUtils;
import com.navercorp.android.smarteditor.rich.SESpanInfo;
import com.navercorp.android.smarteditor.rich.SEUrlDialog;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.nid.login.NidLoginProcess;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.NaverLoginConnection;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.referrer.NidLoginEntryPoint;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.smarteditor.EditorTaps;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.stub.PostServerStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import signin.SigninServer;

/**
 * The editor's components and toolbars, opened the way the app opens the editor. What other
 * screens send back (gallery picker, file attach, place search, material search) is fed as the
 * activity result the editor expects.
 */
@RunWith(RobolectricTestRunner.class)
public class SEComponentsTest {
    /**
     * Account added to the sign-in server in setUp and used for the token login.
     */
    private static final String ID = "postuser";
    private static final String PASSWORD = "secret-1234";

    /**
     * Local post server started for each test; its request counts show which API calls the editor
     * made.
     */
    private PostServerStub server;
    private SigninServer signin;
    /**
     * The activity the editor is opened from; the intents it starts are read from its shadow.
     */
    private BaseActivity caller;

    @Before
    public void setUp() throws Exception {
        // A WebView provider package is set on the shadow before any screen creates a web view.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        server = new PostServerStub().start();
        signin = new SigninServer().addAccount(ID, PASSWORD).start();
        // A plain BaseActivity serves as the caller; it is used only to start the editor.
        caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PostLoginManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Logs in with a token request against the sign-in server, then runs the post-login step,
        // so the login manager reports a signed-in user in every test.
        LoginResult result = NaverLoginConnection.requestGetTokenLogin(caller, ID, PASSWORD, null, null,
                false, true, true, new NidLoginEntryPoint("test"), null, null);
        NidLoginProcess.INSTANCE.processAfterLoginOnCallbackResult(caller, LoginType.GET_TOKEN, ID, result);
        // Every test stops here if the login did not take.
        assertTrue(PostLoginManager.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        // Both servers stop after each test, so the next test starts new ones.
        signin.stop();
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about five seconds, draining the main looper
        // each round so callbacks from background threads can run. It returns without failing on a
        // timeout and leaves the failure to the caller's assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last drain, so work posted just before the condition turned true still runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() {
        // Advances the main looper's clock by 200 ms, which runs delayed posts such as dialog and
        // layout work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private SmartEditorActivity start(Intent intent) {
        // setup() runs create, start and resume, and visible() attaches the window so views get
        // measured and can receive touches.
        SmartEditorActivity editor = Robolectric.buildActivity(SmartEditorActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private SmartEditorActivity openEditor(boolean card) {
        if (card) {
            // The card and plain entries both open SmartEditorActivity; either must start it for a
            // result with request code 10100.
            SmartEditorActivity.openCard(caller);
        } else {
            SmartEditorActivity.open(caller);
        }
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(10100, started.requestCode);
        return start(started.intent);
    }

    /**
     * Counts components by isInstance, so subclasses of the type count too.
     */
    private static int countOf(SEDocument document, Class<?> type) {
        int n = 0;
        for (int i = 0; i < document.size(); i++) {
            if (type.isInstance(document.get(i))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Wraps the checked exception from toJson, so the helper can be used inside lambdas and
     * assertion messages.
     */
    private static String json(SEDocument document) {
        try {
            return document.toJson(true).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * First index whose component is of the type, or -1 when there is none.
     */
    private static int indexOf(SEDocument document, Class<?> type) {
        for (int i = 0; i < document.size(); i++) {
            if (type.isInstance(document.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Puts the cursor at the end of the paragraph with this text, the point where the toolbar inserts. */
    private static int focusParagraph(SmartEditorActivity editor, String text) {
        // Takes the first paragraph; a newly opened editor has exactly one, right after the
        // header.
        int paragraph = indexOf(editor.getDocument(), SEParagraph.class);
        assertTrue(paragraph >= 0);
        SEEditText edit = editor.getSEEditTextOnComponent(paragraph);
        editor.setCursor(paragraph, false, true);
        edit.setText(text);
        // Caret at the end, for example index 12 for "Where we met", so the toolbar inserts after
        // the whole text.
        edit.setSelection(text.length());
        return paragraph;
    }

    /** Feeds the result of the screen the editor started last, as that screen returns it. */
    private static ShadowActivity.IntentForResult answer(SmartEditorActivity editor, int requestCode, Intent data) {
        // Takes the next pending started-for-result intent, so each call consumes one launch; the
        // request code check fails the test if the editor started something else.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        // Delivers RESULT_OK with the data to the editor's onActivityResult, then lets delayed
        // work run.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
        settle();
        return started;
    }

    private static File picture(String name, int color) throws Exception {
        // A 64 by 48 solid-colour PNG in the cache directory gives each photo distinct, decodable
        // content.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The place picked on the place search becomes a map component. */
    @Test
    public void locationButton_addsThePickedPlaceAsAMap() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        focusParagraph(editor, "Where we met");
        // Tapping the location button makes the editor start the place search for a result, which
        // answer() then consumes.
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_location);

        LocationModel place = new LocationModel();
        place.setTitle("Harbour cafe");
        place.setAddress("1 Quay Street");
        place.setLatitude(37.51);
        place.setLongitude(127.02);
        place.setSearchEngine("naver");
        place.setPlaceId("4711");
        // The place search is started with request code 50210, which answer() checks; the extra
        // carries the picked place back.
        answer(editor, 50210, new Intent().putExtra("com.nhn.android.editor.MapInfo", place));

        SEDocument document = editor.getDocument();
        // Exactly one map must exist, and the JSON must carry the place's title.
        assertEquals(1, countOf(document, SEMap.class));
        String json = document.toJson(true).toString();
        assertTrue(json, json.contains("Harbour cafe"));
    }

    /** An audio file picked on the attach screen is added and uploaded to the service. */
    @Test
    public void soundButton_addsAndUploadsTheAttachedAudio() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        focusParagraph(editor, "Listen");
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_sound);

        File sound = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gulls.m4a");
        try (FileOutputStream out = new FileOutputStream(sound)) {
            // 4096 zero bytes, matching the fileSize given in the attach JSON.
            out.write(new byte[4096]);
        }
        // The attach screen's reply: a JSON array of files, each with type, name, size and path,
        // sent as a string extra.
        String files = "[{\"type\":2,\"fileName\":\"gulls.m4a\",\"fileSize\":4096,\"fileUri\":\"" + sound.getPath() + "\"}]";
        answer(editor, 50211, new Intent().putExtra("com.navercorp.android.smarteditor.fileAttachInfo", files));

        SEDocument document = editor.getDocument();
        int audio = indexOf(document, SEAudio.class);
        assertTrue(audio >= 0);
        // The audio id field fills in only after the upload answers, so the test polls for it.
        waitFor(() -> ((SEAudio) document.get(audio)).getAudioIdField().fieldValue() != null);
        assertNotNull(((SEAudio) document.get(audio)).getAudioIdField().fieldValue());
    }

    /** The material button asks for the kind, opens the book search, and adds the book it returns. */
    @Test
    public void materialButton_addsTheBookPickedOnTheBookSearch() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        focusParagraph(editor, "Reading list");
        // The material button first shows a dialog of kinds; item 0 is the choice that leads to
        // the book search, as the request code 50209 checked by answer() confirms.
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_topicsearch);
        settle();
        AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(kinds).clickOnItem(0);
        settle();

        // The search screen's reply: the book as a JSON string plus its kind, here "book".
        String book = "{\"title\":\"The Sea Around Us\",\"author\":\"R. Carson\",\"publisher\":\"Oxford\",\"bid\":\"77\",\"publishDay\":\"19510702\",\"linkUrl\":\"http://127.0.0.1/book/77\",\"isbn\":\"0195069978 9780195069976\"}";
        answer(editor, 50209, new Intent()
                .putExtra("com.navercorp.android.smarteditor.materialDBAttachJsonInfo", book)
                .putExtra("com.navercorp.android.smarteditor.materialDBAttachType", "book"));

        SEDocument document = editor.getDocument();
        assertEquals(1, countOf(document, SEMaterial.class));
        assertTrue(document.toJson(true).toString().contains("The Sea Around Us"));
    }

    /** With a word selected, the text toolbar makes it bold and links it. */
    @Test
    public void textToolbar_boldsAndLinksTheSelection() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        int paragraph = focusParagraph(editor, "Calm water today");
        SEEditText edit = editor.getSEEditTextOnComponent(paragraph);
        // Selects "Calm", characters 0 to 4, before the text toolbar is opened.
        edit.setSelection(0, 4);
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_text);
        settle();

        editor.findViewById(R.id.btn_font_bold).performClick();
        settle();
        String json = editor.getDocument().toJson(true).toString();
        // The JSON writer escapes "</" as "<\/", so the slashes are restored before matching
        // "<b>Calm</b>".
        assertTrue(json, json.replace("\\/", "/").contains("<b>Calm</b> water"));

        // Characters 5 to 10 are "water", the word to be linked.
        edit.setSelection(5, 10);
        editor.findViewById(R.id.btn_url_link).performClick();
        settle();
        SEUrlDialog dialog = null;
        // The link dialog is a fragment; the last SEUrlDialog in the manager is taken.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SEUrlDialog) {
                dialog = (SEUrlDialog) fragment;
            }
        }
        assertNotNull(dialog);
        ((EditText) dialog.getView().findViewById(R.id.se_url_dialog_url)).setText("https://sea.example/today");
        dialog.getView().findViewById(R.id.se_url_dialog_ok).performClick();
        settle();
        // The link must appear both as the URL and with the se_link marker.
        json = editor.getDocument().toJson(true).toString().replace("\\/", "/");
        assertTrue(json, json.contains("https://sea.example/today") && json.contains("se_link"));
    }

    /** Asked about no text box, the text toolbar's style lookup gives the plain style instead of failing. */
    @Test
    public void styleLookup_withoutATextBoxGivesThePlainStyle() {
        // A null text box and an empty range must still give a span info, with no bold and no
        // link.
        SESpanInfo info = SERichTextUtils.getSpanList(null, 0, 0, true);
        assertFalse(info.isBold());
        assertEquals(null, info.getUrl());
    }

    /** On the text toolbar's size list, a heading size makes the paragraph a section title and a text size makes it a paragraph again. */
    @Test
    public void textSizeList_turnsTheParagraphIntoAHeadingAndBack() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        int paragraph = focusParagraph(editor, "Harbour notes");
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_text);
        // The first tap opens the size list; child 0 of that list is a heading size, H2 as the
        // later check shows.
        EditorTaps.tap(editor.findViewById(R.id.btn_font_size));
        RecyclerView sizes = editor.findViewById(R.id.hlv_font_size);
        EditorTaps.tap(sizes.getChildAt(0));
        SEDocument document = editor.getDocument();
        // The paragraph is replaced in place by a section title at the same index, and its text is
        // kept.
        assertTrue(document.get(paragraph) instanceof SESectionTitle);
        assertEquals("Harbour notes", ((SESectionTitle) document.get(paragraph)).getTitleField().fieldValue());
        assertEquals("H2", ((SESectionTitle) document.get(paragraph)).getStyle().getFontSize());

        SEEditText heading = editor.getSEEditTextOnComponent(paragraph);
        // Focus goes back to the heading, caret at its end, before the size list is opened again.
        editor.setCursor(paragraph, false, true);
        heading.setSelection(heading.length());
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_text);
        EditorTaps.tap(editor.findViewById(R.id.btn_font_size));
        // Child 2 is a text size in this list, which turns the title back into a paragraph at the
        // same index.
        EditorTaps.tap(sizes.getChildAt(2));
        assertTrue(json(document), document.get(paragraph) instanceof SEParagraph);
        assertEquals("Harbour notes", ((SEParagraph) document.get(paragraph)).getValue().fieldValue().toString());
    }

    /** The alignment button cycles the document's alignment, which new components take. */
    @Test
    public void alignmentButton_centersTheDocument() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        focusParagraph(editor, "Centred");
        // The starting alignment must differ first; otherwise the later equality would prove
        // nothing.
        assertNotEquals(SEViewComponent.Alignment.center, editor.getEditorPresenter().getDocumentAlignment());
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_alignment);
        settle();
        assertEquals(SEViewComponent.Alignment.center, editor.getEditorPresenter().getDocumentAlignment());
        // A divider is inserted after the change to show in the JSON that new components take the
        // centred alignment.
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_divider);
        settle();
        String json = editor.getDocument().toJson(true).toString();
        assertTrue(json, json.contains("\"align\":\"center\""));
    }

    /** A change is auto-saved after a short delay; the next editor opens on the auto-saved draft. */
    @Test
    public void autoSave_keepsTheDraftForTheNextEditor() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        focusParagraph(editor, "Unsent thoughts");
        // Two seconds of main-looper time cover the auto-save delay, after which a saved draft
        // must exist for the caller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(SmartEditorActivity.getAutoSavedInfo(caller));

        // A second editor opened from the same caller starts on the draft, so its JSON holds the
        // typed text.
        SmartEditorActivity next = openEditor(false);
        assertTrue(next.getDocument().toJson(true).toString().contains("Unsent thoughts"));
    }

    /** A published post is opened for modification, changed and sent back as an update. */
    @Test
    public void modify_opensThePublishedPostAndUpdatesIt() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        editor.getDocument().updateTitle("Tide tables");
        editor.getSEEditTextOnComponent(indexOf(editor.getDocument(), SEParagraph.class)).setText("High water at noon");
        // The app's settings are read before the publish button is used.
        waitFor(() -> server.getCounts().containsKey("postmetainfo"));
        EditorTaps.tap(editor.findViewById(R.id.se_publish));
        // Publishing finishes the editor once the server has accepted the post.
        waitFor(editor::isFinishing);
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        // The editor may start other activities first; the loop skips them until it finds the one
        // carrying the volume number, or runs out and gets null.
        while (viewer != null && !viewer.hasExtra("com.nhn.android.post.volumeNo")) {
            viewer = shadowOf(editor).getNextStartedActivity();
        }
        // The server's counts are the failure message, showing which calls were made.
        assertNotNull(server.getCounts().toString(), viewer);
        // The viewer opens on the new post; the app modifies a post by this number.
        String documentId = viewer.getStringExtra("com.nhn.android.post.volumeNo");
        assertNotNull(documentId);

        // openModify starts a new editor for a result; that editor is built from the caller's next
        // started intent.
        SmartEditorActivity.openModify(caller, documentId, false);
        SmartEditorActivity modify = start(shadowOf(caller).getNextStartedActivityForResult().intent);
        // The post body loads from the server in the background, so the test waits until the
        // document's JSON shows the old text.
        waitFor(() -> modify.getDocument() != null && json(modify.getDocument()).contains("High water"));
        SEDocument document = modify.getDocument();
        assertTrue(document.toJson(true).toString().contains("High water at noon"));
        // Replaces the text, so the second publish has a change to send.
        focusParagraph(modify, "High water at one");
        EditorTaps.tap(modify.findViewById(R.id.se_publish));
        waitFor(modify::isFinishing);
        // Exactly one update call must reach the server; the counts map serves as the failure
        // message.
        assertEquals(server.getCounts().toString(), Integer.valueOf(1), server.getCounts().get("update"));
    }

    /** A table as the PC editor saves it: two rows of this many columns, each cell naming its row and column. */
    private static JSONObject table(int columns) throws Exception {
        JSONArray rows = new JSONArray();
        // Rows r1 and r2 with columns 1 to n; for example, table(5) holds r1c1 to r1c5 and r2c1 to
        // r2c5, each 20 percent wide.
        for (int r = 1; r <= 2; r++) {
            JSONArray cells = new JSONArray();
            for (int c = 1; c <= columns; c++) {
                cells.put(new JSONObject().put("@ctype", "tableColumn").put("tableInlineStyle", "").put("columnClassName", "")
                        .put("colSpan", 1).put("rowSpan", 1).put("width", 100.0 / columns).put("textAlign", "left").put("value", "r" + r + "c" + c));
            }
            // The table and each of its rows carry a componentStyle object with its own type tag.
            rows.put(new JSONObject().put("@ctype", "tableRow").put("componentStyle", new JSONObject().put("@ctype", "componentStyle")).put("tableColumns", cells));
        }
        return new JSONObject().put("@ctype", "table").put("componentStyle", new JSONObject().put("@ctype", "componentStyle"))
                .put("columnCount", columns).put("tableWidth", 100).put("tableRows", rows);
    }

    /** A finger on the screen at (x, y): the window hands it down to the view under it. */
    private static void touch(Activity screen, int action, float x, float y, long downTime) {
        // All events of one gesture share downTime, and each event's time is now. The event is
        // recycled after dispatch, and the looper advances 20 ms so the views can react.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        screen.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A post holding tables of 5 and 8 columns opens for modification with every cell's text; the first row's last cell is swiped to, tapped and typed in. */
    @Test
    public void modify_showsATablesCellsToSwipeToAndType() throws Exception {
        // Starts from a fresh editor's JSON and appends a 5-column and an 8-column table to its
        // components.
        JSONObject document = openEditor(false).getDocument().toJson(true);
        document.getJSONArray("components").put(table(5)).put(table(8));
        String[] documentId = new String[1];
        // Publishes directly through the DAO rather than the UI; the callback captures the new
        // documentId, and an error fails the test.
        SEPublishDAO.newInstance().publishWrite(document, new JSONObject(), null, null, false,
                answer -> documentId[0] = answer.optString("documentId"), error -> fail(error.toString()));
        // The answer arrives asynchronously; polling stops once the id is set.
        waitFor(() -> documentId[0] != null);

        SmartEditorActivity.openModify(caller, documentId[0], false);
        SmartEditorActivity modify = start(shadowOf(caller).getNextStartedActivityForResult().intent);
        // r2c8 is the last cell of the last table, so its presence means the whole document has
        // loaded.
        waitFor(() -> modify.getDocument() != null && json(modify.getDocument()).contains("r2c8"));
        // Two passes: 5 columns at the first table's position, then 8 columns at the next
        // position, since the two tables are adjacent.
        for (int columns = 5, position = indexOf(modify.getDocument(), SETable.class); columns <= 8; columns += 3, position++) {
            ViewGroup grid = modify.getMainLayout().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.se_table);
            // The grid holds one EditText per cell, row by row: 10 cells for 5 columns and 16 for
            // 8.
            assertEquals(2 * columns, grid.getChildCount());
            for (int i = 0; i < 2 * columns; i++) {
                // Cell i sits in row i / columns + 1 and column i % columns + 1; for example, i =
                // 7 with 5 columns is r2c3.
                assertEquals("r" + (i / columns + 1) + "c" + (i % columns + 1), ((EditText) grid.getChildAt(i)).getText().toString());
            }
            // Index columns - 1 is the last cell of the first row, the cell the swipes must bring
            // fully into view.
            SEEditText last = (SEEditText) grid.getChildAt(columns - 1);
            int[] at = new int[2];
            last.getLocationOnScreen(at);
            // The swipe runs along the vertical middle of that cell, so it moves the first row.
            float y = at[1] + last.getHeight() / 2f;
            // slow swipes leftwards along the first row, each stopping before the finger lifts
            for (int swipe = 0; swipe < 2; swipe++) {
                long down = SystemClock.uptimeMillis();
                // From 10 px short of the right edge to 10 px from the left, 20 px per move; the
                // first point is sent as the down event.
                for (int x = grid.getRootView().getWidth() - 10; x > 10; x -= 20) {
                    touch(modify, x == grid.getRootView().getWidth() - 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, down);
                }
                // A 200 ms pause before the last move and the lift keeps the swipe slow, so no
                // fling carries it further.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                touch(modify, MotionEvent.ACTION_MOVE, 10, y, down);
                touch(modify, MotionEvent.ACTION_UP, 10, y, down);
            }
            Rect shown = new Rect();
            assertTrue(last.getGlobalVisibleRect(shown));
            // After the two swipes the cell must be fully visible: its visible width must equal
            // its full width.
            assertEquals(last.getWidth(), shown.width());
            long down = SystemClock.uptimeMillis();
            // A tap at the centre of the visible part must give the cell focus.
            touch(modify, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), down);
            touch(modify, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), down);
            assertTrue(last.hasFocus());
            last.append(" typed");
            // The typed text must reach the model, for example "r1c5 typed" for the first table.
            assertTrue(json(modify.getDocument()), json(modify.getDocument()).contains("r1c" + columns + " typed"));
        }
    }

    /** The sticker button opens the sticker panel; the sticker chosen there is added after the paragraph. */
    @Test
    public void stickerButton_addsTheStickerChosenOnThePanel() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        int paragraph = focusParagraph(editor, "Feeling sunny");
        // Tapping the sticker button adds the sticker panel fragment to the editor's manager.
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_sticker);
        settle();
        sticker.naver.com.nsticker.ui.StickerMainFragment panel = null;
        // The panel is found by type among the manager's fragments; the last match is kept.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof sticker.naver.com.nsticker.ui.StickerMainFragment) {
                panel = (sticker.naver.com.nsticker.ui.StickerMainFragment) fragment;
            }
        }
        assertNotNull(panel);
        assertTrue(panel.isVisible());

        // What the panel reports when a sticker is chosen on it (the panel has its own tests).
        sticker.naver.com.nsticker.network.model.Sticker chosen = new sticker.naver.com.nsticker.network.model.Sticker();
        // A sticker of 185 by 160 pixels whose image URL points at the local post server.
        chosen.setPackCode("sun_pack");
        chosen.setCode("sun_pack_003");
        chosen.setIndex(3);
        chosen.setImageUrl("http://127.0.0.1:" + server.getPort() + "/stickers/sun_pack/3.png?type=p100_100");
        chosen.setImageWidth(185);
        chosen.setImageHeight(160);
        // The listener the editor gave the panel is read by reflection from its private field and
        // called the way the panel would call it.
        java.lang.reflect.Field listener = panel.getClass().getDeclaredField("nstickerListener");
        listener.setAccessible(true);
        ((sticker.naver.com.nsticker.listener.NStickerListener) listener.get(panel))
                .onStickerSelected(new sticker.naver.com.nsticker.ui.model.SelectSticker(chosen));
        settle();

        SEDocument document = editor.getDocument();
        // The sticker lands right after the focused paragraph, and choosing it hides the panel.
        assertEquals(paragraph + 1, indexOf(document, SESticker.class));
        assertTrue(json(document).contains("sun_pack"));
        assertFalse(panel.isVisible());
    }

    /** A component added at the cursor inside a paragraph splits it: the text after the cursor becomes a paragraph after the component. */
    @Test
    public void toolbarInsertAtTheCursor_splitsTheParagraph() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        int paragraph = focusParagraph(editor, "Tide is high");
        // Caret after "Tide is", at index 7, so the divider splits the text there.
        editor.getSEEditTextOnComponent(paragraph).setSelection("Tide is".length());
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_divider);
        settle();

        SEDocument document = editor.getDocument();
        // The split gives paragraph, divider, paragraph; the second part keeps its leading space.
        assertTrue(document.get(paragraph + 1) instanceof SEHorizontalLine);
        assertEquals("Tide is", ((SEParagraph) document.get(paragraph)).getValue().fieldValue().toString());
        assertEquals(" high", ((SEParagraph) document.get(paragraph + 2)).getValue().fieldValue().toString());
    }

    /** What the document refuses: nothing goes before its title, an image needs a source, a material needs its link. */
    @Test
    public void document_refusesWhatItCannotHold() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEDocument document = editor.getDocument();
        SEHorizontalLine line = SEHorizontalLine.newInstance(editor);
        // Asked to insert at index 0, the document puts the line right after its fixed header
        // instead.
        document.add(0, line);
        assertEquals(document.getFixedHeaderSize(), document.indexOf(line));

        JSONObject image = com.navercorp.android.smarteditor.utils.SEUtils.getJson(editor, R.raw.se_default_image);
        // Without its local path the default image JSON has no source, so parsing must throw.
        image.remove("_localPath");
        try {
            com.navercorp.android.smarteditor.componentCore.SEComponentBase.newParsedComponent(editor, image, null, false);
            fail("an image without a source was read");
        } catch (SEFieldParseException expected) {
        }

        String book = "{\"title\":\"Tides\",\"author\":\"A\",\"publisher\":\"B\",\"publishDay\":\"2001\",\"bid\":\"1\",\"isbn\":\"1 2\"}";
        // A book without linkUrl can be created, but writing it must throw.
        SEMaterial material = SEMaterial.newMaterialInstance(editor, book, "book");
        try {
            material.toJson(true);
            fail("a material without its link was written");
        } catch (SEFieldParseException expected) {
        }
    }

    /** Before a save, empty paragraphs and quotations go and neighbouring paragraphs of one alignment join; a lone paragraph stays. */
    @Test
    public void document_dropsEmptyTextAndJoinsParagraphsBeforeSaving() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEDocument document = editor.getDocument();
        int header = document.getFixedHeaderSize();
        // A fresh document is the header plus one empty paragraph; the cleanup removes nothing,
        // and the document has no content.
        assertEquals(header + 1, document.size());
        assertFalse(document.removedUnneededComponents(-1));
        assertFalse(document.hasContent());

        SEParagraph first = (SEParagraph) document.get(header);
        first.isFocused = false;
        first.getValue().setFieldValue(new SpannedString("Low tide"));
        document.add(SEParagraph.newParagraphInstance(editor, new SpannedString("at six")));
        // An empty quotation and an empty paragraph are added so that the cleanup drops them.
        document.add(SEQuotation.newQuotationInstance(editor, ""));
        document.add(SEParagraph.newParagraphInstance(editor, new SpannedString("")));
        assertTrue(document.hasContent());

        // The cleanup reports a change and leaves one paragraph: the two texts joined by a
        // newline.
        assertTrue(document.removedUnneededComponents(-1));
        assertEquals(header + 1, document.size());
        assertEquals("Low tide\nat six", ((SEParagraph) document.get(header)).getValue().fieldValue().toString());
    }

    /** The app opens the editor with write data holding text and two photos on the device: they come in as a paragraph and an image strip. */
    @Test
    public void writeData_addsItsTextAndTwoPhotosAsAnImageStrip() throws Exception {
        // Two attachments with local paths to a red PNG and a green PNG, at indexes 0 and 1.
        String attach = "[{\"attachType\":0,\"serviceType\":0,\"index\":0,\"localPath\":\"" + picture("left.png", Color.RED).getPath() + "\"},"
                + "{\"attachType\":0,\"serviceType\":0,\"index\":1,\"localPath\":\"" + picture("right.png", Color.GREEN).getPath() + "\"}]";
        com.nhn.android.post.scheme.vo.PostEditorWriteData data = new com.nhn.android.post.scheme.vo.PostEditorWriteData();
        data.setTitle("Two shores");
        data.setContents("Seen from both sides");
        data.setAttatchFiles(attach);
        SmartEditorActivity.open(caller, data);
        SmartEditorActivity editor = start(shadowOf(caller).getNextStartedActivityForResult().intent);
        SEDocument document = editor.getDocument();
        // The photos are added in the background, so the test waits for the strip.
        waitFor(() -> indexOf(document, com.navercorp.android.smarteditor.componentModels.component.SEImageStrip.class) >= 0);

        assertEquals(1, countOf(document, com.navercorp.android.smarteditor.componentModels.component.SEImageStrip.class));
        // Both photos sit in the one strip; no single image component is made.
        assertEquals(0, countOf(document, SEImage.class));
        assertEquals("Two shores", document.getDocumentTitleString());
        assertTrue(json(document).contains("Seen from both sides"));

        // Published, both photos are uploaded and stand on the post's page.
        waitFor(() -> server.getCounts().containsKey("postmetainfo"));
        EditorTaps.tap(editor.findViewById(R.id.se_publish));
        waitFor(editor::isFinishing);
        // Publishing uploads each photo once, which gives two upload calls.
        assertEquals(server.getCounts().toString(), Integer.valueOf(2), server.getCounts().get("simpleupload"));
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        while (viewer != null && !viewer.hasExtra("com.nhn.android.post.volumeNo")) {
            viewer = shadowOf(editor).getNextStartedActivity();
        }
        // Fetches the published post's page from the local server by its volume number.
        String page = new String(new java.net.URL("http://127.0.0.1:" + server.getPort() + "/viewer?volumeNo="
                + viewer.getStringExtra("com.nhn.android.post.volumeNo")).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // Splitting on the image tag prefix gives one more part than there are matches, so 2
        // images give 3 parts.
        assertEquals(page, 2, page.split("<img src=\"http").length - 1);
    }

    /** Tapping the representative badge on a photo taken from the web only shows a toast: the photo chosen before stays the representative. */
    @Test
    public void representativeBadge_onAWebPhotoKeepsTheChosenOne() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEDocument document = editor.getDocument();
        // The trailing true on the third image marks it as taken from the web; it is also flagged
        // as not uploaded.
        SEImage first = SEImage.createFromImagePath(editor, picture("bay.png", Color.BLUE).getPath(), 0, 0);
        SEImage chosen = SEImage.createFromImagePath(editor, picture("cliff.png", Color.GRAY).getPath(), 0, 0);
        SEImage web = SEImage.createFromImagePath(editor, picture("web.png", Color.YELLOW).getPath(), 0, 0, true);
        web.getUploadedLocalField().setFieldValue(false);
        document.add(first);
        document.add(chosen);
        document.add(web);
        // The second image is made the representative before the web image is tried.
        chosen.updateRepresent(true);

        try {
            // The change is refused with CanNotBeException; the earlier choice is kept, and the
            // first image never becomes the representative.
            web.updateRepresent(true);
            fail("a web photo became the representative");
        } catch (com.navercorp.android.smarteditor.componentCore.SERepresentableImage.CanNotBeException expected) {
        }
        assertTrue(chosen.isRepresent());
        assertFalse(first.isRepresent());
    }

    /** A custom TalkTalk block whose optional picture is missing still draws. */
    @Test
    public void customTalkTalk_withoutItsPictureDraws() throws Exception {
        // Custom layout with an account id but no picture field, which is the case under test.
        JSONObject json = new JSONObject("{\"@ctype\":\"talktalk\",\"layout\":\"custom\",\"accountId\":\"harbour\","
                + "\"componentStyle\":{\"@ctype\":\"componentStyle\"}}");
        SmartEditorActivity editor = openEditor(false);
        SETalkTalk talk = (SETalkTalk) SEComponentBase.newParsedComponent(editor, json, null, false);
        editor.getDocument().add(talk);
        View view = LayoutInflater.from(editor).inflate(R.layout.se_component_custom_talktalk, null);

        // Binding must finish without throwing; no assertion is needed beyond that.
        talk.onBindViewHolder(editor, new SETalkTalkCustomViewHolder(view));
    }
}
