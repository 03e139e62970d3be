/*
 * Converts an HTML string into styled text, adds it to the document as a single paragraph
 * component, and then reports finish.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;

import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.rich.tools.HtmlConverter;

public class SEAddTextCommand extends SEAddToDocumentCommand {

    private String richText;

    public SEAddTextCommand(
        Activity activity,
        SEDocument document,
        String richText,
        Listener listener
    ) {
        super(activity, document, listener);
        this.richText = richText;
    }

    @Override
    protected void onExecute() {
        addToDocument(
            SEParagraph.newParagraphInstance(
                activity,
                HtmlConverter.fromHtml(richText)
            )
        );
        // Finish is reported even when addToDocument returns false. If creating or adding the
        // paragraph throws, finish is never reached.
        fireFinished();
    }
}
