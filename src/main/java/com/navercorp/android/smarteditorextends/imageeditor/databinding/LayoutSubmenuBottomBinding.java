/*
 * Wraps the layout_submenu_bottom view tree: apply and cancel ImageViews and a tv_title TextView
 * inside a LinearLayout root. inflate builds the tree and delegates to bind. bind looks up the
 * three children by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class LayoutSubmenuBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView apply;

  /**
   * Holds the root LinearLayout itself, not a child, so this field and getRoot() return the same
   * view.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView tvTitle;

  private LayoutSubmenuBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageView apply,
      @NonNull LinearLayout bottomBar, @NonNull ImageView cancel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.apply = apply;
    this.bottomBar = bottomBar;
    this.cancel = cancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubmenuBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubmenuBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_submenu_bottom, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it. The tree is
    // inflated unattached so bind gets the LinearLayout root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubmenuBottomBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.apply;
      ImageView apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      // bottomBar is taken from the root view itself rather than searched for among its children,
      // so this step cannot fail. id still holds R.id.apply until the next lookup. A root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout bottomBar = (LinearLayout) rootView;

      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutSubmenuBottomBinding((LinearLayout) rootView, apply, bottomBar, cancel,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
