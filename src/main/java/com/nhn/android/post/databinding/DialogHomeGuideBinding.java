/*
 * Builds and binds the dialog_home_guide layout: a close button, a guide image and a guide
 * container. inflate creates the tree from the layout and forwards its root to bind, which
 * resolves each required child by id and throws if any is absent. Unlike the alert bindings in the
 * document, the container here is a child found by id, not the root, so the root must hold a
 * separate RelativeLayout with that id.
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

public final class DialogHomeGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonHomeGuideClose;

  @NonNull
  public final ImageView imageviewHomeGuide;

  @NonNull
  public final RelativeLayout layoutHomeGuide;

  private DialogHomeGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonHomeGuideClose, @NonNull ImageView imageviewHomeGuide,
      @NonNull RelativeLayout layoutHomeGuide) {
    this.rootView = rootView;
    this.buttonHomeGuideClose = buttonHomeGuideClose;
    this.imageviewHomeGuide = imageviewHomeGuide;
    this.layoutHomeGuide = layoutHomeGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is created without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only shapes layout params, and addView below attaches
    // it, throwing if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.dialog_home_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeGuideBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set for the error message.
    int id;
    // Checked in order close button, image, container; id keeps the value of the first that comes
    // back null.
    missingId: {
      id = R.id.button_home_guide_close;
      Button buttonHomeGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonHomeGuideClose == null) {
        break missingId;
      }

      id = R.id.imageview_home_guide;
      ImageView imageviewHomeGuide = ViewBindings.findChildViewById(rootView, id);
      if (imageviewHomeGuide == null) {
        break missingId;
      }

      id = R.id.layout_home_guide;
      // Assigning the generic lookup result to RelativeLayout throws ClassCastException if that id
      // belongs to another view type.
      RelativeLayout layoutHomeGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeGuide == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new DialogHomeGuideBinding((RelativeLayout) rootView, buttonHomeGuideClose,
          imageviewHomeGuide, layoutHomeGuide);
    }
    // getResourceName renders the failing id as package:type/name text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
