/*
 * Signs a user in against local stub servers, opens the editor the way a caller screen does, and
 * drives its main jobs. The jobs covered are toolbar editing, the card editor, temp-saving and
 * reopening a draft, publishing, and merging a draft changed on both sides. openEditor reads the
 * intent the caller started for a result and builds the editor from it, so setUp's login must come
 * first. The stubs answer on their own threads, while the editor's work runs on the main looper
 * only when the test idles it. That is why waitFor alternates idling with short sleeps, and why
 * settle advances the clock.
 */
package com.navercorp.android.smarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEHorizontalLine;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentInfo;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.tempSave.SETempSavedListActivity;
import com.navercorp.android.smarteditor.tempSave.SETempSavedMerger;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import signin.SigninServer;

/**
 * The editor's jobs, entered the way the app opens the editor: BaseApplication has run
 * SmartEditorActivity.init, a screen of the app calls SmartEditorActivity.open (request 10100).
 */
@RunWith(RobolectricTestRunner.class)
public class SEEditorJobsTest {
    /**
     * Registered on the sign-in stub in setUp and sent again in the token login, so the two must
     * stay equal or the login assertion fails.
     */
    private static final String ID = "postuser";
    private static final String PASSWORD = "secret-1234";

    /**
     * A fresh pair of stubs is created for each test in setUp and stopped in tearDown, so no
     * counts carry over between tests.
     */
    private PostServerStub server;
    private SigninServer signin;
    /**
     * The screen that opens the editor; its shadow records the started-for-result intent that
     * openEditor reads.
     */
    private BaseActivity caller;

