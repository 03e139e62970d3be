/*
 * Wraps the dialog_request_subscription layout so callers reach its 22 required child views
 * through final fields instead of repeated id lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind finds every child by id, stops at the first one that is
 * absent, and otherwise passes them all to the private constructor. The object keeps references to
 * the views it found, so a view later swapped into the tree under the same id is not reflected in
 * its fields. bind can also be called on a view inflated elsewhere, as long as that view's root is
 * a RelativeLayout.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Implementing ViewBinding lets generic code fetch the root through getRoot without knowing this
 * layout's concrete binding type.
 */
public final class DialogRequestSubscriptionBinding implements ViewBinding {
  /**
   * Holds the same view object that was handed to bind, already narrowed to RelativeLayout so
   * getRoot can return it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * The hdpi-prefixed text views are required exactly like their unprefixed counterparts further
   * down, so the layout must contain both the hdpi_ and the plain version of each of these ids or
   * bind throws.
   */
  @NonNull
  public final TextView hdpiTvPostSubscribeConfirmCancelMessage;

  @NonNull
  public final TextView hdpiTvPostSubscribeConfirmMessage;

  @NonNull
  public final TextView hdpiTvPostSubscribeRequestPost;

  @NonNull
  public final TextView hdpiTvPostSubscribeRequestSeries;

  @NonNull
  public final LinearLayout layoutConfirmSubscription;

  @NonNull
  public final LinearLayout layoutConfirmSubscriptionCancel;

  @NonNull
  public final RelativeLayout layoutPostSubscribeRequestPost;

  @NonNull
  public final RelativeLayout layoutPostSubscribeRequestSeries;

  @NonNull
  public final LinearLayout layoutRequestSubscription;

  /**
   * Both radio fields are typed ImageView, so the layout must use ImageView or a subclass under
   * radio_btn1 and radio_btn2 for bind's assignments to succeed.
   */
  @NonNull
  public final ImageView radioBtn1;

  @NonNull
  public final ImageView radioBtn2;

  @NonNull
  public final ImageView subscriptionImg;

  @NonNull
  public final TextView subscriptionTitle;

  @NonNull
  public final ImageView subscriptionTitleUnderline;

  @NonNull
  public final TextView tvPostSubscribeConfirmCancelMessage;

  @NonNull
  public final TextView tvPostSubscribeConfirmMessage;

  @NonNull
  public final TextView tvPostSubscribeRequestPost;

  @NonNull
  public final TextView tvPostSubscribeRequestSeries;

  @NonNull
  public final TextView tvSubcribePushNotice;

  @NonNull
  public final ImageView underline;

