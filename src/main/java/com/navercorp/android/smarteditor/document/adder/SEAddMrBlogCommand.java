/*
 * Builds one component from a talk code, title and contents, adds it to the document, and always
 * reports finish. Because of its component type, the base class inserts it right after the
 * document's fixed header instead of at the end.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;

import com.navercorp.android.smarteditor.componentModels.component.SEMrBlog;
import com.navercorp.android.smarteditor.document.SEDocument;

public class SEAddMrBlogCommand extends SEAddToDocumentCommand {

    private String talkCode;

    private String title;

    private String contents;

    public SEAddMrBlogCommand(
        Activity activity,
        SEDocument document,
        String talkCode,
        String title,
        String contents,
        Listener listener
    ) {
        super(activity, document, listener);
        this.talkCode = talkCode;
        this.title = title;
        this.contents = contents;
    }

    @Override
    protected void onExecute() {
        SEMrBlog mrBlog = SEMrBlog.create(activity, talkCode, title, contents);
        // If adding throws, the finally block still reports finish before the exception
        // propagates.
        try {
            addToDocument(mrBlog);
        } finally {
            fireFinished();
        }
    }
}
