/*
 * Gives typed access to a LinearLayout-rooted layout and to nine child views inside it, found by
 * id. Both inflate overloads end in bind, which looks each child up in a fixed order and
 * constructs the binding only when all nine are present. The first absent id stops the search and
 * is reported by resource name in a NullPointerException, so ids after it are never checked.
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

/**
 * A view binding for {@link android.widget.LinearLayout}.
 */
@SuppressWarnings("unused")
public final class NotificationBlackBigSpControllerBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot returns, and the container that the nine children are
   * searched in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView notiPostImage;

  @NonNull
  public final TextView notificationAuthor;

  @NonNull
  public final RelativeLayout notificationBtnPlay;

  @NonNull
  public final ImageView notificationDelete;

  @NonNull
  public final RelativeLayout notificationHeader;

  @NonNull
  public final ImageView notificationImage;

  @NonNull
  public final ImageView notificationPlay;

  @NonNull
  public final TextView notificationPlayTime;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Private, so instances come only from bind once all nine views have been found.
   */
  private NotificationBlackBigSpControllerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView notiPostImage, @NonNull TextView notificationAuthor,
      @NonNull RelativeLayout notificationBtnPlay, @NonNull ImageView notificationDelete,
      @NonNull RelativeLayout notificationHeader, @NonNull ImageView notificationImage,
      @NonNull ImageView notificationPlay, @NonNull TextView notificationPlayTime,
      @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notiPostImage = notiPostImage;
    this.notificationAuthor = notificationAuthor;
    this.notificationBtnPlay = notificationBtnPlay;
    this.notificationDelete = notificationDelete;
    this.notificationHeader = notificationHeader;
    this.notificationImage = notificationImage;
    this.notificationPlay = notificationPlay;
    this.notificationPlayTime = notificationPlayTime;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBlackBigSpControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, so with no parent no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBlackBigSpControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params, and attachment is done separately below.
    View root = inflater.inflate(R.layout.notification_black_big_sp_controller, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBlackBigSpControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.noti_post_image;
      // findChildViewById searches under rootView. If a view with this id has another type, the
      // assignment throws ClassCastException instead of yielding null.
      ImageView notiPostImage = ViewBindings.findChildViewById(rootView, id);
      if (notiPostImage == null) {
        // The labeled break skips the constructor call and leaves id pointing at the view that was
        // not found.
        break missingId;
      }

      id = R.id.notification_author;
      TextView notificationAuthor = ViewBindings.findChildViewById(rootView, id);
      if (notificationAuthor == null) {
        break missingId;
      }

      id = R.id.notification_btn_play;
      RelativeLayout notificationBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (notificationBtnPlay == null) {
        break missingId;
      }

      id = R.id.notification_delete;
      ImageView notificationDelete = ViewBindings.findChildViewById(rootView, id);
      if (notificationDelete == null) {
        break missingId;
      }

      id = R.id.notification_header;
      RelativeLayout notificationHeader = ViewBindings.findChildViewById(rootView, id);
      if (notificationHeader == null) {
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

      id = R.id.notification_play_time;
      // The same pattern holds for each remaining id, and this order decides which missing view is
      // reported when several are absent.
      TextView notificationPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationPlayTime == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing child is reported before a
      // wrong root type can throw ClassCastException.
      return new NotificationBlackBigSpControllerBinding((LinearLayout) rootView, notiPostImage,
          notificationAuthor, notificationBtnPlay, notificationDelete, notificationHeader,
          notificationImage, notificationPlay, notificationPlayTime, notificationTitle);
    }
    // For example, if the first five views are found but notification_image is not, id holds
    // R.id.notification_image, and getResourceName gives its package:id/notification_image form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
