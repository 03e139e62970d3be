/*
 * Binds layout_map_search_auto_complete, a RelativeLayout root holding a single required text
 * view. The inflate overloads build the view tree and pass it to bind. bind performs the one
 * lookup and either builds the instance or throws with the resource name of the missing ID.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutMapSearchAutoCompleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvSearchPlaceItem;

  private LayoutMapSearchAutoCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvSearchPlaceItem) {
    this.rootView = rootView;
    this.tvSearchPlaceItem = tvSearchPlaceItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapSearchAutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapSearchAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_map_search_auto_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapSearchAutoCompleteBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_search_place_item;
      TextView tvSearchPlaceItem = ViewBindings.findChildViewById(rootView, id);
      // With a single lookup, any failure always reports tv_search_place_item.
      if (tvSearchPlaceItem == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException even though the
      // lookup succeeded.
      return new LayoutMapSearchAutoCompleteBinding((RelativeLayout) rootView, tvSearchPlaceItem);
    }
    // The integer in id is resolved to a name such as "...:id/tv_search_place_item" so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
