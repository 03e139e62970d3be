/*
 * Wraps the lut_filter_setting_item view tree: filter_handler and filter_thumbnail ImageViews and
 * a filter_name TextView under a RelativeLayout root. inflate builds the tree and delegates to
 * bind. bind looks the three children up one by one and stops at the first that is not found,
 * throwing a NullPointerException with its resource name. Otherwise it returns a binding holding
 * all three.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class LutFilterSettingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView filterHandler;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final ImageView filterThumbnail;

  private LutFilterSettingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView filterHandler, @NonNull TextView filterName,
      @NonNull ImageView filterThumbnail) {
    this.rootView = rootView;
    this.filterHandler = filterHandler;
    this.filterName = filterName;
    this.filterThumbnail = filterThumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LutFilterSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LutFilterSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it. Inflating
    // with false keeps root as the item's own RelativeLayout.
    View root = inflater.inflate(R.layout.lut_filter_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LutFilterSettingItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order is filter_handler, filter_name, filter_thumbnail. A layout missing both
    // filter_name and filter_thumbnail reports filter_name, because the block is left at the first
    // failure.
    missingId: {
      id = R.id.filter_handler;
      ImageView filterHandler = ViewBindings.findChildViewById(rootView, id);
      if (filterHandler == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_thumbnail;
      ImageView filterThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (filterThumbnail == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new LutFilterSettingItemBinding((RelativeLayout) rootView, filterHandler, filterName,
          filterThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
