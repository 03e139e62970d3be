/*
 * Exposes the views of the activity_npush_alert layout as fields: two Buttons, an ImageView and a
 * TextView under a RelativeLayout root. inflate creates the tree and delegates to bind. bind finds
 * each child by id in declaration order and either builds the binding with all four or throws,
 * naming the first id it could not find. Callers read the fields directly; the instance holds no
 * other state.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivityNpushAlertBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The fields are public final and set only in the constructor, so each keeps pointing at the
     * same view for the life of the binding.
     */
    @NonNull
    public final Button buttonNpushAlertClose;

    @NonNull
    public final Button buttonNpushAlertConfirm;

    @NonNull
    public final ImageView pushPostLogo;

    @NonNull
    public final TextView textviewNpushAlertMessageBody;

    private ActivityNpushAlertBinding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonNpushAlertClose, @NonNull Button buttonNpushAlertConfirm,
            @NonNull ImageView pushPostLogo, @NonNull TextView textviewNpushAlertMessageBody) {
        this.rootView = rootView;
        this.buttonNpushAlertClose = buttonNpushAlertClose;
        this.buttonNpushAlertConfirm = buttonNpushAlertConfirm;
        this.pushPostLogo = pushPostLogo;
        this.textviewNpushAlertMessageBody = textviewNpushAlertMessageBody;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNpushAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNpushAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; attaching happens below so that root, not
        // parent, is what bind receives.
        View root = inflater.inflate(R.layout.activity_npush_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNpushAlertBinding bind(@NonNull View rootView) {
        // Stops at the first missing view, leaving its id for the error below.
        int id;
        missingId: {
            // Example: in a layout that has both buttons but lacks push_post_logo, the first two
            // lookups pass and the third breaks out, so the message names push_post_logo.
            id = R.id.button_npush_alert_close;
            Button buttonNpushAlertClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonNpushAlertClose == null) {
                break missingId;
            }

            id = R.id.button_npush_alert_confirm;
            Button buttonNpushAlertConfirm = ViewBindings.findChildViewById(rootView, id);
            if (buttonNpushAlertConfirm == null) {
                break missingId;
            }

            id = R.id.push_post_logo;
            ImageView pushPostLogo = ViewBindings.findChildViewById(rootView, id);
            if (pushPostLogo == null) {
                break missingId;
            }

            id = R.id.textview_npush_alert_message_body;
            TextView textviewNpushAlertMessageBody = ViewBindings.findChildViewById(rootView, id);
            if (textviewNpushAlertMessageBody == null) {
                break missingId;
            }

            // The cast assumes a RelativeLayout root and throws ClassCastException otherwise.
            return new ActivityNpushAlertBinding((RelativeLayout) rootView, buttonNpushAlertClose,
                    buttonNpushAlertConfirm, pushPostLogo, textviewNpushAlertMessageBody);
        }
        // Reached only through a break, so id holds the one lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
