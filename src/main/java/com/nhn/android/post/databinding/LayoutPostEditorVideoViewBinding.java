/*
 * Binds the editor's video layout, a RelativeLayout root with eleven typed view fields. Ten of
 * them are children found by id, and the eleventh, layoutPostEditorVideoView, exposes the root
 * itself again. The two inflate overloads inflate that layout, optionally add it to a parent, and
 * pass it to bind. bind resolves the ten ids in a fixed order and throws a NullPointerException
 * naming the first one it cannot find, so a returned binding always has every field set. The
 * attach-message background is kept as a plain View, so only View methods are available on it.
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

public final class LayoutPostEditorVideoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View backgroundVideoAttachMessage;

  @NonNull
  public final ImageView imgPostEditorVideoThumbnail;

  @NonNull
  public final LinearLayout layoutPostEditorVideoAttachMessage;

  @NonNull
  public final LinearLayout layoutPostEditorVideoText;

  /**
   * Refers to the same object as rootView, since bind assigns the root to it instead of searching
   * for a child.
   */
  @NonNull
  public final RelativeLayout layoutPostEditorVideoView;

  @NonNull
  public final TextView postEditorRepresentation;

  @NonNull
  public final TextView tvVideoAttachMessage;

  @NonNull
  public final TextView txtPostEditorVideoSize;

  @NonNull
  public final TextView txtPostEditorVideoText1;

  @NonNull
  public final TextView txtPostEditorVideoText2;

  @NonNull
  public final TextView txtPostEditorVideoText3;

  private LayoutPostEditorVideoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull View backgroundVideoAttachMessage, @NonNull ImageView imgPostEditorVideoThumbnail,
      @NonNull LinearLayout layoutPostEditorVideoAttachMessage,
      @NonNull LinearLayout layoutPostEditorVideoText,
      @NonNull RelativeLayout layoutPostEditorVideoView,
      @NonNull TextView postEditorRepresentation, @NonNull TextView tvVideoAttachMessage,
      @NonNull TextView txtPostEditorVideoSize, @NonNull TextView txtPostEditorVideoText1,
      @NonNull TextView txtPostEditorVideoText2, @NonNull TextView txtPostEditorVideoText3) {
    this.rootView = rootView;
    this.backgroundVideoAttachMessage = backgroundVideoAttachMessage;
    this.imgPostEditorVideoThumbnail = imgPostEditorVideoThumbnail;
    this.layoutPostEditorVideoAttachMessage = layoutPostEditorVideoAttachMessage;
    this.layoutPostEditorVideoText = layoutPostEditorVideoText;
    this.layoutPostEditorVideoView = layoutPostEditorVideoView;
    this.postEditorRepresentation = postEditorRepresentation;
    this.tvVideoAttachMessage = tvVideoAttachMessage;
    this.txtPostEditorVideoSize = txtPostEditorVideoSize;
    this.txtPostEditorVideoText1 = txtPostEditorVideoText1;
    this.txtPostEditorVideoText2 = txtPostEditorVideoText2;
    this.txtPostEditorVideoText3 = txtPostEditorVideoText3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostEditorVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root and leaves it detached;
    // the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostEditorVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the addView below performs attachment
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_post_editor_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostEditorVideoViewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // Any break from this labelled block skips the return, so falling out of it always means a
    // lookup failed and id names that view.
    missingId: {
      id = R.id.background_video_attach_message;
      View backgroundVideoAttachMessage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVideoAttachMessage == null) {
        break missingId;
      }

      id = R.id.img_post_editor_video_thumbnail;
      ImageView imgPostEditorVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgPostEditorVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_post_editor_video_attach_message;
      LinearLayout layoutPostEditorVideoAttachMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostEditorVideoAttachMessage == null) {
        break missingId;
      }

      id = R.id.layout_post_editor_video_text;
      LinearLayout layoutPostEditorVideoText = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostEditorVideoText == null) {
        break missingId;
      }

      // This view is the root itself, so no lookup or id update happens. id keeps its previous
      // value, which is harmless because nothing can fail at this step.
      RelativeLayout layoutPostEditorVideoView = (RelativeLayout) rootView;

      id = R.id.post_editor_representation;
      TextView postEditorRepresentation = ViewBindings.findChildViewById(rootView, id);
      if (postEditorRepresentation == null) {
        break missingId;
      }

      // For example, if every earlier lookup succeeded but this one fails, id holds
      // R.id.tv_video_attach_message and the exception message ends in id/tv_video_attach_message.
      id = R.id.tv_video_attach_message;
      TextView tvVideoAttachMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoAttachMessage == null) {
        break missingId;
      }

      id = R.id.txt_post_editor_video_size;
      TextView txtPostEditorVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (txtPostEditorVideoSize == null) {
        break missingId;
      }

      id = R.id.txt_post_editor_video_text1;
      TextView txtPostEditorVideoText1 = ViewBindings.findChildViewById(rootView, id);
      if (txtPostEditorVideoText1 == null) {
        break missingId;
      }

      id = R.id.txt_post_editor_video_text2;
      TextView txtPostEditorVideoText2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPostEditorVideoText2 == null) {
        break missingId;
      }

      id = R.id.txt_post_editor_video_text3;
      TextView txtPostEditorVideoText3 = ViewBindings.findChildViewById(rootView, id);
      if (txtPostEditorVideoText3 == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as layoutPostEditorVideoView, both as
      // RelativeLayout.
      return new LayoutPostEditorVideoViewBinding((RelativeLayout) rootView,
          backgroundVideoAttachMessage, imgPostEditorVideoThumbnail,
          layoutPostEditorVideoAttachMessage, layoutPostEditorVideoText, layoutPostEditorVideoView,
          postEditorRepresentation, tvVideoAttachMessage, txtPostEditorVideoSize,
          txtPostEditorVideoText1, txtPostEditorVideoText2, txtPostEditorVideoText3);
    }
    // getResourceName yields the package:type/entry form of the id, which gives a readable name in
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
