/*
 * Gives typed access to the notification_white_sp_controller layout: a LinearLayout root holding
 * image, play, delete and post-image views plus author and title text. inflate creates the view
 * tree and hands it to bind, which finds the six children and either returns a filled instance or
 * throws naming the id it could not find. All fields are final, set once at construction, and
 * refer into the one view tree passed to bind.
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

public final class NotificationWhiteSpControllerBinding implements ViewBinding {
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
   * Called only from bind, after every lookup has succeeded.
   */
  private NotificationWhiteSpControllerBinding(@NonNull LinearLayout rootView,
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
   * Same as the three-argument form with no parent and attachToParent false; the caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static NotificationWhiteSpControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationWhiteSpControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here stops the inflater from attaching the root; addView below does that instead, and
    // it throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_white_sp_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationWhiteSpControllerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still set
    // to that view's id.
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

      // Casting rootView to LinearLayout ties this binding to layouts whose root is that class;
      // any other root throws ClassCastException.
      return new NotificationWhiteSpControllerBinding((LinearLayout) rootView, notiPostImage,
          notificationAuthor, notificationDelete, notificationImage, notificationPlay,
          notificationTitle);
    }
    // getResourceName returns the package:type/entry form, so the message names the missing view,
    // such as the notification_title id, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
