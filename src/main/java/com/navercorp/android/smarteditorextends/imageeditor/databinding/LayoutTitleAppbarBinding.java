/*
 * Wraps the layout_title_appbar view tree: cancel, save_image and title TextViews under a
 * RelativeLayout root. Both inflate overloads funnel into bind. LutSettingActivityBinding also
 * calls bind on its appbar_layout view, so that view must contain these three ids and be a
 * RelativeLayout.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class LayoutTitleAppbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView saveImage;

  @NonNull
  public final TextView title;

  private LayoutTitleAppbarBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull TextView saveImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.saveImage = saveImage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps root as the layout's own RelativeLayout.
    // When attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.layout_title_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleAppbarBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run cancel, save_image, title in that order. The first one that comes back null
    // breaks to the error path, which reports that id's resource name.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.save_image;
      TextView saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout throws ClassCastException here.
      return new LayoutTitleAppbarBinding((RelativeLayout) rootView, cancel, saveImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
