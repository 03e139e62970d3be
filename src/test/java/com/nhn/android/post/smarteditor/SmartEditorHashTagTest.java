/*
 * Checks the hashtag suggestions of the post editor. The first test publishes a post tagged
 * harbour through the fixture so the service has a tag to offer. It then opens the editor with
 * openEditor and types #har into a paragraph, expecting the suggestion list to offer #harbour and,
 * once tapped, to complete the word and hide. The second test types a long # word and deletes its
 * last character.
 */
package com.nhn.android.post.smarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** The host's hashtag presenter: a "#" word typed in the editor is completed from the service's tags. */
@RunWith(RobolectricTestRunner.class)
public class SmartEditorHashTagTest {
    private ReadingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new ReadingFixture().signIn();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void typedHashWordIsCompletedWithTheServiceTags() throws Exception {
        String contents = "{\"title\":\"Quay\",\"templateType\":\"normal\",\"clips\":[{\"id\":\"c2\",\"order\":0,\"title\":\"Quay\",\"content\":\"<p>Quay</p>\"}]}";
        // The form fields are URL-encoded; metaData carries the cloud tag the suggestions are
        // later drawn from.
        fixture.post("/api/publishPost.json", "bFinish=true&metaData=" + URLEncoder.encode("{\"cloudTags\":[\"harbour\"]}", "UTF-8")
                + "&contents=" + URLEncoder.encode(contents, "UTF-8"));
        SmartEditorActivity editor = openEditor();

        SEDocument document = editor.getDocument();
        SEEditText paragraph = null;
        // Every SEParagraph in the document gets the same text; paragraph keeps the last one for
        // the final check.
        for (int i = 0; i < document.size(); i++) {
            if (document.get(i) instanceof SEParagraph) {
                editor.setFocusOnComponent(i);
                SEEditText text = editor.getSEEditTextOnComponent(i);
                paragraph = text;
                text.requestFocus();
                text.setText("Boats ");
                // The cursor is moved to the end so each insert appends.
                text.setSelection(text.length());
                for (char typed : "#har".toCharArray()) {
                    // typed one character at a time, as the keyboard does
                    text.getText().insert(text.getSelectionEnd(), String.valueOf(typed));
                }
            }
        }
        RecyclerView tags = editor.findViewById(R.id.recyle_hashlist);
        // The list is shown and filled asynchronously, so the test waits for both.
        ReadingFixture.waitFor(() -> tags.getVisibility() == View.VISIBLE && tags.getAdapter().getItemCount() > 0);

        // Idling lets the RecyclerView lay out its rows; before that getChildAt(0) can be null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = tags.getChildAt(0).findViewById(R.id.tv_hash);
        assertEquals("#harbour", first.getText().toString());
        // the user taps the suggestion: the typed word is completed and the row goes away
        EditorTaps.tap(first);
        assertEquals(View.GONE, tags.getVisibility());
        // startsWith allows text after the completed word.
        assertTrue(paragraph.getText().toString(), paragraph.getText().toString().startsWith("Boats #harbour"));
    }

    /** A "#" word typed to its longest length and shortened by one with backspace stays in the paragraph. */
    @Test
    public void longHashWordShortenedByBackspace_staysInTheParagraph() throws Exception {
        SmartEditorActivity editor = openEditor();

        SEDocument document = editor.getDocument();
        int paragraph = 0;
        // Finds the index of the first SEParagraph in the new document.
        while (!(document.get(paragraph) instanceof SEParagraph)) {
            paragraph++;
        }
        editor.setFocusOnComponent(paragraph);
        SEEditText text = editor.getSEEditTextOnComponent(paragraph);
        text.requestFocus();
        // 22 characters, # and the letters a to u, inserted one at a time.
        for (char typed : "#abcdefghijklmnopqrstu".toCharArray()) {
            text.getText().insert(text.getSelectionEnd(), String.valueOf(typed));
        }
        text.getText().delete(text.length() - 1, text.length());
        // Deleting the last character removes u, and the whole text, not just the word, must equal
        // what remains.
        assertEquals("#abcdefghijklmnopqrst", text.getText().toString());
    }

    /** Opens the post editor from a screen of the app, as the app does. */
    private static SmartEditorActivity openEditor() {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // open() starts the editor for a result from the caller; the editor is then built from
        // that intent.
        SmartEditorActivity.open(caller);
        // visible() attaches the window so views get sizes, which EditorTaps needs before it will
        // tap.
        SmartEditorActivity editor = Robolectric.buildActivity(SmartEditorActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }
}
