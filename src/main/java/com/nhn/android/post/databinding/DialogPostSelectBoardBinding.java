/*
 * Gives typed access to the root LinearLayout of the dialog_post_select_board layout and to nine
 * views inside it, so callers need no id lookups of their own. Callers get an instance in one of
 * two ways: through inflate, which inflates the layout and passes the new tree to bind, or by
 * handing an already inflated tree to bind directly. bind resolves every required view in a fixed
 * order and builds the binding only when all of them are present. Otherwise it throws, naming the
 * first id that was not found. Every field is final and set once in the private constructor, so a
 * binding stays tied to the one tree it was built from.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogPostSelectBoardBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it receives to LinearLayout,
   * so a layout whose root has another type fails at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutPostSelectBoardList;

  @NonNull
  public final ImageView postEditorSelectBoardBtnClose;

  @NonNull
  public final ImageView postEditorSelectBoardBtnComplete;

  @NonNull
  public final LinearLayout postEditorSelectBoardEmptyGuide;

  @NonNull
  public final TextView postEditorSelectBoardTextviewTitle;

  @NonNull
  public final RelativeLayout postEditorSelectBoardTitleLayout;

  @NonNull
  public final ListView postSelectBoardDialogListview;

  @NonNull
  public final EditText postSelectBoardMakeNewBoardEdittextName;

  @NonNull
  public final TextView tvBtnAddSeries;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private DialogPostSelectBoardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutPostSelectBoardList,
      @NonNull ImageView postEditorSelectBoardBtnClose,
      @NonNull ImageView postEditorSelectBoardBtnComplete,
      @NonNull LinearLayout postEditorSelectBoardEmptyGuide,
      @NonNull TextView postEditorSelectBoardTextviewTitle,
      @NonNull RelativeLayout postEditorSelectBoardTitleLayout,
      @NonNull ListView postSelectBoardDialogListview,
      @NonNull EditText postSelectBoardMakeNewBoardEdittextName, @NonNull TextView tvBtnAddSeries) {
    this.rootView = rootView;
    this.layoutPostSelectBoardList = layoutPostSelectBoardList;
    this.postEditorSelectBoardBtnClose = postEditorSelectBoardBtnClose;
    this.postEditorSelectBoardBtnComplete = postEditorSelectBoardBtnComplete;
    this.postEditorSelectBoardEmptyGuide = postEditorSelectBoardEmptyGuide;
    this.postEditorSelectBoardTextviewTitle = postEditorSelectBoardTextviewTitle;
    this.postEditorSelectBoardTitleLayout = postEditorSelectBoardTitleLayout;
    this.postSelectBoardDialogListview = postSelectBoardDialogListview;
    this.postSelectBoardMakeNewBoardEdittextName = postSelectBoardMakeNewBoardEdittextName;
    this.tvBtnAddSeries = tvBtnAddSeries;
  }

  /**
   * Returns the root passed to bind; if inflate did not attach it, callers must attach it to a
   * window or container themselves.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the inflated root gets no layout params derived from a
   * parent container.
   */
  @NonNull
  public static DialogPostSelectBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because it is dereferenced to add the root.
   */
  @NonNull
  public static DialogPostSelectBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; passing parent only lets it derive layout params for
    // the root, and the explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.dialog_post_select_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostSelectBoardBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Lookups run in declaration order and stop at the first null, so when several views are
    // missing only the earliest is reported.
    missingId: {
      id = R.id.layout_post_select_board_list;
      LinearLayout layoutPostSelectBoardList = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostSelectBoardList == null) {
        break missingId;
      }

      id = R.id.post_editor_select_board_btn_close;
      ImageView postEditorSelectBoardBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (postEditorSelectBoardBtnClose == null) {
        break missingId;
      }

      id = R.id.post_editor_select_board_btn_complete;
      ImageView postEditorSelectBoardBtnComplete = ViewBindings.findChildViewById(rootView, id);
      if (postEditorSelectBoardBtnComplete == null) {
        break missingId;
      }

      id = R.id.post_editor_select_board_empty_guide;
      LinearLayout postEditorSelectBoardEmptyGuide = ViewBindings.findChildViewById(rootView, id);
      if (postEditorSelectBoardEmptyGuide == null) {
        break missingId;
      }

      id = R.id.post_editor_select_board_textview_title;
      TextView postEditorSelectBoardTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (postEditorSelectBoardTextviewTitle == null) {
        break missingId;
      }

      id = R.id.post_editor_select_board_title_layout;
      RelativeLayout postEditorSelectBoardTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (postEditorSelectBoardTitleLayout == null) {
        break missingId;
      }

      id = R.id.post_select_board_dialog_listview;
      ListView postSelectBoardDialogListview = ViewBindings.findChildViewById(rootView, id);
      if (postSelectBoardDialogListview == null) {
        break missingId;
      }

      id = R.id.post_select_board_make_new_board_edittext_name;
      EditText postSelectBoardMakeNewBoardEdittextName = ViewBindings.findChildViewById(rootView, id);
      if (postSelectBoardMakeNewBoardEdittextName == null) {
        break missingId;
      }

      id = R.id.tv_btn_add_series;
      TextView tvBtnAddSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnAddSeries == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views.
      return new DialogPostSelectBoardBinding((LinearLayout) rootView, layoutPostSelectBoardList,
          postEditorSelectBoardBtnClose, postEditorSelectBoardBtnComplete,
          postEditorSelectBoardEmptyGuide, postEditorSelectBoardTextviewTitle,
          postEditorSelectBoardTitleLayout, postSelectBoardDialogListview,
          postSelectBoardMakeNewBoardEdittextName, tvBtnAddSeries);
    }
    // Each break directly follows its own assignment, so id still holds the failed lookup;
    // getResourceName turns it into the package-qualified resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
