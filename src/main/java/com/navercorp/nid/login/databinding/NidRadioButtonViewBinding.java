/*
 * Binds nid_radio_button_view, the only one of these bindings whose root is a ConstraintLayout. It
 * has an ImageView icon and a TextView message. bind checks icon and then message, returning an
 * instance only when both are found.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_radio_button_view. */
public final class NidRadioButtonViewBinding implements ViewBinding {
  /**
   * Declared as ConstraintLayout, so getRoot returns that type and bind must cast to it; binding a
   * tree whose root is another class fails at the cast with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  private NidRadioButtonViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView message) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidRadioButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidRadioButtonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_radio_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidRadioButtonViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      // R.id.icon and R.id.message are shared with other layouts' bindings. Each search is limited
      // to this rootView's descendants, so those views do not interfere.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new NidRadioButtonViewBinding((ConstraintLayout) rootView, icon, message);
    }
    // If icon is missing, message is not searched and the exception names icon alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
