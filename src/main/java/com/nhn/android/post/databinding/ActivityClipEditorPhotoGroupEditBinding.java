/*
 * Binds the activity_clip_editor_photo_group_edit layout, whose root must be a LinearLayout, and
 * exposes its header and its PostEditorSimpleImageGroupEditLayout child as final fields. inflate
 * creates the tree and passes it to bind. bind looks up the two children by ID in order and throws
 * if either is missing, so a returned object never holds a null view.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.posteditor.photo.PostEditorSimpleImageGroupEditLayout;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityClipEditorPhotoGroupEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutPostEditorHeader;

  @NonNull
  public final PostEditorSimpleImageGroupEditLayout layoutPostEditorPhotoGroupEdit;

  private ActivityClipEditorPhotoGroupEditBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutPostEditorHeader,
      @NonNull PostEditorSimpleImageGroupEditLayout layoutPostEditorPhotoGroupEdit) {
    this.rootView = rootView;
    this.layoutPostEditorHeader = layoutPostEditorHeader;
    this.layoutPostEditorPhotoGroupEdit = layoutPostEditorPhotoGroupEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipEditorPhotoGroupEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // Inflates against parent only for layout params, then attaches by hand when asked. A null
  // parent combined with attachToParent true ends in NullPointerException at addView.
  @NonNull
  public static ActivityClipEditorPhotoGroupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clip_editor_photo_group_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipEditorPhotoGroupEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the header lookup fails, the group-edit lookup never runs, and id still holds
    // layout_post_editor_header for the exception message.
    missingId: {
      id = R.id.layout_post_editor_header;
      RelativeLayout layoutPostEditorHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostEditorHeader == null) {
        break missingId;
      }

      id = R.id.layout_post_editor_photo_group_edit;
      // Declared as PostEditorSimpleImageGroupEditLayout, so a view of another class under this ID
      // fails with ClassCastException here instead of reaching the null check.
      PostEditorSimpleImageGroupEditLayout layoutPostEditorPhotoGroupEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostEditorPhotoGroupEdit == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout,
      // even when both children were found.
      return new ActivityClipEditorPhotoGroupEditBinding((LinearLayout) rootView,
          layoutPostEditorHeader, layoutPostEditorPhotoGroupEdit);
    }
    // Reached only via break; the resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