  /**
   * Private so the only instances come from bind, which has already checked that every argument
   * was found; the constructor itself performs no checks.
   */
  private DialogRequestSubscriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm,
      @NonNull TextView hdpiTvPostSubscribeConfirmCancelMessage,
      @NonNull TextView hdpiTvPostSubscribeConfirmMessage,
      @NonNull TextView hdpiTvPostSubscribeRequestPost,
      @NonNull TextView hdpiTvPostSubscribeRequestSeries,
      @NonNull LinearLayout layoutConfirmSubscription,
      @NonNull LinearLayout layoutConfirmSubscriptionCancel,
      @NonNull RelativeLayout layoutPostSubscribeRequestPost,
      @NonNull RelativeLayout layoutPostSubscribeRequestSeries,
      @NonNull LinearLayout layoutRequestSubscription, @NonNull ImageView radioBtn1,
      @NonNull ImageView radioBtn2, @NonNull ImageView subscriptionImg,
      @NonNull TextView subscriptionTitle, @NonNull ImageView subscriptionTitleUnderline,
      @NonNull TextView tvPostSubscribeConfirmCancelMessage,
      @NonNull TextView tvPostSubscribeConfirmMessage,
      @NonNull TextView tvPostSubscribeRequestPost,
      @NonNull TextView tvPostSubscribeRequestSeries, @NonNull TextView tvSubcribePushNotice,
      @NonNull ImageView underline) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.hdpiTvPostSubscribeConfirmCancelMessage = hdpiTvPostSubscribeConfirmCancelMessage;
    this.hdpiTvPostSubscribeConfirmMessage = hdpiTvPostSubscribeConfirmMessage;
    this.hdpiTvPostSubscribeRequestPost = hdpiTvPostSubscribeRequestPost;
    this.hdpiTvPostSubscribeRequestSeries = hdpiTvPostSubscribeRequestSeries;
    this.layoutConfirmSubscription = layoutConfirmSubscription;
    this.layoutConfirmSubscriptionCancel = layoutConfirmSubscriptionCancel;
    this.layoutPostSubscribeRequestPost = layoutPostSubscribeRequestPost;
    this.layoutPostSubscribeRequestSeries = layoutPostSubscribeRequestSeries;
    this.layoutRequestSubscription = layoutRequestSubscription;
    this.radioBtn1 = radioBtn1;
    this.radioBtn2 = radioBtn2;
    this.subscriptionImg = subscriptionImg;
    this.subscriptionTitle = subscriptionTitle;
    this.subscriptionTitleUnderline = subscriptionTitleUnderline;
    this.tvPostSubscribeConfirmCancelMessage = tvPostSubscribeConfirmCancelMessage;
    this.tvPostSubscribeConfirmMessage = tvPostSubscribeConfirmMessage;
    this.tvPostSubscribeRequestPost = tvPostSubscribeRequestPost;
    this.tvPostSubscribeRequestSeries = tvPostSubscribeRequestSeries;
    this.tvSubcribePushNotice = tvSubcribePushNotice;
    this.underline = underline;
  }

  /**
   * Returns the exact root object passed to bind; the covariant RelativeLayout return type saves
   * callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_ attributes are not applied and the returned root is detached until the caller places
   * it.
   */
  @NonNull
  public static DialogRequestSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater create layout params matching that container even when the
   * view is not attached.
   */
  @NonNull
  public static DialogRequestSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root; with true
    // it would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_request_subscription, parent, false);
    // When attachToParent is true, parent must not be null because addView is called on it
    // directly; the view is appended after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required id is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Use this directly when the view tree already exists, such as a view obtained from another
   * inflater or an existing hierarchy.
   */
  @NonNull
  public static DialogRequestSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // so one shared error path after the block can report it.
    missingId: {
      // Lookups run in this fixed order and stop at the first absent view, so only one missing id
      // is reported; if btn_cancel is found but btn_confirm is not, id stays R.id.btn_confirm and
      // the message names that entry even when later ids are absent too.
      id = R.id.btn_cancel;
      // findChildViewById searches the views below rootView and returns null when none of them
      // carries the id.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.hdpi_tv_post_subscribe_confirm_cancel_message;
      // The result type is inferred from this assignment, so a view of an unrelated class under
      // this id fails here with ClassCastException rather than reaching the missing-id message.
      TextView hdpiTvPostSubscribeConfirmCancelMessage = ViewBindings.findChildViewById(rootView, id);
      if (hdpiTvPostSubscribeConfirmCancelMessage == null) {
        break missingId;
      }

      id = R.id.hdpi_tv_post_subscribe_confirm_message;
      TextView hdpiTvPostSubscribeConfirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (hdpiTvPostSubscribeConfirmMessage == null) {
        break missingId;
      }

      id = R.id.hdpi_tv_post_subscribe_request_post;
      TextView hdpiTvPostSubscribeRequestPost = ViewBindings.findChildViewById(rootView, id);
      if (hdpiTvPostSubscribeRequestPost == null) {
        break missingId;
      }

      id = R.id.hdpi_tv_post_subscribe_request_series;
      TextView hdpiTvPostSubscribeRequestSeries = ViewBindings.findChildViewById(rootView, id);
      if (hdpiTvPostSubscribeRequestSeries == null) {
        break missingId;
      }

      id = R.id.layout_confirm_subscription;
      LinearLayout layoutConfirmSubscription = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmSubscription == null) {
        break missingId;
      }

      id = R.id.layout_confirm_subscription_cancel;
      LinearLayout layoutConfirmSubscriptionCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmSubscriptionCancel == null) {
        break missingId;
      }

      id = R.id.layout_post_subscribe_request_post;
      RelativeLayout layoutPostSubscribeRequestPost = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostSubscribeRequestPost == null) {
        break missingId;
      }

      id = R.id.layout_post_subscribe_request_series;
      RelativeLayout layoutPostSubscribeRequestSeries = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostSubscribeRequestSeries == null) {
        break missingId;
      }

      id = R.id.layout_request_subscription;
      LinearLayout layoutRequestSubscription = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequestSubscription == null) {
        break missingId;
      }

      id = R.id.radio_btn1;
      ImageView radioBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn1 == null) {
        break missingId;
      }

      id = R.id.radio_btn2;
      ImageView radioBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn2 == null) {
        break missingId;
      }

      id = R.id.subscription_img;
      ImageView subscriptionImg = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionImg == null) {
        break missingId;
      }

      id = R.id.subscription_title;
      TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      id = R.id.subscription_title_underline;
      ImageView subscriptionTitleUnderline = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitleUnderline == null) {
        break missingId;
      }

      id = R.id.tv_post_subscribe_confirm_cancel_message;
      TextView tvPostSubscribeConfirmCancelMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPostSubscribeConfirmCancelMessage == null) {
        break missingId;
      }

      id = R.id.tv_post_subscribe_confirm_message;
      TextView tvPostSubscribeConfirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPostSubscribeConfirmMessage == null) {
        break missingId;
      }

      id = R.id.tv_post_subscribe_request_post;
      TextView tvPostSubscribeRequestPost = ViewBindings.findChildViewById(rootView, id);
      if (tvPostSubscribeRequestPost == null) {
        break missingId;
      }

      id = R.id.tv_post_subscribe_request_series;
      TextView tvPostSubscribeRequestSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvPostSubscribeRequestSeries == null) {
        break missingId;
      }

      id = R.id.tv_subcribe_push_notice;
      TextView tvSubcribePushNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvSubcribePushNotice == null) {
        break missingId;
      }

      id = R.id.underline;
      ImageView underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // The cast runs only after all 22 lookups succeed, so a layout whose root is not a
      // RelativeLayout fails here with ClassCastException; arguments must follow the constructor's
      // parameter order exactly, since many share the TextView type and a swap would still
      // compile.
      return new DialogRequestSubscriptionBinding((RelativeLayout) rootView, btnCancel, btnConfirm,
          hdpiTvPostSubscribeConfirmCancelMessage, hdpiTvPostSubscribeConfirmMessage,
          hdpiTvPostSubscribeRequestPost, hdpiTvPostSubscribeRequestSeries,
          layoutConfirmSubscription, layoutConfirmSubscriptionCancel,
          layoutPostSubscribeRequestPost, layoutPostSubscribeRequestSeries,
          layoutRequestSubscription, radioBtn1, radioBtn2, subscriptionImg, subscriptionTitle,
          subscriptionTitleUnderline, tvPostSubscribeConfirmCancelMessage,
          tvPostSubscribeConfirmMessage, tvPostSubscribeRequestPost, tvPostSubscribeRequestSeries,
          tvSubcribePushNotice, underline);
    }
    // Reached only through a break. getResourceName turns the integer id into its full
    // package:type/entry name so the message is readable, and it throws
    // Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever receives a binding with an absent
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
