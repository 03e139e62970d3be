/*
 * Binds a board detail header: a RelativeLayout root with two ImageViews and two TextViews.
 * inflate creates the view tree from the layout and passes it to bind, which can also bind a view
 * inflated elsewhere. bind resolves each child by id in sequence. It returns a binding holding the
 * root and all four children, or throws naming the first id that produced no view.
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

public final class LayoutTitleMyBoardDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgHeaderHome;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final TextView txtEditSeries;

  @NonNull
  public final TextView txtMyBoardDetailHeaderTitle;

  /**
   * Takes views that bind has already checked for null, so the constructor does no checking of its
   * own.
   */
  private LayoutTitleMyBoardDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgHeaderHome, @NonNull ImageView imgShare,
      @NonNull TextView txtEditSeries, @NonNull TextView txtMyBoardDetailHeaderTitle) {
    this.rootView = rootView;
    this.imgHeaderHome = imgHeaderHome;
    this.imgShare = imgShare;
    this.txtEditSeries = txtEditSeries;
    this.txtMyBoardDetailHeaderTitle = txtMyBoardDetailHeaderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleMyBoardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleMyBoardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, when non-null, is used only for layout params, and the
    // addView below attaches on request.
    View root = inflater.inflate(R.layout.layout_title_my_board_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleMyBoardDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_header_home;
      ImageView imgHeaderHome = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderHome == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.txt_edit_series;
      TextView txtEditSeries = ViewBindings.findChildViewById(rootView, id);
      if (txtEditSeries == null) {
        break missingId;
      }

      // Last of four checks, after img_header_home, img_share and txt_edit_series; a missing
      // earlier view is reported first even if this one is also absent.
      id = R.id.txt_my_board_detail_header_title;
      TextView txtMyBoardDetailHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMyBoardDetailHeaderTitle == null) {
        break missingId;
      }

      return new LayoutTitleMyBoardDetailBinding((RelativeLayout) rootView, imgHeaderHome, imgShare,
          txtEditSeries, txtMyBoardDetailHeaderTitle);
    }
    // getResourceName resolves the id through the root's Resources, giving a name such as
    // package:id/txt_edit_series for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
