/*
 * Holds typed references to the nid_simple_item_logout_popup layout, a LinearLayout root with one
 * viewDeleteId TextView. inflate creates the tree and bind confirms viewDeleteId exists, so a
 * built instance never holds null.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_simple_item_logout_popup. */
public final class NidSimpleItemLogoutPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewDeleteId;

  private NidSimpleItemLogoutPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView viewDeleteId) {
    this.rootView = rootView;
    this.viewDeleteId = viewDeleteId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleItemLogoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleItemLogoutPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. The explicit addView keeps attaching
    // under attachToParent's control and requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.nid_simple_item_logout_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleItemLogoutPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_delete_id;
      TextView viewDeleteId = ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteId == null) {
        break missingId;
      }

      return new NidSimpleItemLogoutPopupBinding((LinearLayout) rootView, viewDeleteId);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
