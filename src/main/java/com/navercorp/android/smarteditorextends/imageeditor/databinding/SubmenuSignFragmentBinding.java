/*
 * Binds the sign submenu layout: a FrameLayout root holding a LinearLayout and a FrameLayout, both
 * found by id. inflate produces the tree, and bind checks the two children in order. If one is
 * absent, bind throws NullPointerException with the resource name of the first one missing.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class SubmenuSignFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutSubmenu;

  @NonNull
  public final FrameLayout submenuSign;

  private SubmenuSignFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutSubmenu, @NonNull FrameLayout submenuSign) {
    this.rootView = rootView;
    this.layoutSubmenu = layoutSubmenu;
    this.submenuSign = submenuSign;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuSignFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuSignFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that bind receives the layout's own root; addView then
    // attaches it when asked.
    View root = inflater.inflate(R.layout.submenu_sign_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuSignFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id just searched, so the message after the block names the view that was
    // not found.
    missingId: {
      id = R.id.layout_submenu;
      LinearLayout layoutSubmenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubmenu == null) {
        break missingId;
      }

      id = R.id.submenu_sign;
      FrameLayout submenuSign = ViewBindings.findChildViewById(rootView, id);
      if (submenuSign == null) {
        break missingId;
      }

      // Both children are non-null at this point; the cast assumes the root is a FrameLayout.
      return new SubmenuSignFragmentBinding((FrameLayout) rootView, layoutSubmenu, submenuSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
