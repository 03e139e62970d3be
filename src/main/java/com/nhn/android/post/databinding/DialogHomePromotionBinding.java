/*
 * Builds and binds the dialog_home_promotion layout: a close button, a promotion image and a
 * promotion container. inflate creates the tree from the layout and passes its root to bind, which
 * resolves each child by id, in order, and either returns the filled binding or throws naming the
 * first id it could not find. The container is a child looked up by id, not the root, so the root
 * is a separate RelativeLayout.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogHomePromotionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonPromotionClose;

  @NonNull
  public final ImageView imageviewPromotion;

  @NonNull
  public final RelativeLayout layoutPromotion;

  private DialogHomePromotionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonPromotionClose, @NonNull ImageView imageviewPromotion,
      @NonNull RelativeLayout layoutPromotion) {
    this.rootView = rootView;
    this.buttonPromotionClose = buttonPromotionClose;
    this.imageviewPromotion = imageviewPromotion;
    this.layoutPromotion = layoutPromotion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomePromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomePromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens in addView below, which fails
    // with a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_home_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomePromotionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set for the error message.
    int id;
    // With the order close button, image, container, a layout missing both the image and the
    // container reports imageview_promotion.
    missingId: {
      id = R.id.button_promotion_close;
      Button buttonPromotionClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonPromotionClose == null) {
        break missingId;
      }

      id = R.id.imageview_promotion;
      ImageView imageviewPromotion = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPromotion == null) {
        break missingId;
      }

      id = R.id.layout_promotion;
      // The generic lookup result is checked against RelativeLayout on assignment, so a different
      // view type under that id throws ClassCastException.
      RelativeLayout layoutPromotion = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromotion == null) {
        break missingId;
      }

      // Requires the root passed to bind to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new DialogHomePromotionBinding((RelativeLayout) rootView, buttonPromotionClose,
          imageviewPromotion, layoutPromotion);
    }
    // Turns the numeric id left by the break into its package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