    @Before
    public void setUp() throws Exception {
        // Registering a WebView package means code that asks for the current WebView package gets
        // one instead of null under Robolectric.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // Both stubs start before the login because requestGetTokenLogin talks to the sign-in stub
        // directly; the login manager is initialised before the callback processing so that it
        // records the session the assertion checks.
        server = new PostServerStub().start();
        signin = new SigninServer().addAccount(ID, PASSWORD).start();
        caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PostLoginManager.getInstance().init(RuntimeEnvironment.getApplication());
        LoginResult result = NaverLoginConnection.requestGetTokenLogin(caller, ID, PASSWORD, null, null,
                false, true, true, new NidLoginEntryPoint("test"), null, null);
        NidLoginProcess.INSTANCE.processAfterLoginOnCallbackResult(caller, LoginType.GET_TOKEN, ID, result);
        assertTrue(PostLoginManager.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        // Stops the stubs in the reverse order of starting them.
        signin.stop();
        server.stop();
    }

    /**
     * Each round runs the main-thread work queued so far, then sleeps 25 ms so the stub threads
     * can answer; it gives up after 200 rounds, about 5 s, without failing. The last idle runs
     * what the final answer posted, and the caller's own assertion reports a timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets queued work and the next frames (layout of the component list) run. */
    private static void settle() {
        // Unlike idle(), idleFor moves the scheduler clock 200 ms ahead, so delayed posts and
        // frame callbacks due in that window also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * card chooses openCard instead of open; both are expected to start the editor with request
     * code 10100. The editor is built from that same intent with setup().visible(), so its views
     * are attached, and the idle runs the work posted during creation.
     */
    private SmartEditorActivity openEditor(boolean card) {
        if (card) {
            SmartEditorActivity.openCard(caller);
        } else {
            SmartEditorActivity.open(caller);
        }
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(10100, started.requestCode);
        SmartEditorActivity editor = Robolectric.buildActivity(SmartEditorActivity.class, started.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Only a down event at (1, 1) is sent and never an up. It therefore reaches views that act on
     * touch-down, not click listeners, which fire on up.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    /**
     * isInstance also counts subclasses of type; the scan is linear over the document's components
     * in order.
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

    /** Types into the paragraph, adds a divider and a quotation from the toolbar, deletes the divider. */
    @Test
    public void normalEditor_addsEditsAndDeletesComponentsFromTheToolbar() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEDocument document = editor.getDocument();
        assertNotNull(document);
        // Keeps the index of the last paragraph; -1 means none was found, which the assertion
        // rejects.
        int paragraph = -1;
        for (int i = 0; i < document.size(); i++) {
            if (document.get(i) instanceof SEParagraph) {
                paragraph = i;
            }
        }
        assertTrue(paragraph >= 0);
        SEEditText text = editor.getSEEditTextOnComponent(paragraph);
        text.setText("A day at the sea");
        // The focus goes on the paragraph after typing and before the toolbar taps, so the inserts
        // have a current component.
        editor.setFocusOnComponent(paragraph);

        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_divider);
        // settle after each insert lets the component list lay out the new row before the count is
        // taken.
        settle();
        assertEquals(1, countOf(document, SEHorizontalLine.class));
        EditorTaps.toolbarItem(editor, R.id.btn_toolbar_item_quote);
        settle();
        assertEquals(1, countOf(document, SEQuotation.class));
        // The JSON comes from the document model, so this checks that the typed text reached the
        // model and not only the view.
        assertTrue(document.toJson(true).toString().contains("A day at the sea"));

        // Finds the divider's index again, since the quotation insert may have shifted positions;
        // exactly one divider exists at this point.
        int divider = -1;
        for (int i = 0; i < document.size(); i++) {
            if (document.get(i) instanceof SEHorizontalLine) {
                divider = i;
            }
        }
        editor.getEditorPresenter().removeComponent(document.get(divider));
        settle();
        assertEquals(0, countOf(document, SEHorizontalLine.class));
        // Removing trims the components left empty, as the quotation is.
        assertEquals(0, countOf(document, SEQuotation.class));
        assertTrue(document.toJson(true).toString().contains("A day at the sea"));
    }

    /** Opens the card editor on its cover card and adds a card from the card toolbar. */
    @Test
    @Config(qualifiers = "xxhdpi") // card mode needs a screen at least 1024 px tall
    public void cardEditor_opensOnTheCoverAndAddsACard() throws Exception {
        // The cover must be the first component; the card count is taken before the add, so the
        // check is relative, for example 2 cards before and 3 after.
        SmartEditorActivity editor = openEditor(true);
        SEDocument document = editor.getDocument();
        assertTrue(document.get(0) instanceof SECoverCard);
        int cards = countOf(document, SECardComponent.class);
        editor.findViewById(R.id.add_card).performClick();
        settle();
        assertEquals(cards + 1, countOf(document, SECardComponent.class));
    }

    /** Temp-saves the draft (locally and to the service), then picks it from the temp-saved list into a fresh editor. */
    @Test
    public void tempSavedDraft_isReopenedFromTheTempSavedList() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEDocument document = editor.getDocument();
        // Every paragraph gets the same draft text, so the check after reopening does not depend
        // on which paragraph comes back.
        for (int i = 0; i < document.size(); i++) {
            if (document.get(i) instanceof SEParagraph) {
                editor.getSEEditTextOnComponent(i).setText("Draft about tides");
            }
        }
        // the title typed where the document shows it
        editor.getSEEditTextOnComponent(0).setText("Spring tides");
        // The temp-save button is reached with a touch-down only. The test then waits until the
        // service stub has counted a temp_write, and asserts there was exactly one.
        touch(editor.findViewById(R.id.se_temp_save));
        waitFor(() -> server.getCounts().containsKey("temp_write"));
        assertEquals(Integer.valueOf(1), server.getCounts().get("temp_write"));

        // A second editor is opened from the same caller; its list button starts the temp-saved
        // list, which is built here from the recorded intent.
        SmartEditorActivity second = openEditor(false);
        touch(second.findViewById(R.id.se_temp_saved_list));
        ShadowActivity.IntentForResult list = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(50007, list.requestCode);
        list.intent.putExtra("hasContent", false);
        SETempSavedListActivity listScreen = Robolectric.buildActivity(SETempSavedListActivity.class, list.intent).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView saved = listScreen.findViewById(R.id.saved_list);
        waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child rows only once measured and laid out. Without this,
        // getChildCount is 0 and the title loop checks nothing.
        saved.measure(0, 0);
        saved.layout(0, 0, 480, 800);
        // each row reads the draft's title
        for (int i = 0; i < saved.getChildCount(); i++) {
            assertEquals("Spring tides", ((android.widget.TextView) saved.getChildAt(i).findViewById(R.id.temp_saved_title)).getText().toString());
        }
        // Clicking the first row finishes the list screen; its result is then handed to the second
        // editor, as the system would do.
        saved.getChildAt(0).performClick();
        waitFor(listScreen::isFinishing);
        shadowOf(second).receiveResult(list.intent, shadowOf(listScreen).getResultCode(), shadowOf(listScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.getDocument().toJson(true).toString().contains("Draft about tides"));
    }

    /** Publishes a post to the service and opens the viewer on it. */
    @Test
    public void publish_sendsTheDocumentAndOpensThePost() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEDocument document = editor.getDocument();
        for (int i = 0; i < document.size(); i++) {
            if (document.get(i) instanceof SEParagraph) {
                editor.getSEEditTextOnComponent(i).setText("High water at noon");
                editor.setFocusOnComponent(i);
            }
        }
        // a quotation from the toolbar, typed into where the user sees it
        editor.findViewById(R.id.btn_toolbar_item_quote).performClick();
        settle();
        int quote = -1;
        for (int i = 0; i < document.size(); i++) {
            quote = document.get(i) instanceof SEQuotation ? i : quote;
        }
        // Scrolling makes the quotation's row bound, since findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        editor.getMainLayout().scrollToPosition(quote);
        settle();
        View quoteRow = editor.getMainLayout().findViewHolderForAdapterPosition(quote).itemView;
        SEEditText quoteText = quoteRow.findViewById(R.id.value);
        assertTrue(quoteText.isShown() && quoteText.getHeight() > 0);
        assertEquals("Enter a quote", quoteText.getHint().toString());
        quoteText.setText("Time and tide wait for none");
        assertTrue(document.toJson(true).toString().contains("Time and tide wait for none"));
        document.updateTitle("Tide tables");
        // The stub's count keys are lower case, so the key is "postmetainfo"; publishing waits
        // until that request has been answered.
        waitFor(() -> server.getCounts().containsKey("postMetaInfo".toLowerCase()));
        EditorTaps.tap(editor.findViewById(R.id.se_publish));
        waitFor(() -> editor.isFinishing());
        // Prints every request count so a failed assertion below can be traced.
        System.out.println("counts " + server.getCounts());
        assertEquals(Integer.valueOf(1), server.getCounts().get("write"));
        assertTrue(editor.isFinishing());
    }

    /** A draft changed here after its last sync, and changed on the service too, keeps its local copy, marked as a conflict. */
    @Test
    public void tempSavedDraftChangedOnBothSides_isKeptAsAConflict() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEDocument document = editor.getDocument();
        // A fixed local file name and hash give the saved draft an identity. The service entry has
        // the same name, a different hash ("hash-2" against "hash-1") and lastSynched set, so both
        // sides count as changed. The merge should then keep one item, flagged as a conflict, and
        // the local file stays.
        document._localFileName.setFieldValue("temp-1");
        document._hash.setFieldValue("hash-1");
        SEDocumentManager manager = new SEDocumentManager(editor, null);
        manager.save(document, false);
        SEDocumentInfo atService = new SEDocumentInfo();
        atService.fileName = "temp-1";
        atService.setHash("hash-2");
        atService.lastSynched = true;

        List<SEDocumentInfo> merged = new SETempSavedMerger(editor, manager.sortedDocumentList(),
                new ArrayList<>(Arrays.asList(atService)), false).mergedItems();
        assertTrue(manager.exists("temp-1"));
        assertEquals(1, merged.size());
        assertTrue(merged.get(0).isConflict);
    }
}
