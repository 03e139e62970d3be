/*
 * Binds a comment list header whose LinearLayout root contains two Buttons and two TextViews. The
 * inflate overloads create the view tree and pass it to bind; bind can also be called directly on
 * a view inflated elsewhere. It resolves the four children by id in declaration order. It returns
 * a binding holding them with the root, or throws on the first one it cannot find.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutTitleCommentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button commentWriteBtn;

  @NonNull
  public final Button finishBtn;

  @NonNull
  public final TextView titleCommentList;

  @NonNull
  public final TextView titleCount;

  /**
   * Private, so instances come only from bind, which has checked every field for null before
   * calling this.
   */
  private LayoutTitleCommentListBinding(@NonNull LinearLayout rootView,
      @NonNull Button commentWriteBtn, @NonNull Button finishBtn,
      @NonNull TextView titleCommentList, @NonNull TextView titleCount) {
    this.rootView = rootView;
    this.commentWriteBtn = commentWriteBtn;
    this.finishBtn = finishBtn;
    this.titleCommentList = titleCommentList;
    this.titleCount = titleCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleCommentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleCommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is done separately below, so the same
    // bind path serves both cases.
    View root = inflater.inflate(R.layout.layout_title_comment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleCommentListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.comment_write_btn;
      Button commentWriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (commentWriteBtn == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      Button finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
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

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new LayoutTitleCommentListBinding((LinearLayout) rootView, commentWriteBtn, finishBtn,
          titleCommentList, titleCount);
    }
    // The numeric id is converted to a name such as package:id/title_count, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
