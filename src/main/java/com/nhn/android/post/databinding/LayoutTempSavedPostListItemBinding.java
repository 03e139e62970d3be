/*
 * Gives typed access to the nine views of one temporarily saved post list item, all under a
 * LinearLayout root. They are a check image, two TextView buttons, two LinearLayout groups, three
 * TextViews and a plain divider view. bind fetches them by id in field order, stops at the first
 * one missing, and only then builds the holder; the inflate overloads create the tree and route
 * through bind.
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

public final class LayoutTempSavedPostListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCheck;

  @NonNull
  public final TextView btnModify;

  @NonNull
  public final TextView btnSendPc;

  @NonNull
  public final LinearLayout layoutBtn;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitlePage;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewBtnSplit;

  /**
   * Private; instances come only from bind, which passes a non-null value for every argument.
   */
  private LayoutTempSavedPostListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCheck, @NonNull TextView btnModify, @NonNull TextView btnSendPc,
      @NonNull LinearLayout layoutBtn, @NonNull LinearLayout layoutTitle, @NonNull TextView tvDate,
      @NonNull TextView tvTitle, @NonNull TextView tvTitlePage, @NonNull View viewBtnSplit) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.btnModify = btnModify;
    this.btnSendPc = btnSendPc;
    this.layoutBtn = layoutBtn;
    this.layoutTitle = layoutTitle;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
    this.tvTitlePage = tvTitlePage;
    this.viewBtnSplit = viewBtnSplit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTempSavedPostListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTempSavedPostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent still passed, so the item's layout params come from the
    // parent; the attach flag is honoured by addView below.
    View root = inflater.inflate(R.layout.layout_temp_saved_post_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTempSavedPostListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so the break leaves it on the failing view. For
    // instance, with btn_check and btn_modify present but btn_send_pc absent, id ends as
    // R.id.btn_send_pc and the six later lookups never run.
    missingId: {
      id = R.id.btn_check;
      ImageView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btn_modify;
      TextView btnModify = ViewBindings.findChildViewById(rootView, id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.btn_send_pc;
      TextView btnSendPc = ViewBindings.findChildViewById(rootView, id);
      if (btnSendPc == null) {
        break missingId;
      }

      id = R.id.layout_btn;
      LinearLayout layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_page;
      TextView tvTitlePage = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePage == null) {
        break missingId;
      }

      id = R.id.view_btn_split;
      View viewBtnSplit = ViewBindings.findChildViewById(rootView, id);
      if (viewBtnSplit == null) {
        break missingId;
      }

      // The only exit besides the throw below; the root's cast to LinearLayout can still fail with
      // ClassCastException.
      return new LayoutTempSavedPostListItemBinding((LinearLayout) rootView, btnCheck, btnModify,
          btnSendPc, layoutBtn, layoutTitle, tvDate, tvTitle, tvTitlePage, viewBtnSplit);
    }
    // getResourceName gives the name in package:type/entry form, which is then appended to the
    // fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
