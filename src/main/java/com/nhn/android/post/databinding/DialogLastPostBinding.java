/*
 * Builds and binds the dialog_last_post layout, which holds two action buttons, three text views
 * and a close image. inflate creates the tree and forwards its root to bind; bind looks up all six
 * children by id, in a fixed order, and returns a binding only when every one is present. Both
 * hdpiTvPostTitle and tvPostTitle are required, so the layout, including each resource-qualified
 * variant it resolves to, must contain both ids or bind throws.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogLastPostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAuthorHome;

  @NonNull
  public final Button btnFirstPost;

  /**
   * A separate required view from tvPostTitle; both are looked up and both must exist.
   */
  @NonNull
  public final TextView hdpiTvPostTitle;

  @NonNull
  public final TextView lastPostMessage;

  @NonNull
  public final TextView tvPostTitle;

  @NonNull
  public final ImageView viewClose;

  private DialogLastPostBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAuthorHome,
      @NonNull Button btnFirstPost, @NonNull TextView hdpiTvPostTitle,
      @NonNull TextView lastPostMessage, @NonNull TextView tvPostTitle,
      @NonNull ImageView viewClose) {
    this.rootView = rootView;
    this.btnAuthorHome = btnAuthorHome;
    this.btnFirstPost = btnFirstPost;
    this.hdpiTvPostTitle = hdpiTvPostTitle;
    this.lastPostMessage = lastPostMessage;
    this.tvPostTitle = tvPostTitle;
    this.viewClose = viewClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLastPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLastPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; parent only shapes layout params, and addView below attaches it and
    // fails with a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_last_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLastPostBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set for the error message.
    int id;
    // Six checks in order btn_author_home, btn_first_post, hdpi_tv_post_title, last_post_message,
    // tv_post_title, view_close; if only the last two are absent, id stops at tv_post_title and
    // view_close is never looked up.
    missingId: {
      id = R.id.btn_author_home;
      Button btnAuthorHome = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthorHome == null) {
        break missingId;
      }

      id = R.id.btn_first_post;
      Button btnFirstPost = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstPost == null) {
        break missingId;
      }

      id = R.id.hdpi_tv_post_title;
      TextView hdpiTvPostTitle = ViewBindings.findChildViewById(rootView, id);
      if (hdpiTvPostTitle == null) {
        break missingId;
      }

      id = R.id.last_post_message;
      TextView lastPostMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastPostMessage == null) {
        break missingId;
      }

      id = R.id.tv_post_title;
      TextView tvPostTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPostTitle == null) {
        break missingId;
      }

      id = R.id.view_close;
      // Assigning to ImageView throws ClassCastException if view_close belongs to a view of
      // another type.
      ImageView viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all six
      // lookups have succeeded.
      return new DialogLastPostBinding((RelativeLayout) rootView, btnAuthorHome, btnFirstPost,
          hdpiTvPostTitle, lastPostMessage, tvPostTitle, viewClose);
    }
    // getResourceName gives the package:type/name text of the id where the checks stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
