/*
 * Holds typed references to the three views bind requires in the submenu_lut_fragment layout: a
 * RecyclerView, a TextThumbSeekBar and a CheckBox below a LinearLayout root. inflate loads the
 * layout and passes the root to bind, which resolves the ids in order. bind builds the object only
 * when all three are present and otherwise throws a NullPointerException naming the first missing
 * id.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.TextThumbSeekBar;

public final class SubmenuLutFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView filterContainer;

  @NonNull
  public final TextThumbSeekBar intensityBar;

  @NonNull
  public final CheckBox lutFavoriteCheckbox;

  /**
   * Private, so bind is the only source of instances and every field is set from a successful
   * lookup.
   */
  private SubmenuLutFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView filterContainer, @NonNull TextThumbSeekBar intensityBar,
      @NonNull CheckBox lutFavoriteCheckbox) {
    this.rootView = rootView;
    this.filterContainer = filterContainer;
    this.intensityBar = intensityBar;
    this.lutFavoriteCheckbox = lutFavoriteCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuLutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuLutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies LayoutParams here; attaching happens afterwards through
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.submenu_lut_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuLutFragmentBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.filter_container;
      // The cast to RecyclerView follows from the local's type, so a different view class under
      // filter_container throws ClassCastException instead of returning null.
      RecyclerView filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.intensity_bar;
      TextThumbSeekBar intensityBar = ViewBindings.findChildViewById(rootView, id);
      if (intensityBar == null) {
        break missingId;
      }

      id = R.id.lut_favorite_checkbox;
      CheckBox lutFavoriteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (lutFavoriteCheckbox == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout must hold, matching getRoot's return type.
      return new SubmenuLutFragmentBinding((LinearLayout) rootView, filterContainer, intensityBar,
          lutFavoriteCheckbox);
    }
    // Looks up the resource name of whichever id failed last, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
