/*
 * Holds typed references to the sign color toolbar: a LinearLayout root containing a color layout,
 * a TextThumbSeekBar and a title TextView. inflate builds the layout and delegates to bind, which
 * resolves the three children by id in that order and fails on the first one that is absent.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.TextThumbSeekBar;

public final class SubmenuSignColorToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colorLayout;

  @NonNull
  public final TextThumbSeekBar seekbar;

  @NonNull
  public final TextView title;

  private SubmenuSignColorToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout colorLayout, @NonNull TextThumbSeekBar seekbar, @NonNull TextView title) {
    this.rootView = rootView;
    this.colorLayout = colorLayout;
    this.seekbar = seekbar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuSignColorToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuSignColorToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to supply layout params, and attaching is done by addView below.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.submenu_sign_color_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuSignColorToolbarBinding bind(@NonNull View rootView) {
    int id;
    // If color_layout, seekbar and title are all missing, the exception names color_layout,
    // because the search stops at the first null.
    missingId: {
      id = R.id.color_layout;
      LinearLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = R.id.seekbar;
      TextThumbSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SubmenuSignColorToolbarBinding((LinearLayout) rootView, colorLayout, seekbar,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
