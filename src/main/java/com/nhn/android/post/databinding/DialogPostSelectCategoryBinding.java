/*
 * Gives typed access to the root LinearLayout of the dialog_post_select_category layout and to
 * five views inside it: two ImageViews, a title TextView, its RelativeLayout container and a
 * RecyclerView. inflate inflates the layout, optionally adds it to a parent, and then delegates to
 * bind. bind looks up each view by id and either constructs the binding or throws when one is
 * absent. Once built, the binding only exposes the references; it holds no other state.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogPostSelectCategoryBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast, so the layout root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView postEditorSelectCategoryBtnClose;

  @NonNull
  public final ImageView postEditorSelectCategoryBtnComplete;

  @NonNull
  public final TextView postEditorSelectCategoryTextviewTitle;

  @NonNull
  public final RelativeLayout postEditorSelectCategoryTitleLayout;

  @NonNull
  public final RecyclerView rvPostSelectCategoryDialog;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the arguments is null.
   */
  private DialogPostSelectCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView postEditorSelectCategoryBtnClose,
      @NonNull ImageView postEditorSelectCategoryBtnComplete,
      @NonNull TextView postEditorSelectCategoryTextviewTitle,
      @NonNull RelativeLayout postEditorSelectCategoryTitleLayout,
      @NonNull RecyclerView rvPostSelectCategoryDialog) {
    this.rootView = rootView;
    this.postEditorSelectCategoryBtnClose = postEditorSelectCategoryBtnClose;
    this.postEditorSelectCategoryBtnComplete = postEditorSelectCategoryBtnComplete;
    this.postEditorSelectCategoryTextviewTitle = postEditorSelectCategoryTextviewTitle;
    this.postEditorSelectCategoryTitleLayout = postEditorSelectCategoryTitleLayout;
    this.rvPostSelectCategoryDialog = rvPostSelectCategoryDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent; the result must be attached by the caller.
   */
  @NonNull
  public static DialogPostSelectCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPostSelectCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when the caller asked to attach, so that attaching happens
    // once, by the addView call below, and only when requested.
    View root = inflater.inflate(R.layout.dialog_post_select_category, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostSelectCategoryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the view that could not be
    // found.
    missingId: {
      id = R.id.post_editor_select_category_btn_close;
      ImageView postEditorSelectCategoryBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (postEditorSelectCategoryBtnClose == null) {
        break missingId;
      }

      id = R.id.post_editor_select_category_btn_complete;
      ImageView postEditorSelectCategoryBtnComplete = ViewBindings.findChildViewById(rootView, id);
      if (postEditorSelectCategoryBtnComplete == null) {
        break missingId;
      }

      id = R.id.post_editor_select_category_textview_title;
      TextView postEditorSelectCategoryTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (postEditorSelectCategoryTextviewTitle == null) {
        break missingId;
      }

      id = R.id.post_editor_select_category_title_layout;
      RelativeLayout postEditorSelectCategoryTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (postEditorSelectCategoryTitleLayout == null) {
        break missingId;
      }

      // The list view is the last lookup; if only it is missing, the four earlier views are found
      // and then discarded when the block exits.
      id = R.id.rv_post_select_category_dialog;
      RecyclerView rvPostSelectCategoryDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvPostSelectCategoryDialog == null) {
        break missingId;
      }

      // All five views were found; the root is cast and stored alongside them.
      return new DialogPostSelectCategoryBinding((LinearLayout) rootView,
          postEditorSelectCategoryBtnClose, postEditorSelectCategoryBtnComplete,
          postEditorSelectCategoryTextviewTitle, postEditorSelectCategoryTitleLayout,
          rvPostSelectCategoryDialog);
    }
    // Resolves the numeric id to its resource name for the error, then throws a
    // NullPointerException instead of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
