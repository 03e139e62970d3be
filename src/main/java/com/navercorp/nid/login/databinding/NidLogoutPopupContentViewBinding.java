/*
 * Binds nid_logout_popup_content_view: a LinearLayout root holding a TextView, four
 * NidRadioButtonView children and a nested LinearLayout. bind resolves description, logout,
 * open_delete, delete_view, delete_current_id and delete_all_id in that order, and returns an
 * instance only if all six are present. Lookups search the whole tree under the root, so
 * delete_current_id and delete_all_id are found whether or not they sit inside delete_view.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.navercorp.nid.login.ui.widget.NidRadioButtonView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_logout_popup_content_view. */
public final class NidLogoutPopupContentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final NidRadioButtonView logout;

  @NonNull
  public final NidRadioButtonView openDelete;

  @NonNull
  public final LinearLayout deleteView;

  @NonNull
  public final NidRadioButtonView deleteCurrentId;

  @NonNull
  public final NidRadioButtonView deleteAllId;

  /**
   * The only constructor is private and is called solely from bind, after every argument has been
   * checked for null.
   */
  private NidLogoutPopupContentViewBinding(@NonNull LinearLayout rootView, @NonNull TextView description, @NonNull NidRadioButtonView logout, @NonNull NidRadioButtonView openDelete, @NonNull LinearLayout deleteView, @NonNull NidRadioButtonView deleteCurrentId, @NonNull NidRadioButtonView deleteAllId) {
    this.rootView = rootView;
    this.description = description;
    this.logout = logout;
    this.openDelete = openDelete;
    this.deleteView = deleteView;
    this.deleteCurrentId = deleteCurrentId;
    this.deleteAllId = deleteAllId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidLogoutPopupContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidLogoutPopupContentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false. Attaching, if requested, happens through addView
    // on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.nid_logout_popup_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidLogoutPopupContentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.logout;
      // The generic lookup casts to NidRadioButtonView at this assignment, so a view of another
      // class with the logout id throws ClassCastException instead of reaching the missing-id
      // path.
      NidRadioButtonView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.open_delete;
      NidRadioButtonView openDelete = ViewBindings.findChildViewById(rootView, id);
      if (openDelete == null) {
        break missingId;
      }

      id = R.id.delete_view;
      LinearLayout deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.delete_current_id;
      NidRadioButtonView deleteCurrentId = ViewBindings.findChildViewById(rootView, id);
      if (deleteCurrentId == null) {
        break missingId;
      }

      id = R.id.delete_all_id;
      NidRadioButtonView deleteAllId = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllId == null) {
        break missingId;
      }

      return new NidLogoutPopupContentViewBinding((LinearLayout) rootView, description, logout, openDelete, deleteView, deleteCurrentId, deleteAllId);
    }
    // For instance, if the first three views are found but delete_view is not, id still holds
    // R.id.delete_view here and the two radio buttons after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
