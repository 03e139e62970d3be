/*
 * Binds the close image, the smarteditor layout and two text views of the dialog_write_smarteditor
 * layout to typed fields. Both inflate methods inflate the layout and pass its root to bind. bind
 * looks up each id in turn and builds the object only when all four are found, with the root cast
 * to a RelativeLayout.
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

public final class DialogWriteSmarteditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnPostEditorClose;

  @NonNull
  public final LinearLayout layoutSmarteditor;

  @NonNull
  public final TextView tvMoreLayout;

  @NonNull
  public final TextView tvWriteSmarteditor;

  private DialogWriteSmarteditorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnPostEditorClose, @NonNull LinearLayout layoutSmarteditor,
      @NonNull TextView tvMoreLayout, @NonNull TextView tvWriteSmarteditor) {
    this.rootView = rootView;
    this.btnPostEditorClose = btnPostEditorClose;
    this.layoutSmarteditor = layoutSmarteditor;
    this.tvMoreLayout = tvMoreLayout;
    this.tvWriteSmarteditor = tvWriteSmarteditor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWriteSmarteditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWriteSmarteditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params; attaching happens below, and bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.dialog_write_smarteditor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWriteSmarteditorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in field order. If tv_more_layout is absent, the close image and layout lookups
    // pass, id stays on tv_more_layout, and that name appears in the thrown message.
    missingId: {
      id = R.id.btn_post_editor_close;
      ImageView btnPostEditorClose = ViewBindings.findChildViewById(rootView, id);
      if (btnPostEditorClose == null) {
        break missingId;
      }

      id = R.id.layout_smarteditor;
      LinearLayout layoutSmarteditor = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmarteditor == null) {
        break missingId;
      }

      id = R.id.tv_more_layout;
      TextView tvMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreLayout == null) {
        break missingId;
      }

      id = R.id.tv_write_smarteditor;
      TextView tvWriteSmarteditor = ViewBindings.findChildViewById(rootView, id);
      if (tvWriteSmarteditor == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast fails once all four children have been
      // found.
      return new DialogWriteSmarteditorBinding((RelativeLayout) rootView, btnPostEditorClose,
          layoutSmarteditor, tvMoreLayout, tvWriteSmarteditor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
