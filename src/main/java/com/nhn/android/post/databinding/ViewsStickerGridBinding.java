/*
 * Wraps the views_sticker_grid layout, whose root is itself a GridView with no child views bound,
 * so the binding holds only that root. inflate creates the view detached, adds it to the parent
 * only when attachToParent is true, and passes it to bind, which casts and wraps it.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

public final class ViewsStickerGridBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  private ViewsStickerGridBinding(@NonNull GridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewsStickerGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewsStickerGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, and attaching is left to the addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.views_sticker_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewsStickerGridBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, so a null root is rejected here. The cast below throws
    // ClassCastException if the root is not a GridView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewsStickerGridBinding((GridView) rootView);
  }
}
