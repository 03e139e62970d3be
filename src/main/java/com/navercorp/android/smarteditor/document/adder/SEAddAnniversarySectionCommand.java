/*
 * Appends one ready-made anniversary section to the document when the command is executed.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;

import com.navercorp.android.smarteditor.componentModels.component.SEAnniversarySection;
import com.navercorp.android.smarteditor.document.SEDocument;

public class SEAddAnniversarySectionCommand extends SEAddToDocumentCommand {
	SEAnniversarySection anniversarySection;

	public SEAddAnniversarySectionCommand(Activity activity, SEDocument document, SEAnniversarySection newSection, SEAddToDocumentCommand.Listener listener) {
		super(activity, document, listener);
		this.anniversarySection = newSection;
	}

	@Override
	protected void onExecute() {
		// fireFinished sits in finally so the queue owner still moves on when addToDocument
		// throws.
		try {
			addToDocument(anniversarySection);
		} finally {
			fireFinished();
		}
	}
}
