/*
 * Checks publishing from the editor host on a signed-in fixture. openEditor starts the normal or
 * card editor from a plain BaseActivity. The test fills a title and text, waits for the service's
 * postmetainfo call, then taps through the settings sheet, the terms prompt or the card options
 * screen. Results are read from the intents the screens start or return and from the server's call
 * counts and stored post.
 */
package com.nhn.android.post.smarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEBasicMediaCard;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.viewer.MugViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The publish options of the app's SmartEditor host: the settings sheet of the normal editor, the options screen of the card editor. */
@RunWith(RobolectricTestRunner.class)
public class SmartEditorPublishOptionsTest {
    private ReadingFixture fixture;
    private BaseActivity caller;

    @Before
    public void setUp() throws Exception {
        fixture = new ReadingFixture().signIn();
        caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * card picks openCard instead of open; either way the intent started for a result builds the
     * editor, which is made visible so EditorTaps can tap its controls, and the main looper is
     * then idled.
     */
    private SmartEditorActivity openEditor(boolean card) {
        if (card) {
            SmartEditorActivity.openCard(caller);
        } else {
            SmartEditorActivity.open(caller);
        }
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        SmartEditorActivity editor = Robolectric.buildActivity(SmartEditorActivity.class, started.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** The settings sheet sets the post private, and the publish carries it to the service. */
    @Test
    public void privateChosenInTheSettingsSheetIsPublished() throws Exception {
        SmartEditorActivity editor = openEditor(false);
        SEDocument document = editor.getDocument();
        document.updateTitle("Night ferry");
        // Each SEParagraph gets the same text.
        for (int i = 0; i < document.size(); i++) {
            if (document.get(i) instanceof SEParagraph) {
                editor.getSEEditTextOnComponent(i).setText("Lights on the water");
            }
        }
        // Publishing waits until the service's meta info has been fetched.
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("postmetainfo"));

        EditorTaps.tap(editor.findViewById(R.id.se_option));
        // 300 ms of main-looper time lets the sheet appear before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SmartEditorSettingFragment sheet = null;
        // The loop keeps the last SmartEditorSettingFragment among the attached fragments, or null
        // if there is none.
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            sheet = f instanceof SmartEditorSettingFragment ? (SmartEditorSettingFragment) f : sheet;
        }
        assertNotNull("the settings sheet did not open", sheet);
        EditorTaps.tap(sheet.getDialog().findViewById(R.id.tv_open_private));
        // The sheet is dismissed and the looper idled before the publish tap.
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        EditorTaps.tap(editor.findViewById(R.id.se_publish));
        ReadingFixture.waitFor(editor::isFinishing);
        // After publishing, the editor starts the viewer for a result; its volumeNo extra is the
        // new document's id.
        Intent viewer = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MugViewerActivity.class.getName(), viewer.getComponent().getClassName());
        String documentId = viewer.getStringExtra("com.nhn.android.post.volumeNo");
        String meta = fixture.post("/read.json", "documentId=" + documentId).toString();
        // The post read back from the service must carry the open type of OPEN_TYPE_CLOSE.
        assertTrue(meta, meta.contains("\"openType\":" + OpenType.OPEN_TYPE_CLOSE.getOpenType()));
    }

    /** A first publish asks for the terms of use; agreed on their screen, the publish goes on. */
    @Test
    public void firstPublishGoesOnOnceTheTermsAreAgreed() throws Exception {
        new PostMemberPreference(caller).setAgreementTerms(1); // what the service's meta info gives a member who has not agreed
        SmartEditorActivity editor = openEditor(false);
        editor.getDocument().updateTitle("Night ferry");
        // Component 1 is set directly, without a search for the paragraph.
        editor.getSEEditTextOnComponent(1).setText("Lights on the water");
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("postmetainfo"));

        EditorTaps.tap(editor.findViewById(R.id.se_publish));
        // The first publish tap shows an alert instead of publishing; its positive button starts
        // the terms screen for a result.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        EditorTaps.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        SubActivity terms = Robolectric.buildActivity(SubActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent)
                .setup().visible().get();
        EditorTaps.tap(terms.findViewById(R.id.agree_btn));
        // Agreeing finishes the terms screen.
        assertTrue(terms.isFinishing());

        EditorTaps.tap(editor.findViewById(R.id.se_publish));
        ReadingFixture.waitFor(editor::isFinishing);
        // A single write call shows that the first tap did not publish and the second did.
        assertEquals(Integer.valueOf(1), fixture.server.getCounts().get("write"));
    }

    /** The card editor's publish goes through the options screen, which publishes the cards. */
    @Test
    @Config(qualifiers = "xxhdpi") // card mode needs a screen at least 1024 px tall
    public void cardEditorPublishesFromItsOptionsScreen() throws Exception {
        SmartEditorActivity editor = openEditor(true);
        SEDocument document = editor.getDocument();
        ((SESectionTitle) ((SECoverCard) document.get(0)).getSectionTitleField()).getTitleField().setFieldValue("Harbour cards");
        // add_card adds a card after the cover; the looper is idled so document.get(1) exists.
        EditorTaps.tap(editor.findViewById(R.id.add_card));
        shadowOf(Looper.getMainLooper()).idle();
        ((SEParagraph) ((SEBasicMediaCard) document.get(1)).getParagraphField()).setStringValue("Boats at the quay");
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("postmetainfo"));

        // Each getNextStartedActivityForResult call removes the intent it returns, so this empties
        // the queue and the read after the publish tap gets the options screen.
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // screens the editor opened on its own are not part of this job
        }
        EditorTaps.tap(editor.findViewById(R.id.se_publish));
        ShadowActivity.IntentForResult options = shadowOf(editor).getNextStartedActivityForResult();
        // The options screen is opened with request code 50900.
        assertEquals(50900, options.requestCode);
        assertEquals(SmartEditorOptionActivity.class.getName(), options.intent.getComponent().getClassName());
        SmartEditorOptionActivity screen = Robolectric.buildActivity(SmartEditorOptionActivity.class, options.intent).setup().visible().get();
        ReadingFixture.waitFor(() -> false);
        // The save button publishes and finishes the options screen.
        EditorTaps.tap(screen.findViewById(R.id.btn_editor_save));
        ReadingFixture.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned publishVolume extra must be non-empty, and the service must have seen
        // exactly one write.
        assertFalse(shadowOf(screen).getResultIntent().getStringExtra("com.nhn.android.post.write.post.editor.publishVolume").isEmpty());
        assertEquals(Integer.valueOf(1), fixture.server.getCounts().get("write"));
    }
}
