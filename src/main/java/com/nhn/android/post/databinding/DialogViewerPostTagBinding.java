/*
 * Binds the single close image of the dialog_viewer_post_tag layout. The inflate methods inflate
 * the layout and hand its root to bind, which fails if that image is not present.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogViewerPostTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogPostTagHelpClose;

  private DialogViewerPostTagBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogPostTagHelpClose) {
    this.rootView = rootView;
    this.dialogPostTagHelpClose = dialogPostTagHelpClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewerPostTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewerPostTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_viewer_post_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewerPostTagBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if takes the place of the labeled block used by the
    // larger bindings. The failing id is still turned into a resource name for the message.
    int id = R.id.dialog_post_tag_help_close;
    ImageView dialogPostTagHelpClose = ViewBindings.findChildViewById(rootView, id);
    if (dialogPostTagHelpClose == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when the close image exists; a root that is not a RelativeLayout throws a
    // ClassCastException here.
    return new DialogViewerPostTagBinding((RelativeLayout) rootView, dialogPostTagHelpClose);
  }
}
