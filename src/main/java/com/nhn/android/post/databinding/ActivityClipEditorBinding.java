/*
 * Binds the activity_clip_editor layout. inflate builds the tree, and bind resolves each required
 * child by ID in a fixed order and packs the results into one object with a RelativeLayout root.
 * Callers then reach the header, frame, menu and button views through final fields, and getRoot
 * returns the same root that layoutRootPostEditor holds. A missing child stops construction with
 * an exception naming the first absent ID, so a returned binding has every field set to a view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.posteditor.PostEditorFrameLayout;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityClipEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnEditorCancel;

  @NonNull
  public final ImageView btnEditorComplete;

  @NonNull
  public final TextView btnEditorSave;

  @NonNull
  public final TextView btnEditorTempList;

  @NonNull
  public final TextView btnEditorTempSave;

  @NonNull
  public final RelativeLayout layoutPostEditorActivityGalleryPicker;

  @NonNull
  public final LinearLayout layoutPostEditorActivityMenuCommonParent;

  // Declared as PostEditorFrameLayout, so the view with this ID must be that class or a subclass.
  // Otherwise the assignment in bind throws ClassCastException even though the lookup found a
  // view.
  @NonNull
  public final PostEditorFrameLayout layoutPostEditorFrame;

  @NonNull
  public final RelativeLayout layoutPostEditorHeader;

  // Not looked up by ID: bind stores the root view here, so this is the same object getRoot
  // returns.
  @NonNull
  public final RelativeLayout layoutRootPostEditor;

  @NonNull
  public final RelativeLayout postWriteMenuCommon;

  private ActivityClipEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnEditorCancel, @NonNull ImageView btnEditorComplete,
      @NonNull TextView btnEditorSave, @NonNull TextView btnEditorTempList,
      @NonNull TextView btnEditorTempSave,
      @NonNull RelativeLayout layoutPostEditorActivityGalleryPicker,
      @NonNull LinearLayout layoutPostEditorActivityMenuCommonParent,
      @NonNull PostEditorFrameLayout layoutPostEditorFrame,
      @NonNull RelativeLayout layoutPostEditorHeader,
      @NonNull RelativeLayout layoutRootPostEditor, @NonNull RelativeLayout postWriteMenuCommon) {
    this.rootView = rootView;
    this.btnEditorCancel = btnEditorCancel;
    this.btnEditorComplete = btnEditorComplete;
    this.btnEditorSave = btnEditorSave;
    this.btnEditorTempList = btnEditorTempList;
    this.btnEditorTempSave = btnEditorTempSave;
    this.layoutPostEditorActivityGalleryPicker = layoutPostEditorActivityGalleryPicker;
    this.layoutPostEditorActivityMenuCommonParent = layoutPostEditorActivityMenuCommonParent;
    this.layoutPostEditorFrame = layoutPostEditorFrame;
    this.layoutPostEditorHeader = layoutPostEditorHeader;
    this.layoutRootPostEditor = layoutRootPostEditor;
    this.postWriteMenuCommon = postWriteMenuCommon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  // Delegates with a null parent and attachToParent false, so the result is attached nowhere until
  // the caller places getRoot.
  @NonNull
  public static ActivityClipEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // The inflater is never told to attach; parent is passed only so layout params can come from it.
  // Attaching happens through addView, which throws NullPointerException when attachToParent is
  // true but parent is null.
  @NonNull
  public static ActivityClipEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clip_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so a break leaves id on the missing view and skips
    // every later lookup. Example: if btn_editor_save is absent, cancel and complete resolve, the
    // third check breaks, and the exception names btn_editor_save.
    missingId: {
      id = R.id.btn_editor_cancel;
      ImageView btnEditorCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorCancel == null) {
        break missingId;
      }

      id = R.id.btn_editor_complete;
      ImageView btnEditorComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorComplete == null) {
        break missingId;
      }

      id = R.id.btn_editor_save;
      TextView btnEditorSave = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorSave == null) {
        break missingId;
      }

      id = R.id.btn_editor_temp_list;
      TextView btnEditorTempList = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorTempList == null) {
        break missingId;
      }

      id = R.id.btn_editor_temp_save;
      TextView btnEditorTempSave = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorTempSave == null) {
        break missingId;
      }

      id = R.id.layout_post_editor_activity_gallery_picker;
      RelativeLayout layoutPostEditorActivityGalleryPicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostEditorActivityGalleryPicker == null) {
        break missingId;
      }

      id = R.id.layout_post_editor_activity_menu_common_parent;
      LinearLayout layoutPostEditorActivityMenuCommonParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostEditorActivityMenuCommonParent == null) {
        break missingId;
      }

      id = R.id.layout_post_editor_frame;
      PostEditorFrameLayout layoutPostEditorFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostEditorFrame == null) {
        break missingId;
      }

      id = R.id.layout_post_editor_header;
      RelativeLayout layoutPostEditorHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostEditorHeader == null) {
        break missingId;
      }

      // The root itself fills this field, so it is cast rather than looked up. The cast throws
      // ClassCastException when the root is not a RelativeLayout, before the last lookup runs.
      RelativeLayout layoutRootPostEditor = (RelativeLayout) rootView;

      id = R.id.post_write_menu_common;
      RelativeLayout postWriteMenuCommon = ViewBindings.findChildViewById(rootView, id);
      if (postWriteMenuCommon == null) {
        break missingId;
      }

      // Runs only when all ten lookups succeed; the root is cast again for the rootView field.
      return new ActivityClipEditorBinding((RelativeLayout) rootView, btnEditorCancel,
          btnEditorComplete, btnEditorSave, btnEditorTempList, btnEditorTempSave,
          layoutPostEditorActivityGalleryPicker, layoutPostEditorActivityMenuCommonParent,
          layoutPostEditorFrame, layoutPostEditorHeader, layoutRootPostEditor,
          postWriteMenuCommon);
    }
    // getResourceName turns the numeric id into the resource's full name for the
    // NullPointerException message. An id unknown to the root's Resources would make this call
    // throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
