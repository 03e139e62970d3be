/*
 * Binds nid_modal_handle_view, a LinearLayout root with a single required child found by
 * R.id.handle. bind returns an instance holding both views or throws a NullPointerException naming
 * handle.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_modal_handle_view. */
public final class NidModalHandleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so the layout may use any widget class for the handle without breaking bind.
   */
  @NonNull
  public final View handle;

  private NidModalHandleViewBinding(@NonNull LinearLayout rootView, @NonNull View handle) {
    this.rootView = rootView;
    this.handle = handle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidModalHandleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidModalHandleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_modal_handle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidModalHandleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.handle;
      // The search starts at the root's children, so a root that itself carries R.id.handle would
      // not count as the handle.
      View handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast even when handle was found.
      return new NidModalHandleViewBinding((LinearLayout) rootView, handle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
