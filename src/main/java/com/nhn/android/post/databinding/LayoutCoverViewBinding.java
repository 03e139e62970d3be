/*
 * Binds R.layout.layout_cover_view, a FrameLayout root with nine required children, to typed final
 * fields. Both inflate overloads finish in bind, which walks the children in a fixed order. It
 * constructs the instance only when every lookup has succeeded; otherwise it throws a
 * NullPointerException that names the first id it could not find. Because the constructor is
 * private, bind is the only way an instance is made, so every field is non-null once a binding
 * exists.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutCoverViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgDel;

  /**
   * The view under img_not_editable must be a TextView for bind to accept it.
   */
  @NonNull
  public final TextView imgNotEditable;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final LinearLayout layoutCover;

  @NonNull
  public final RelativeLayout layoutCoverTop;

  @NonNull
  public final TextView tvCoverViewAuthor;

  @NonNull
  public final TextView tvCoverViewSeriesTitle;

  @NonNull
  public final TextView tvCoverViewTitle;

  @NonNull
  public final TextView txtView;

  private LayoutCoverViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgDel,
      @NonNull TextView imgNotEditable, @NonNull ImageView imgView,
      @NonNull LinearLayout layoutCover, @NonNull RelativeLayout layoutCoverTop,
      @NonNull TextView tvCoverViewAuthor, @NonNull TextView tvCoverViewSeriesTitle,
      @NonNull TextView tvCoverViewTitle, @NonNull TextView txtView) {
    this.rootView = rootView;
    this.imgDel = imgDel;
    this.imgNotEditable = imgNotEditable;
    this.imgView = imgView;
    this.layoutCover = layoutCover;
    this.layoutCoverTop = layoutCoverTop;
    this.tvCoverViewAuthor = tvCoverViewAuthor;
    this.tvCoverViewSeriesTitle = tvCoverViewSeriesTitle;
    this.tvCoverViewTitle = tvCoverViewTitle;
    this.txtView = txtView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoverViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The root joins parent through addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_cover_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoverViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the view that was not found.
    int id;
    // Nine lookups run in order. For example, if only tv_cover_view_series_title is absent, the
    // first six succeed and id holds R.id.tv_cover_view_series_title at the break.
    // tv_cover_view_title and txt_view are never searched for.
    missingId: {
      id = R.id.img_del;
      ImageView imgDel = ViewBindings.findChildViewById(rootView, id);
      if (imgDel == null) {
        break missingId;
      }

      id = R.id.img_not_editable;
      // A view under img_not_editable that is not a TextView fails this assignment with
      // ClassCastException rather than taking the missing-view path.
      TextView imgNotEditable = ViewBindings.findChildViewById(rootView, id);
      if (imgNotEditable == null) {
        break missingId;
      }

      id = R.id.img_view;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.layout_cover;
      LinearLayout layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.layout_cover_top;
      RelativeLayout layoutCoverTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverTop == null) {
        break missingId;
      }

      id = R.id.tv_cover_view_author;
      TextView tvCoverViewAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverViewAuthor == null) {
        break missingId;
      }

      id = R.id.tv_cover_view_series_title;
      TextView tvCoverViewSeriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverViewSeriesTitle == null) {
        break missingId;
      }

      id = R.id.tv_cover_view_title;
      TextView tvCoverViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverViewTitle == null) {
        break missingId;
      }

      id = R.id.txt_view;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      // The FrameLayout cast of the root happens only here, after all nine children are found.
      return new LayoutCoverViewBinding((FrameLayout) rootView, imgDel, imgNotEditable, imgView,
          layoutCover, layoutCoverTop, tvCoverViewAuthor, tvCoverViewSeriesTitle, tvCoverViewTitle,
          txtView);
    }
    // The resource name has the form package:id/entry and is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
