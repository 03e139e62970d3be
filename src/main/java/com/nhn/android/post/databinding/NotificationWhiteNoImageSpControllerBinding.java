/*
 * Wraps the notification_white_no_image_sp_controller layout, a LinearLayout root with four image
 * views and two text views, so callers reach each child through a final field instead of looking
 * it up by id. Both inflate overloads end in bind, which finds all six children in a fixed order
 * and builds the object only when every one is present. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a returned instance never holds a null
 * field.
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

public final class NotificationWhiteNoImageSpControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView notiPostImage;

  @NonNull
  public final TextView notificationAuthor;

  @NonNull
  public final ImageView notificationDelete;

  @NonNull
  public final ImageView notificationImage;

  @NonNull
  public final ImageView notificationPlay;

  @NonNull
  public final TextView notificationTitle;

  private NotificationWhiteNoImageSpControllerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView notiPostImage, @NonNull TextView notificationAuthor,
      @NonNull ImageView notificationDelete, @NonNull ImageView notificationImage,
      @NonNull ImageView notificationPlay, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notiPostImage = notiPostImage;
    this.notificationAuthor = notificationAuthor;
    this.notificationDelete = notificationDelete;
    this.notificationImage = notificationImage;
    this.notificationPlay = notificationPlay;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes have no parent to
   * build layout params from.
   */
  @NonNull
  public static NotificationWhiteNoImageSpControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationWhiteNoImageSpControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only to build the root's layout params, and attaching is
    // forced off here. The next line does the attaching, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.notification_white_no_image_sp_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationWhiteNoImageSpControllerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view's id. For
    // example, if notification_image is absent, the checks after it never run and that id is
    // reported.
    missingId: {
      id = R.id.noti_post_image;
      ImageView notiPostImage = ViewBindings.findChildViewById(rootView, id);
      if (notiPostImage == null) {
        break missingId;
      }

      id = R.id.notification_author;
      TextView notificationAuthor = ViewBindings.findChildViewById(rootView, id);
      if (notificationAuthor == null) {
        break missingId;
      }

      id = R.id.notification_delete;
      ImageView notificationDelete = ViewBindings.findChildViewById(rootView, id);
      if (notificationDelete == null) {
        break missingId;
      }

      id = R.id.notification_image;
      ImageView notificationImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationImage == null) {
        break missingId;
      }

      id = R.id.notification_play;
      ImageView notificationPlay = ViewBindings.findChildViewById(rootView, id);
      if (notificationPlay == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new NotificationWhiteNoImageSpControllerBinding((LinearLayout) rootView, notiPostImage,
          notificationAuthor, notificationDelete, notificationImage, notificationPlay,
          notificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
