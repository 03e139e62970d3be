/*
 * Exposes the nid_simple_menu_non_token_popup_window layout: a ConstraintLayout root holding the
 * logout, otn and account TextViews and an option LinearLayout. inflate builds the tree and bind
 * resolves those four children by id, so a built instance never holds a null view.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_simple_menu_non_token_popup_window. */
public final class NidSimpleMenuNonTokenPopupWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView logout;

  @NonNull
  public final LinearLayout option;

  @NonNull
  public final TextView otn;

  @NonNull
  public final TextView account;

  private NidSimpleMenuNonTokenPopupWindowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView logout, @NonNull LinearLayout option, @NonNull TextView otn, @NonNull TextView account) {
    this.rootView = rootView;
    this.logout = logout;
    this.option = option;
    this.otn = otn;
    this.account = account;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleMenuNonTokenPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleMenuNonTokenPopupWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params for it without attaching. addView below attaches
    // only on request and fails if parent is null.
    View root = inflater.inflate(R.layout.nid_simple_menu_non_token_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleMenuNonTokenPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go logout, option, otn, account, and each writes id first. If logout and account are
    // both missing, only logout is reported, because the block exits at the first null.
    missingId: {
      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.option;
      // option must be a LinearLayout in the layout; another view type here throws
      // ClassCastException at this assignment.
      LinearLayout option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.otn;
      TextView otn = ViewBindings.findChildViewById(rootView, id);
      if (otn == null) {
        break missingId;
      }

      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      return new NidSimpleMenuNonTokenPopupWindowBinding((ConstraintLayout) rootView, logout, option, otn, account);
    }
    // Converts the failing id to its resource name so the message identifies which of the four
    // views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
