/*
 * Wraps the view tree of layout_lately_word_item so callers reach its delete icon and item text
 * through fields instead of their own lookups. Both inflate methods end in bind, and bind can also
 * be handed a row that already exists. bind looks up the two child IDs in a fixed order and throws
 * on the first one it cannot find, so every instance it returns holds non-null views.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutLatelyWordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLatelyWordDelete;

  @NonNull
  public final TextView tvLatelyWordItem;

  private LayoutLatelyWordItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLatelyWordDelete, @NonNull TextView tvLatelyWordItem) {
    this.rootView = rootView;
    this.ivLatelyWordDelete = ivLatelyWordDelete;
    this.tvLatelyWordItem = tvLatelyWordItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLatelyWordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLatelyWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by the explicit addView below, so attachToParent set to true with a null parent fails
    // there with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_lately_word_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLatelyWordItemBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_lately_word_delete;
      ImageView ivLatelyWordDelete = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first miss: if both views are absent, only iv_lately_word_delete is
      // reported.
      if (ivLatelyWordDelete == null) {
        break missingId;
      }

      id = R.id.tv_lately_word_item;
      TextView tvLatelyWordItem = ViewBindings.findChildViewById(rootView, id);
      if (tvLatelyWordItem == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutLatelyWordItemBinding((LinearLayout) rootView, ivLatelyWordDelete,
          tvLatelyWordItem);
    }
    // getResourceName gives the package:type/entry form, so a missing text view is reported as
    // "...:id/tv_lately_word_item" rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
