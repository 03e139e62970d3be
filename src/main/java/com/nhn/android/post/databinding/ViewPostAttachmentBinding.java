/*
 * Binds the view_post_attachment layout, a FrameLayout root holding a RelativeLayout for the back
 * button, a top FrameLayout, a bottom LinearLayout, previous and next image views, an index text
 * and a NonSwipableViewPager. inflate creates the tree, and bind finds each child in a fixed
 * order, returning an instance only when all of them exist. The root is exposed twice, through
 * getRoot and through frameLayoutFull, and every field refers into the single tree passed to bind.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.imageviewer.NonSwipableViewPager;

public final class ViewPostAttachmentBinding implements ViewBinding {
  /**
   * The same object as frameLayoutFull, assigned separately in the constructor.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout buttonBack;

  @NonNull
  public final FrameLayout frameLayoutFull;

  @NonNull
  public final FrameLayout frameLayoutTop;

  @NonNull
  public final ImageView imageViewNext;

  @NonNull
  public final NonSwipableViewPager imageViewPager;

  @NonNull
  public final ImageView imageViewPrev;

  @NonNull
  public final LinearLayout linearLayoutBottom;

  @NonNull
  public final TextView textViewIndex;

  private ViewPostAttachmentBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout buttonBack, @NonNull FrameLayout frameLayoutFull,
      @NonNull FrameLayout frameLayoutTop, @NonNull ImageView imageViewNext,
      @NonNull NonSwipableViewPager imageViewPager, @NonNull ImageView imageViewPrev,
      @NonNull LinearLayout linearLayoutBottom, @NonNull TextView textViewIndex) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.frameLayoutFull = frameLayoutFull;
    this.frameLayoutTop = frameLayoutTop;
    this.imageViewNext = imageViewNext;
    this.imageViewPager = imageViewPager;
    this.imageViewPrev = imageViewPrev;
    this.linearLayoutBottom = linearLayoutBottom;
    this.textViewIndex = textViewIndex;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout params come from parent while attaching stays under
    // attachToParent's control; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_post_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search so the error path can report exactly which view was
    // missing; the labeled break skips every later lookup.
    missingId: {
      id = R.id.button_back;
      RelativeLayout buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      // frameLayoutFull is the root itself, cast rather than searched for, so it needs no null
      // check; it sits between button_back and frameLayout_top in the lookup order.
      FrameLayout frameLayoutFull = (FrameLayout) rootView;

      id = R.id.frameLayout_top;
      FrameLayout frameLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutTop == null) {
        break missingId;
      }

      id = R.id.imageView_next;
      ImageView imageViewNext = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNext == null) {
        break missingId;
      }

      id = R.id.imageViewPager;
      // The generic lookup is cast to NonSwipableViewPager at this assignment, so a view with this
      // id of another class throws ClassCastException instead of breaking to the missing-id path.
      NonSwipableViewPager imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.imageView_prev;
      ImageView imageViewPrev = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPrev == null) {
        break missingId;
      }

      id = R.id.linearLayout_bottom;
      LinearLayout linearLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.textView_index;
      TextView textViewIndex = ViewBindings.findChildViewById(rootView, id);
      if (textViewIndex == null) {
        break missingId;
      }

      return new ViewPostAttachmentBinding((FrameLayout) rootView, buttonBack, frameLayoutFull,
          frameLayoutTop, imageViewNext, imageViewPager, imageViewPrev, linearLayoutBottom,
          textViewIndex);
    }
    // If, say, textView_index is the only absent view, all six earlier lookups succeed and this
    // message names textView_index.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
