/*
 * Binds the nid_simple_alert_popup layout: a LinearLayout root with a message TextView and a
 * positive Button. inflate builds the tree and defers to bind, which sets every field or throws,
 * so none of them is ever null.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_simple_alert_popup. */
public final class NidSimpleAlertPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button positive;

  private NidSimpleAlertPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView message, @NonNull Button positive) {
    this.rootView = rootView;
    this.message = message;
    this.positive = positive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleAlertPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout_ attributes from the XML are not applied, since the
    // inflater has no parent to generate layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleAlertPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_simple_alert_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleAlertPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view. If message is absent, positive is never looked up.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.positive;
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless rootView is a LinearLayout.
      return new NidSimpleAlertPopupBinding((LinearLayout) rootView, message, positive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
