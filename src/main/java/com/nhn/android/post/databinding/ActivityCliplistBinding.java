/*
 * Binds the activity_cliplist layout to a FrameLayout root and sixteen child views: buttons,
 * header and menu layouts, text labels and a DraggableGridView. Both inflate overloads end in
 * bind, which resolves each child by ID in declaration order and builds the binding only when all
 * sixteen are present. Otherwise it throws, naming the first absent ID. The fields are final and
 * set once in the private constructor.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.write.draggableview.DraggableGridView;

/**
 * Instances come only from bind, since the constructor is private. The object holds references to
 * views and no other state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityCliplistBinding implements ViewBinding {
  // The FrameLayout returned by getRoot; it is the view passed to bind, cast.
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnAddClip;

  @NonNull
  public final ImageView btnExitEditMode;

  @NonNull
  public final ImageView btnFinish;

  @NonNull
  public final TextView btnPostPublish;

  @NonNull
  public final TextView btnPostTempSave;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final ImageView btnTempList;

  @NonNull
  public final FrameLayout frameLayoutThumbnail;

  // Declared as DraggableGridView, so the view with grid_view must be that class or a subclass, or
  // the assignment in bind throws ClassCastException.
  @NonNull
  public final DraggableGridView gridView;

  @NonNull
  public final ImageView ivPostEditorOpenType;

  @NonNull
  public final RelativeLayout layoutBottomMenu;

  @NonNull
  public final RelativeLayout layoutEditorModeHeader;

  @NonNull
  public final RelativeLayout layoutPostEidtorHeader;

  @NonNull
  public final RelativeLayout layoutTooltip;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvTempListCount;

  // Only stores its arguments. bind passes each child argument only after a non-null check,
  // matching the NonNull markers.
  private ActivityCliplistBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnAddClip,
      @NonNull ImageView btnExitEditMode, @NonNull ImageView btnFinish,
      @NonNull TextView btnPostPublish, @NonNull TextView btnPostTempSave,
      @NonNull ImageView btnSetting, @NonNull ImageView btnTempList,
      @NonNull FrameLayout frameLayoutThumbnail, @NonNull DraggableGridView gridView,
      @NonNull ImageView ivPostEditorOpenType, @NonNull RelativeLayout layoutBottomMenu,
      @NonNull RelativeLayout layoutEditorModeHeader,
      @NonNull RelativeLayout layoutPostEidtorHeader, @NonNull RelativeLayout layoutTooltip,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvTempListCount) {
    this.rootView = rootView;
    this.btnAddClip = btnAddClip;
    this.btnExitEditMode = btnExitEditMode;
    this.btnFinish = btnFinish;
    this.btnPostPublish = btnPostPublish;
    this.btnPostTempSave = btnPostTempSave;
    this.btnSetting = btnSetting;
    this.btnTempList = btnTempList;
    this.frameLayoutThumbnail = frameLayoutThumbnail;
    this.gridView = gridView;
    this.ivPostEditorOpenType = ivPostEditorOpenType;
    this.layoutBottomMenu = layoutBottomMenu;
    this.layoutEditorModeHeader = layoutEditorModeHeader;
    this.layoutPostEidtorHeader = layoutPostEidtorHeader;
    this.layoutTooltip = layoutTooltip;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvTempListCount = tvTempListCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  // Delegates with a null parent and attachToParent false, so the result stands alone until the
  // caller places getRoot somewhere.
  @NonNull
  public static ActivityCliplistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCliplistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent is passed only so layout params can be
    // built from it, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_cliplist, parent, false);
    // attachToParent true with a null parent fails with NullPointerException here, after inflation
    // has run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCliplistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the sixteen steps assigns id before its lookup, so when a view is missing, break
    // leaves id on that ID and skips the rest. Example: with grid_view absent, the first eight
    // lookups succeed, the ninth breaks, and the message names grid_view.
    missingId: {
      id = R.id.btn_add_clip;
      ImageView btnAddClip = ViewBindings.findChildViewById(rootView, id);
      if (btnAddClip == null) {
        break missingId;
      }

      id = R.id.btn_exit_edit_mode;
      ImageView btnExitEditMode = ViewBindings.findChildViewById(rootView, id);
      if (btnExitEditMode == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      ImageView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_post_publish;
      TextView btnPostPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPostPublish == null) {
        break missingId;
      }

      id = R.id.btn_post_temp_save;
      TextView btnPostTempSave = ViewBindings.findChildViewById(rootView, id);
      if (btnPostTempSave == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_temp_list;
      ImageView btnTempList = ViewBindings.findChildViewById(rootView, id);
      if (btnTempList == null) {
        break missingId;
      }

      id = R.id.frame_layout_thumbnail;
      FrameLayout frameLayoutThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutThumbnail == null) {
        break missingId;
      }

      id = R.id.grid_view;
      DraggableGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.iv_post_editor_open_type;
      ImageView ivPostEditorOpenType = ViewBindings.findChildViewById(rootView, id);
      if (ivPostEditorOpenType == null) {
        break missingId;
      }

      id = R.id.layout_bottom_menu;
      RelativeLayout layoutBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomMenu == null) {
        break missingId;
      }

      id = R.id.layout_editor_mode_header;
      RelativeLayout layoutEditorModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorModeHeader == null) {
        break missingId;
      }

      id = R.id.layout_post_eidtor_header;
      RelativeLayout layoutPostEidtorHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostEidtorHeader == null) {
        break missingId;
      }

      id = R.id.layout_tooltip;
      RelativeLayout layoutTooltip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTooltip == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_temp_list_count;
      TextView tvTempListCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTempListCount == null) {
        break missingId;
      }

      // Runs only after all sixteen lookups succeed. The FrameLayout cast throws
      // ClassCastException if the root is of another type.
      return new ActivityCliplistBinding((FrameLayout) rootView, btnAddClip, btnExitEditMode,
          btnFinish, btnPostPublish, btnPostTempSave, btnSetting, btnTempList, frameLayoutThumbnail,
          gridView, ivPostEditorOpenType, layoutBottomMenu, layoutEditorModeHeader,
          layoutPostEidtorHeader, layoutTooltip, tvHeaderTitle, tvTempListCount);
    }
    // Reached only via break; getResourceName turns the numeric id into the resource's full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
