/*
 * Gives typed access to the legal notice layout: a LinearLayout root with a required ImageView
 * named finishBtn and two required TextViews. inflate creates the root and passes it to bind. bind
 * finds the three children in field order and either builds the holder or throws a
 * NullPointerException naming the first id that was not found.
 */
package com.nhn.android.post.databinding;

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

import com.nhn.android.post.R;

public final class ActivityLegalNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView finishBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvLegalNotice;

  private ActivityLegalNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView finishBtn,
      @NonNull TextView title, @NonNull TextView tvLegalNotice) {
    this.rootView = rootView;
    this.finishBtn = finishBtn;
    this.title = title;
    this.tvLegalNotice = tvLegalNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegalNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegalNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, with parent only giving layout params. parent must
    // be non-null if attachToParent is true, because the view is added to it next.
    View root = inflater.inflate(R.layout.activity_legal_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegalNoticeBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so the throw can name the view that was missing.
    int id;
    // A failed lookup breaks out of this block and skips the return. For example, if finish_btn
    // and title exist but tv_legal_notice does not, id holds R.id.tv_legal_notice at the throw.
    missingId: {
      id = R.id.finish_btn;
      ImageView finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_legal_notice;
      TextView tvLegalNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalNotice == null) {
        break missingId;
      }

      // The root is cast only after all three children are present. A root that is not a
      // LinearLayout then fails with ClassCastException.
      return new ActivityLegalNoticeBinding((LinearLayout) rootView, finishBtn, title,
          tvLegalNotice);
    }
    // getResourceName converts the numeric id, so the message shows the view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
