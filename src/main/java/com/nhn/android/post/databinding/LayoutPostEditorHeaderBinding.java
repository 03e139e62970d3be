/*
 * Gives typed access to the post editor header layout, whose LinearLayout root must contain one
 * TitleEditText child. Both inflate overloads inflate the layout and funnel into bind. bind looks
 * the title up by id and either returns the binding or throws a NullPointerException carrying the
 * id's resource name.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.write.cover.TitleEditText;

public final class LayoutPostEditorHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleEditText postEditorHeaderTitle;

  private LayoutPostEditorHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TitleEditText postEditorHeaderTitle) {
    this.rootView = rootView;
    this.postEditorHeaderTitle = postEditorHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostEditorHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostEditorHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so inflation uses the parent only for layout
    // params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_post_editor_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostEditorHeaderBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.post_editor_header_title;
      // The lookup's result type is inferred from this declaration, so the view with this id must
      // be a TitleEditText or the assignment fails with ClassCastException.
      TitleEditText postEditorHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (postEditorHeaderTitle == null) {
        break missingId;
      }

      return new LayoutPostEditorHeaderBinding((LinearLayout) rootView, postEditorHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
