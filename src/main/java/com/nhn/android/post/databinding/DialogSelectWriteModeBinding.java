/*
 * Binds the dialog_select_write_mode layout, exposing nine required child views and the
 * RelativeLayout root as final fields. inflate builds the tree from that resource without letting
 * the inflater attach it, optionally appends it to a parent, and then calls bind. bind looks each
 * id up in a fixed order, throws on the first one that is absent, and otherwise constructs the
 * binding, so every instance has all fields filled.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogSelectWriteModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Four of the btn-prefixed fields are LinearLayouts and btnPostEditorClose is an ImageView; none
   * is a Button, so code that needs Button methods cannot use them, although any View accepts a
   * click listener.
   */
  @NonNull
  public final LinearLayout btnPostEditorBasics;

  @NonNull
  public final LinearLayout btnPostEditorCard;

  @NonNull
  public final ImageView btnPostEditorClose;

  @NonNull
  public final LinearLayout btnPostEditorSmarteditor;

  @NonNull
  public final LinearLayout btnPostEditorSmarteditorCard;

  @NonNull
  public final ImageView ivWriteModeNew;

  @NonNull
  public final ImageView ivWriteModeSe3;

  @NonNull
  public final LinearLayout layoutWriteModeSe2;

  @NonNull
  public final LinearLayout writeModeListLayout;

  private DialogSelectWriteModeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnPostEditorBasics, @NonNull LinearLayout btnPostEditorCard,
      @NonNull ImageView btnPostEditorClose, @NonNull LinearLayout btnPostEditorSmarteditor,
      @NonNull LinearLayout btnPostEditorSmarteditorCard, @NonNull ImageView ivWriteModeNew,
      @NonNull ImageView ivWriteModeSe3, @NonNull LinearLayout layoutWriteModeSe2,
      @NonNull LinearLayout writeModeListLayout) {
    this.rootView = rootView;
    this.btnPostEditorBasics = btnPostEditorBasics;
    this.btnPostEditorCard = btnPostEditorCard;
    this.btnPostEditorClose = btnPostEditorClose;
    this.btnPostEditorSmarteditor = btnPostEditorSmarteditor;
    this.btnPostEditorSmarteditorCard = btnPostEditorSmarteditorCard;
    this.ivWriteModeNew = ivWriteModeNew;
    this.ivWriteModeSe3 = ivWriteModeSe3;
    this.layoutWriteModeSe2 = layoutWriteModeSe2;
    this.writeModeListLayout = writeModeListLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectWriteModeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built from a container, so the returned root is
    // detached and its layout_ attributes are not applied by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectWriteModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root rather than parent, while a
    // non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.dialog_select_write_mode, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attachment, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogSelectWriteModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null result breaks out with id left at the failing lookup; if only iv_write_mode_se3 is
    // absent, the six lookups before it succeed, id ends as R.id.iv_write_mode_se3, and the
    // exception names that entry.
    missingId: {
      id = R.id.btn_post_editor_basics;
      LinearLayout btnPostEditorBasics = ViewBindings.findChildViewById(rootView, id);
      if (btnPostEditorBasics == null) {
        break missingId;
      }

      id = R.id.btn_post_editor_card;
      LinearLayout btnPostEditorCard = ViewBindings.findChildViewById(rootView, id);
      if (btnPostEditorCard == null) {
        break missingId;
      }

      id = R.id.btn_post_editor_close;
      ImageView btnPostEditorClose = ViewBindings.findChildViewById(rootView, id);
      if (btnPostEditorClose == null) {
        break missingId;
      }

      id = R.id.btn_post_editor_smarteditor;
      LinearLayout btnPostEditorSmarteditor = ViewBindings.findChildViewById(rootView, id);
      if (btnPostEditorSmarteditor == null) {
        break missingId;
      }

      id = R.id.btn_post_editor_smarteditor_card;
      LinearLayout btnPostEditorSmarteditorCard = ViewBindings.findChildViewById(rootView, id);
      if (btnPostEditorSmarteditorCard == null) {
        break missingId;
      }

      id = R.id.iv_write_mode_new;
      ImageView ivWriteModeNew = ViewBindings.findChildViewById(rootView, id);
      if (ivWriteModeNew == null) {
        break missingId;
      }

      id = R.id.iv_write_mode_se3;
      ImageView ivWriteModeSe3 = ViewBindings.findChildViewById(rootView, id);
      if (ivWriteModeSe3 == null) {
        break missingId;
      }

      id = R.id.layout_write_mode_se2;
      LinearLayout layoutWriteModeSe2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutWriteModeSe2 == null) {
        break missingId;
      }

      id = R.id.write_mode_list_layout;
      LinearLayout writeModeListLayout = ViewBindings.findChildViewById(rootView, id);
      if (writeModeListLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all nine lookups succeed, so a differently
      // rooted layout fails here with ClassCastException.
      return new DialogSelectWriteModeBinding((RelativeLayout) rootView, btnPostEditorBasics,
          btnPostEditorCard, btnPostEditorClose, btnPostEditorSmarteditor,
          btnPostEditorSmarteditorCard, ivWriteModeNew, ivWriteModeSe3, layoutWriteModeSe2,
          writeModeListLayout);
    }
    // Converts the failing id to its package:type/entry resource name for the message; an id
    // unknown to these resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
