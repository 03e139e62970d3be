/*
 * Wraps the lut_filter_item view tree under a LinearLayout root. It holds a plain View
 * adjust_cover, filter_favorite_mark and filter_thumb ImageViews, and a filter_name TextView.
 * inflate creates the tree from the layout resource and passes it to bind. bind resolves the four
 * children in a fixed order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first absent id.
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

public final class LutFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View rather than a subclass, so any widget the layout places at adjust_cover is
   * accepted.
   */
  @NonNull
  public final View adjustCover;

  @NonNull
  public final ImageView filterFavoriteMark;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final ImageView filterThumb;

  private LutFilterItemBinding(@NonNull LinearLayout rootView, @NonNull View adjustCover,
      @NonNull ImageView filterFavoriteMark, @NonNull TextView filterName,
      @NonNull ImageView filterThumb) {
    this.rootView = rootView;
    this.adjustCover = adjustCover;
    this.filterFavoriteMark = filterFavoriteMark;
    this.filterName = filterName;
    this.filterThumb = filterThumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LutFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LutFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The root is inflated unattached so bind
    // receives the item's own LinearLayout.
    View root = inflater.inflate(R.layout.lut_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LutFilterItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Views are checked in the order adjust_cover, filter_favorite_mark, filter_name,
    // filter_thumb. For example, if only filter_name is absent, the first two lookups succeed and
    // the message names filter_name.
    missingId: {
      id = R.id.adjust_cover;
      View adjustCover = ViewBindings.findChildViewById(rootView, id);
      if (adjustCover == null) {
        break missingId;
      }

      id = R.id.filter_favorite_mark;
      ImageView filterFavoriteMark = ViewBindings.findChildViewById(rootView, id);
      if (filterFavoriteMark == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_thumb;
      ImageView filterThumb = ViewBindings.findChildViewById(rootView, id);
      if (filterThumb == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LutFilterItemBinding((LinearLayout) rootView, adjustCover, filterFavoriteMark,
          filterName, filterThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
