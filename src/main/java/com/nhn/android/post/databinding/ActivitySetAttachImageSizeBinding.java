/*
 * Binds the R.layout.activity_set_attach_image_size layout, a LinearLayout root holding one
 * ImageView and one ListView that bind requires by id. Both inflate overloads create the tree and
 * hand its root to bind, which may also be called on a tree inflated elsewhere. A missing child
 * makes bind throw rather than return a binding with null fields.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivitySetAttachImageSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnEditorComplete;

  @NonNull
  public final ListView imageSizeList;

  private ActivitySetAttachImageSizeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnEditorComplete, @NonNull ListView imageSizeList) {
    this.rootView = rootView;
    this.btnEditorComplete = btnEditorComplete;
    this.imageSizeList = imageSizeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetAttachImageSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetAttachImageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the layout's own root for bind, with
    // layout params taken from parent. When attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.activity_set_attach_image_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetAttachImageSizeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      // ActivityPostTagBinding uses the same R.id constant. Each binding still finds its own view,
      // because the lookup searches only beneath the root passed in.
      id = R.id.btn_editor_complete;
      ImageView btnEditorComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorComplete == null) {
        break missingId;
      }

      id = R.id.imageSizeList;
      ListView imageSizeList = ViewBindings.findChildViewById(rootView, id);
      if (imageSizeList == null) {
        break missingId;
      }

      return new ActivitySetAttachImageSizeBinding((LinearLayout) rootView, btnEditorComplete,
          imageSizeList);
    }
    // If only imageSizeList is absent, id was last set to R.id.imageSizeList, so the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
