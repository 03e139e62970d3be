/*
 * Binds layout_map_search_place_last_cell, a LinearLayout root with two required ImageViews.
 * Creating a binding always runs through bind, either directly or via the inflate overloads. bind
 * checks img_list_search_google and then img_list_search_naver, and it builds the instance only
 * when both exist.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutMapSearchPlaceLastCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgListSearchGoogle;

  @NonNull
  public final ImageView imgListSearchNaver;

  /**
   * Private so that instances come only from bind, which has already confirmed both views are
   * non-null.
   */
  private LayoutMapSearchPlaceLastCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgListSearchGoogle, @NonNull ImageView imgListSearchNaver) {
    this.rootView = rootView;
    this.imgListSearchGoogle = imgListSearchGoogle;
    this.imgListSearchNaver = imgListSearchNaver;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapSearchPlaceLastCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapSearchPlaceLastCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so its layout params come from parent. With
    // attachToParent true the explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_map_search_place_last_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapSearchPlaceLastCellBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.img_list_search_google;
      ImageView imgListSearchGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imgListSearchGoogle == null) {
        // A miss here skips the second lookup entirely, so a layout lacking both images reports
        // only img_list_search_google.
        break missingId;
      }

      id = R.id.img_list_search_naver;
      ImageView imgListSearchNaver = ViewBindings.findChildViewById(rootView, id);
      if (imgListSearchNaver == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a differently typed root throws ClassCastException after
      // both lookups succeeded.
      return new LayoutMapSearchPlaceLastCellBinding((LinearLayout) rootView, imgListSearchGoogle,
          imgListSearchNaver);
    }
    // The exception carries the readable resource name of whichever ID was assigned last before
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
