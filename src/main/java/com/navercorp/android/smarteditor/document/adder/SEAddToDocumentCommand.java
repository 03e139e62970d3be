/*
 * Base class for commands that add components to a document and report results through a Listener.
 * execute either runs the subclass's onExecute or, if canceled, finishes at once. Subclasses add
 * through addToDocument and must call fireFinished once on each path, including asynchronous ones.
 * addComponent places the component, notifies the listener, and undoes the add if notification
 * fails.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEMrBlog;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public abstract class SEAddToDocumentCommand {

    protected Activity activity;

    protected SEDocument document;

    /**
     * When true, execute skips onExecute and addToDocument refuses to add, so nothing is added to
     * the document.
     */
    protected boolean canceled = false;

    protected Listener listener;

    public SEAddToDocumentCommand(
        Activity activity,
        SEDocument document,
        Listener listener
    ) {
        this.activity = activity;
        this.document = document;
        this.listener = listener;
    }

    /**
     * Returns this so a caller can construct and run a command in one expression.
     */
    public SEAddToDocumentCommand execute() {
        if (canceled) {
            fireFinished();
        } else {
            onExecute();
        }
        return this;
    }

    /**
     * Returns true only when the command is not canceled and the component was both added and
     * reported through onAdded.
     */
    protected boolean addToDocument(SEViewComponent seViewComponent) {
        return (!canceled && addComponent(seViewComponent));
    }

    private boolean addComponent(SEViewComponent seViewComponent) {
        try {
            // This component type goes in at index getFixedHeaderSize(), directly after the
            // header. Every other type uses the one-argument add.
            if (seViewComponent instanceof SEMrBlog) {
                document.add(document.getFixedHeaderSize(), seViewComponent);
            } else {
                document.add(seViewComponent);
            }
            try {
                listener.onAdded(seViewComponent);
                return true;
            } catch (Exception e) {
                document.remove(seViewComponent);
                throw e;
            }
        } catch (SEFieldParseException e) {
            SEUtils.showUnknownErrorToast(activity, e);
        } catch (JSONException e) {
            SEUtils.showUnknownErrorToast(activity, e);
        } catch (SEUnknownComponentException e) {
            SEUtils.showUnknownErrorToast(activity, e);
        }
        return false;
    };

    protected abstract void onExecute();

    /**
     * Every subclass ends its work by calling this method, and it calls the listener without a
     * null check.
     */
    protected void fireFinished() {
        listener.onFinished();
    }

    interface Listener {

        void onAdded(SEViewComponent seViewComponent);

        void onFinished();
    }
}
