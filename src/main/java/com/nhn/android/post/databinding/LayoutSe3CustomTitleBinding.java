/*
 * Gives typed access to R.layout.layout_se3_custom_title. inflate builds the tree and passes its
 * root to bind, which looks up one ImageView and two TextViews in field order and wraps them with
 * the LinearLayout root. Either all three are found and an immutable holder is returned, or a
 * NullPointerException names the first absent id.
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

public final class LayoutSe3CustomTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSe3TitleOpenBtn;

  @NonNull
  public final TextView tvSe3TitleCategoryName;

  @NonNull
  public final TextView tvSe3TitleOpenType;

  /**
   * Private, so every instance comes from bind with all three views found.
   */
  private LayoutSe3CustomTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSe3TitleOpenBtn, @NonNull TextView tvSe3TitleCategoryName,
      @NonNull TextView tvSe3TitleOpenType) {
    this.rootView = rootView;
    this.ivSe3TitleOpenBtn = ivSe3TitleOpenBtn;
    this.tvSe3TitleCategoryName = tvSe3TitleCategoryName;
    this.tvSe3TitleOpenType = tvSe3TitleOpenType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSe3CustomTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes yield no layout params, and attaching is up to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSe3CustomTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true requires a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.layout_se3_custom_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSe3CustomTitleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    // If tv_se3_title_category_name and tv_se3_title_open_type are both absent, the break at the
    // first leaves its id for the message, and the second is never looked up.
    missingId: {
      id = R.id.iv_se3_title_open_btn;
      ImageView ivSe3TitleOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSe3TitleOpenBtn == null) {
        break missingId;
      }

      id = R.id.tv_se3_title_category_name;
      TextView tvSe3TitleCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvSe3TitleCategoryName == null) {
        break missingId;
      }

      id = R.id.tv_se3_title_open_type;
      TextView tvSe3TitleOpenType = ViewBindings.findChildViewById(rootView, id);
      if (tvSe3TitleOpenType == null) {
        break missingId;
      }

      return new LayoutSe3CustomTitleBinding((LinearLayout) rootView, ivSe3TitleOpenBtn,
          tvSe3TitleCategoryName, tvSe3TitleOpenType);
    }
    // Reached only by a break; the resource name replaces the int id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
