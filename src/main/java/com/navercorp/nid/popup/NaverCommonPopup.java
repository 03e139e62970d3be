/*
 * Wraps one AlertDialog behind a builder. The nested Builder collects the message and the button
 * texts with their listeners on an AlertDialog.Builder, and create builds the dialog once and
 * hands it to the popup. After that, show and dismiss both act on that same dialog.
 */
package com.navercorp.nid.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The library's message popup with up to two buttons. */
public class NaverCommonPopup {
    private final AlertDialog dialog;

    private NaverCommonPopup(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Dismissing only while showing makes a repeated dismiss, or a dismiss before show, a
        // no-op.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        /**
         * textId is a string resource id, not the text itself.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public NaverCommonPopup create() {
            return new NaverCommonPopup(builder.create());
        }
    }
}
