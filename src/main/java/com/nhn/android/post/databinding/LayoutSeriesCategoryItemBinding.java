/*
 * Gives typed access to the views of the layout_series_category_item layout: a LinearLayout root
 * and one TextView with id txt_series_category. inflate builds the tree and passes the root to
 * bind. bind returns a binding only if that TextView is found under the root, and otherwise throws
 * a NullPointerException naming the id.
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

public final class LayoutSeriesCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtSeriesCategory;

  private LayoutSeriesCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtSeriesCategory) {
    this.rootView = rootView;
    this.txtSeriesCategory = txtSeriesCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeriesCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSeriesCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added to it below when attachToParent
    // is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_series_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSeriesCategoryItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.txt_series_category;
      TextView txtSeriesCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtSeriesCategory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new LayoutSeriesCategoryItemBinding((LinearLayout) rootView, txtSeriesCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
