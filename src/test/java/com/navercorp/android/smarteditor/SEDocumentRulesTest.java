/*
 * Runs under Robolectric, which supplies a real Activity for resources and context. The first two
 * tests load the blank-document raw resource, parse it into an SEDocument and check what toJson
 * writes. The third test checks HtmlConverter on its own.
 */
package com.navercorp.android.smarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableString;

import com.navercorp.android.smarteditor.componentModels.component.SEHorizontalLine;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.rich.tools.HtmlConverter;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the editor's jobs rest on: the document's JSON form, which temp-save, auto-save and publish write and read. */
@RunWith(RobolectricTestRunner.class)
public class SEDocumentRulesTest {

    @Test
    public void documentJson_readsBackToTheSameComponentsAndKeepsUnknownKeys() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject blank = SEUtils.getJson(activity, R.raw.se_blank_document);
        // A key the parser does not know; the last assertion needs it to survive both the parse
        // and the second write.
        blank.put("futureField", "kept");
        SEDocument document = new SEDocument(activity, null).parse(activity, blank);
        // Two different component kinds make the per-index class check below test both type and
        // order, not just one type.
        document.add(SEParagraph.newParagraphInstance(activity, new SpannableString("Low water at six")));
        document.add(SEHorizontalLine.newInstance(activity));

        JSONObject written = document.toJson(true);
        // Parsing from the serialized text, not from the written object, means the read document
        // shares no JSON objects with the first one.
        SEDocument read = new SEDocument(activity, null).parse(activity, new JSONObject(written.toString()));
        JSONObject rewritten = read.toJson(true);

        // Equal counts plus the same class at each index show the components come back in order.
        assertEquals(document.size(), read.size());
        for (int i = 0; i < document.size(); i++) {
            assertEquals(document.get(i).getClass(), read.get(i).getClass());
        }
        // Writing stamps the publish date with the current time; the rest must read back unchanged.
        String stamp = "\\d{4}-\\d\\d-\\d\\dT[\\d:.]+Z";
        // Both sides have any stamp replaced by the same "T", so only differences elsewhere in the
        // components can fail the check.
        assertEquals(written.getJSONArray("components").toString().replaceAll(stamp, "T"),
                rewritten.getJSONArray("components").toString().replaceAll(stamp, "T"));
        assertTrue(rewritten.toString().contains("Low water at six"));
        assertEquals("kept", rewritten.getString("futureField"));
    }

    /** Publish JSON leaves a text-style link's thumbnail out; the link keeps it for the next save. */
    @Test
    public void textStyleLink_keepsItsThumbnailAfterThePublishJson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject blank = SEUtils.getJson(activity, R.raw.se_blank_document);
        // The component is added after those in the blank document; the "text" layout style is
        // what makes it a text-style link.
        blank.getJSONArray("components").put(new JSONObject("{\"@ctype\":\"oglink\",\"title\":\"Tide tables\","
                + "\"link\":\"http://127.0.0.1/tides\",\"domain\":\"127.0.0.1\",\"_layoutStyle\":\"text\","
                + "\"componentStyle\":{\"@ctype\":\"componentStyle\"},"
                + "\"thumbnail\":{\"@ctype\":\"thumbnail\",\"src\":\"http://127.0.0.1/tides.png\",\"width\":40,\"height\":30}}"));
        SEDocument document = new SEDocument(activity, null).parse(activity, blank);

        // The flag false gives the publish form and true the saved form, so only the true form may
        // still hold the thumbnail source.
        assertFalse(document.toJson(false).toString().contains("tides.png"));
        assertTrue(document.toJson(true).toString().contains("tides.png"));
    }

    /** A paragraph stored with a colour the editor cannot read (three-digit hex) still reads back its text. */
    @Test
    public void paragraphWithAnUnreadableColour_keepsItsText() {
        // toString drops any spans, so only the plain text is compared, whatever happens to the
        // colour.
        assertEquals("Low water at six", HtmlConverter.fromHtml("Low <span style='color:#fff'>water</span> at six").toString());
    }
}
