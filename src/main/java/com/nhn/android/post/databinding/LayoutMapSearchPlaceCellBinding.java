/*
 * Binds layout_map_search_place_cell: an address text, a name text and a plain spacer View under a
 * LinearLayout root. inflate builds the tree and hands it to bind, which looks up the three IDs in
 * turn. It builds the binding only if all three are found and otherwise throws naming the first
 * one missing.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutMapSearchPlaceCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mapTvAddress;

  @NonNull
  public final TextView mapTvName;

  /**
   * Declared as a bare View, so any widget type under view_map_first_margin satisfies the lookup.
   */
  @NonNull
  public final View viewMapFirstMargin;

  private LayoutMapSearchPlaceCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mapTvAddress, @NonNull TextView mapTvName,
      @NonNull View viewMapFirstMargin) {
    this.rootView = rootView;
    this.mapTvAddress = mapTvAddress;
    this.mapTvName = mapTvName;
    this.viewMapFirstMargin = viewMapFirstMargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapSearchPlaceCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapSearchPlaceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes the root's layout params. The root is added
    // to the parent below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_map_search_place_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapSearchPlaceCellBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.map_tv_address;
      TextView mapTvAddress = ViewBindings.findChildViewById(rootView, id);
      if (mapTvAddress == null) {
        // Address is checked first, so a cell missing both its address and its name reports
        // map_tv_address.
        break missingId;
      }

      id = R.id.map_tv_name;
      TextView mapTvName = ViewBindings.findChildViewById(rootView, id);
      if (mapTvName == null) {
        break missingId;
      }

      id = R.id.view_map_first_margin;
      // Unlike the text lookups, no cast can fail here because the target type is View itself.
      View viewMapFirstMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewMapFirstMargin == null) {
        break missingId;
      }

      // The constructor receives the views in the order they were found; the root must be a
      // LinearLayout or this cast throws.
      return new LayoutMapSearchPlaceCellBinding((LinearLayout) rootView, mapTvAddress, mapTvName,
          viewMapFirstMargin);
    }
    // Turns the failing integer ID into its resource name, for example
    // "...:id/view_map_first_margin", for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
