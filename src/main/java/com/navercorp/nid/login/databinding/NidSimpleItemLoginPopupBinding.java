/*
 * Wraps the nid_simple_item_login_popup layout: a LinearLayout root holding the three TextViews
 * viewLogout, viewDeleteId and viewOtn. inflate builds the tree, and bind resolves each view by id
 * in field order, building the binding only once all three are found.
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

/** View binding of nid_simple_item_login_popup. */
public final class NidSimpleItemLoginPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewLogout;

  @NonNull
  public final TextView viewDeleteId;

  @NonNull
  public final TextView viewOtn;

  private NidSimpleItemLoginPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView viewLogout, @NonNull TextView viewDeleteId, @NonNull TextView viewOtn) {
    this.rootView = rootView;
    this.viewLogout = viewLogout;
    this.viewDeleteId = viewDeleteId;
    this.viewOtn = viewOtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleItemLoginPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the caller must add getRoot() to a
    // view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleItemLoginPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_simple_item_login_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleItemLoginPopupBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id left at that view's id. For example, if
    // view_delete_id is missing, id equals R.id.view_delete_id, view_otn is never searched, and
    // the message names view_delete_id.
    missingId: {
      id = R.id.view_logout;
      TextView viewLogout = ViewBindings.findChildViewById(rootView, id);
      if (viewLogout == null) {
        break missingId;
      }

      id = R.id.view_delete_id;
      TextView viewDeleteId = ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteId == null) {
        break missingId;
      }

      id = R.id.view_otn;
      TextView viewOtn = ViewBindings.findChildViewById(rootView, id);
      if (viewOtn == null) {
        break missingId;
      }

      return new NidSimpleItemLoginPopupBinding((LinearLayout) rootView, viewLogout, viewDeleteId, viewOtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the full resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
