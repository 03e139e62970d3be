/*
 * Binds a header in a RelativeLayout root made of three ImageViews and one TextView. The inflate
 * overloads and direct calls to bind share one path. bind looks up each child by id in turn, stops
 * at the first that is absent and throws with its resource name. Otherwise it wraps the root and
 * the four children in a new binding.
 */
package com.nhn.android.post.databinding;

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

import com.nhn.android.post.R;

public final class LayoutTitleMyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgHeaderHome;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final TextView txtMyHeaderTitle;

  private LayoutTitleMyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgHeaderHome,
      @NonNull ImageView imgMore, @NonNull ImageView imgShare,
      @NonNull TextView txtMyHeaderTitle) {
    this.rootView = rootView;
    this.imgHeaderHome = imgHeaderHome;
    this.imgMore = imgMore;
    this.imgShare = imgShare;
    this.txtMyHeaderTitle = txtMyHeaderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_title_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleMyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in the order img_header_home, img_more, img_share, txt_my_header_title, and id
      // is updated before each lookup so it names the view being checked when a break occurs.
      id = R.id.img_header_home;
      ImageView imgHeaderHome = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderHome == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.txt_my_header_title;
      TextView txtMyHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMyHeaderTitle == null) {
        break missingId;
      }

      return new LayoutTitleMyBinding((RelativeLayout) rootView, imgHeaderHome, imgMore, imgShare,
          txtMyHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException whose message carries the resource name, for example one
    // ending in id/img_more when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
