/*
 * Gives typed access to a LinearLayout-rooted layout and to six child views inside it, found by
 * id. Both inflate overloads end in bind, which looks each child up in a fixed order and builds
 * the binding only when all six are present. The first absent id is reported by resource name in a
 * NullPointerException, and later ids go unchecked.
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

/**
 * A view binding for {@link android.widget.LinearLayout}.
 */
@SuppressWarnings("unused")
public final class NotificationBlackNoImageSpControllerBinding implements ViewBinding {
  /**
   * The inflated root, and the container searched for all six children.
   */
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

  /**
   * Private, so instances come only from bind after all six views have been found.
   */
  private NotificationBlackNoImageSpControllerBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static NotificationBlackNoImageSpControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, so with no parent no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBlackNoImageSpControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. A null parent with attachToParent true throws
    // NullPointerException at the addView below.
    View root = inflater.inflate(R.layout.notification_black_no_image_sp_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBlackNoImageSpControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.noti_post_image;
      // findChildViewById searches under rootView. A view with this id but another type makes the
      // assignment throw ClassCastException.
      ImageView notiPostImage = ViewBindings.findChildViewById(rootView, id);
      if (notiPostImage == null) {
        // Breaking out skips construction and keeps id on the view that was not found.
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

      // Only now is the root cast, so a missing child is reported before a non-LinearLayout root
      // could fail with ClassCastException.
      return new NotificationBlackNoImageSpControllerBinding((LinearLayout) rootView,
          notiPostImage, notificationAuthor, notificationDelete, notificationImage, notificationPlay,
          notificationTitle);
    }
    // For example, if noti_post_image and notification_author are found but notification_delete is
    // not, id holds R.id.notification_delete, and the message carries its
    // package:id/notification_delete name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
