/*
 * Wraps the views_sticker_tabwidget layout, whose root is a lone ImageView with no children bound,
 * so the binding holds only that view. inflate creates it detached, adds it to the parent only
 * when attachToParent is true, then passes it to bind, which checks it for null, casts it and
 * wraps it.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

public final class ViewsStickerTabwidgetBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewsStickerTabwidgetBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewsStickerTabwidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewsStickerTabwidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here, and attaching is done by the addView below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.views_sticker_tabwidget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewsStickerTabwidgetBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not an ImageView.
    return new ViewsStickerTabwidgetBinding((ImageView) rootView);
  }
}
