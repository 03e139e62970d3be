/*
 * Fetches Open Graph tag data for a web link through a Volley request and adds a link-preview
 * component built from the response. Both the success and the error callbacks report finish, and a
 * failed or incomplete result shows a toast naming the link instead of adding anything.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.oglink.OGLinkApiDAO;
import com.navercorp.android.smarteditor.oglink.OGLinkData;
import com.navercorp.android.smarteditor.oglink.OGLinkResult;
import com.navercorp.android.smarteditor.oglink.OGLinkUtils;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEAddOGLinkCommand extends SEAddToDocumentCommand {

    private String httpLink;

    public SEAddOGLinkCommand(
        Activity activity,
        SEDocument document,
        String httpLink,
        Listener listener
    ) {
        super(activity, document, listener);
        this.httpLink = httpLink;
    }

    /**
     * The link is appended in parentheses on a new line so the user can see which URL failed.
     */
    private void showFailedToast() {
        String message = activity.getString(R.string.defaulteditor_ogdialog_load_error)
            + "\n(" + httpLink + ")";
        SEUtils.showInfoToast(activity, message);
    }

    @Override
    protected void onExecute() {
        Response.Listener<OGLinkResult> listener = (OGLinkResult result) -> {
            // A response counts as a failure unless isComplete is exactly Boolean.TRUE, so a null
            // flag is treated the same as false.
            if (result == null || !Boolean.TRUE.equals(result.isComplete)) {
                showFailedToast();
            } else {
                OGLinkData ogData = OGLinkUtils.getOGLinkDataFrom(result);
                addToDocument(SEOGLink.newOGLinkInstance(activity, ogData));
            }

            // Finish is reported after either branch, whether or not a component was added.
            fireFinished();
        };

        Response.ErrorListener errorListener = (VolleyError error) -> {
            showFailedToast();
            fireFinished();
        };

        // The request is asynchronous, so onExecute returns at once and the command finishes only
        // from one of the two callbacks.
        OGLinkApiDAO.getOGTag(httpLink, listener, errorListener);
    }
}
