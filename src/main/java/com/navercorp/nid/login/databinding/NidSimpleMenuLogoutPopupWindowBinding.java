/*
 * Binds the nid_simple_menu_logout_popup_window layout, a ConstraintLayout root with one delete
 * TextView. inflate builds the tree and bind verifies delete exists before constructing, so both
 * fields are always set.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_simple_menu_logout_popup_window. */
public final class NidSimpleMenuLogoutPopupWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView delete;

  private NidSimpleMenuLogoutPopupWindowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView delete) {
    this.rootView = rootView;
    this.delete = delete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleMenuLogoutPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating without a parent and without attaching, so the returned root has to
    // be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleMenuLogoutPopupWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_simple_menu_logout_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleMenuLogoutPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // delete is the only required child, so a null here is the only way to reach the exception
      // below.
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout.
      return new NidSimpleMenuLogoutPopupWindowBinding((ConstraintLayout) rootView, delete);
    }
    // The message names R.id.delete, since that is the only id ever assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
