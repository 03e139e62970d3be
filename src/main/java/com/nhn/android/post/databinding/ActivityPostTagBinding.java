/*
 * Builds a typed view holder for the R.layout.activity_post_tag layout, whose root is a
 * RelativeLayout. Both inflate overloads create the view tree and pass its root to bind. bind can
 * also be called on a tree inflated elsewhere. bind finds fifteen required children by id and only
 * then calls the private constructor, so every public field of an instance refers to a non-null
 * view inside the tree returned by getRoot. If the layout lacks any expected id, bind throws
 * instead of returning a partly filled binding. The class holds no state beyond these final
 * references.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nhn.android.post.comm.customview.FlowLayout;
import com.nhn.android.post.write.tag.PostTagEditor;

public final class ActivityPostTagBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed RelativeLayout because bind casts
   * the view it is given to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnEditorComplete;

  @NonNull
  public final PostTagEditor edtTagWrite;

  @NonNull
  public final ImageView ivInputDelete;

  @NonNull
  public final LinearLayout layoutLimitNotification;

  @NonNull
  public final View layoutLimitNotificationLine;

  @NonNull
  public final LinearLayout layoutPostTag;

  @NonNull
  public final LinearLayout layoutPostTagEditor;

  @NonNull
  public final FlowLayout layoutPostTagList;

  @NonNull
  public final LinearLayout layoutPostTagSearch;

  @NonNull
  public final RelativeLayout layoutPostTagTop;

  @NonNull
  public final View linePostTagLine;

  @NonNull
  public final View lineTagAutoCompleteUnderline;

  @NonNull
  public final ListView lvTagAutoComplete;

  @NonNull
  public final TextView tvPostTagTitle;

  @NonNull
  public final TextView tvTagWriteAdd;

  /**
   * Private, so bind is the only way to create an instance, called directly or through inflate.
   * The constructor stores each argument unchecked and relies on bind having already rejected any
   * null.
   */
  private ActivityPostTagBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnEditorComplete, @NonNull PostTagEditor edtTagWrite,
      @NonNull ImageView ivInputDelete, @NonNull LinearLayout layoutLimitNotification,
      @NonNull View layoutLimitNotificationLine, @NonNull LinearLayout layoutPostTag,
      @NonNull LinearLayout layoutPostTagEditor, @NonNull FlowLayout layoutPostTagList,
      @NonNull LinearLayout layoutPostTagSearch, @NonNull RelativeLayout layoutPostTagTop,
      @NonNull View linePostTagLine, @NonNull View lineTagAutoCompleteUnderline,
      @NonNull ListView lvTagAutoComplete, @NonNull TextView tvPostTagTitle,
      @NonNull TextView tvTagWriteAdd) {
    this.rootView = rootView;
    this.btnEditorComplete = btnEditorComplete;
    this.edtTagWrite = edtTagWrite;
    this.ivInputDelete = ivInputDelete;
    this.layoutLimitNotification = layoutLimitNotification;
    this.layoutLimitNotificationLine = layoutLimitNotificationLine;
    this.layoutPostTag = layoutPostTag;
    this.layoutPostTagEditor = layoutPostTagEditor;
    this.layoutPostTagList = layoutPostTagList;
    this.layoutPostTagSearch = layoutPostTagSearch;
    this.layoutPostTagTop = layoutPostTagTop;
    this.linePostTagLine = linePostTagLine;
    this.lineTagAutoCompleteUnderline = lineTagAutoCompleteUnderline;
    this.lvTagAutoComplete = lvTagAutoComplete;
    this.tvPostTagTitle = tvPostTagTitle;
    this.tvTagWriteAdd = tvTagWriteAdd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout_* attributes against a
    // container. The caller gets a detached tree to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it, but
    // attaching stays off. An attaching inflate would return the parent, and bind must receive the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_post_tag, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required child is looked up in field order. The first one not found ends the search, so
   * when both edt_tag_write and tv_tag_write_add are absent, only edt_tag_write is reported.
   */
  @NonNull
  public static ActivityPostTagBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.btn_editor_complete;
      // findChildViewById returns null when no view has this id. Its generic result is cast to the
      // local variable's type on assignment, so a view of another class under this id throws
      // ClassCastException here rather than producing the missing-view message.
      ImageView btnEditorComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorComplete == null) {
        break missingId;
      }

      id = R.id.edt_tag_write;
      PostTagEditor edtTagWrite = ViewBindings.findChildViewById(rootView, id);
      if (edtTagWrite == null) {
        break missingId;
      }

      id = R.id.iv_input_delete;
      ImageView ivInputDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivInputDelete == null) {
        break missingId;
      }

      id = R.id.layout_limit_notification;
      LinearLayout layoutLimitNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutLimitNotification == null) {
        break missingId;
      }

      id = R.id.layout_limit_notification_line;
      View layoutLimitNotificationLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutLimitNotificationLine == null) {
        break missingId;
      }

      id = R.id.layout_post_tag;
      LinearLayout layoutPostTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostTag == null) {
        break missingId;
      }

      id = R.id.layout_post_tag_editor;
      LinearLayout layoutPostTagEditor = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostTagEditor == null) {
        break missingId;
      }

      id = R.id.layout_post_tag_list;
      FlowLayout layoutPostTagList = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostTagList == null) {
        break missingId;
      }

      id = R.id.layout_post_tag_search;
      LinearLayout layoutPostTagSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostTagSearch == null) {
        break missingId;
      }

      id = R.id.layout_post_tag_top;
      RelativeLayout layoutPostTagTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostTagTop == null) {
        break missingId;
      }

      id = R.id.line_post_tag_line;
      View linePostTagLine = ViewBindings.findChildViewById(rootView, id);
      if (linePostTagLine == null) {
        break missingId;
      }

      id = R.id.line_tag_auto_complete_underline;
      View lineTagAutoCompleteUnderline = ViewBindings.findChildViewById(rootView, id);
      if (lineTagAutoCompleteUnderline == null) {
        break missingId;
      }

      id = R.id.lv_tag_auto_complete;
      ListView lvTagAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (lvTagAutoComplete == null) {
        break missingId;
      }

      id = R.id.tv_post_tag_title;
      TextView tvPostTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPostTagTitle == null) {
        break missingId;
      }

      id = R.id.tv_tag_write_add;
      TextView tvTagWriteAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvTagWriteAdd == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast requires the root itself to be a
      // RelativeLayout; any other root class throws ClassCastException.
      return new ActivityPostTagBinding((RelativeLayout) rootView, btnEditorComplete,
          edtTagWrite, ivInputDelete, layoutLimitNotification, layoutLimitNotificationLine,
          layoutPostTag, layoutPostTagEditor, layoutPostTagList, layoutPostTagSearch,
          layoutPostTagTop, linePostTagLine, lineTagAutoCompleteUnderline, lvTagAutoComplete,
          tvPostTagTitle, tvTagWriteAdd);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns it into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that does not match the binding is reported as a NullPointerException carrying that
    // name. The method never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
