/*
 * Binds a comments header laid out in a RelativeLayout: a back ImageView plus three TextViews.
 * Callers get it through inflate, which builds the tree and delegates, or through bind on an
 * existing view. bind fetches the four children in a fixed order and returns the binding only when
 * all exist; otherwise it throws with the first absent id.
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

/**
 * Fields are final and filled once, so the binding keeps pointing at the same views for as long as
 * it is held.
 */
public final class LayoutTitleCommentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnMoveToPostBody;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView titleCommentList;

  @NonNull
  public final TextView titleCount;

  private LayoutTitleCommentsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnMoveToPostBody, @NonNull ImageView imgBack,
      @NonNull TextView titleCommentList, @NonNull TextView titleCount) {
    this.rootView = rootView;
    this.btnMoveToPostBody = btnMoveToPostBody;
    this.imgBack = imgBack;
    this.titleCommentList = titleCommentList;
    this.titleCount = titleCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is left detached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_title_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleCommentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If btn_move_to_post_body and title_count are both missing, the chain stops at this first
      // check, so the message names btn_move_to_post_body.
      id = R.id.btn_move_to_post_body;
      TextView btnMoveToPostBody = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveToPostBody == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.title_comment_list;
      TextView titleCommentList = ViewBindings.findChildViewById(rootView, id);
      if (titleCommentList == null) {
        break missingId;
      }

      id = R.id.title_count;
      TextView titleCount = ViewBindings.findChildViewById(rootView, id);
      if (titleCount == null) {
        break missingId;
      }

      return new LayoutTitleCommentsBinding((RelativeLayout) rootView, btnMoveToPostBody, imgBack,
          titleCommentList, titleCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
