/*
 * Binds the activity_mug_view layout, whose root is a RelativeLayout. inflate inflates it and
 * hands the root to bind, which finds eight child views by id and throws on the first one missing,
 * in lookup order. The root is exposed twice: through getRoot and through the linearLayout field,
 * which bind fills by casting the root rather than searching for it. Every field is final and set
 * once by the private constructor.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.menu.MugSoundGuide;

public final class ActivityMugViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCoverNxLeft;

  @NonNull
  public final ImageView imgCoverNxRight;

  @NonNull
  public final ImageView imgCoverPop;

  /**
   * The same object as rootView. bind assigns it from the root by cast, since findChildViewById
   * searches only below the root and would not find it.
   */
  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutFooter;

  @NonNull
  public final LinearLayout linearLayoutHeader;

  /**
   * A project view type. A view with this id that is not a MugSoundGuide fails the cast at its
   * assignment in bind.
   */
  @NonNull
  public final MugSoundGuide mugSpGuide;

  @NonNull
  public final RelativeLayout relativeLayoutWebviewHeader;

  /**
   * Holds the ViewStub as found at bind time. Once the stub is inflated it removes itself from the
   * tree, so this reference then no longer points at a view in the layout.
   */
  @NonNull
  public final ViewStub webViewContainerStub;

  private ActivityMugViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgCoverNxLeft, @NonNull ImageView imgCoverNxRight,
      @NonNull ImageView imgCoverPop, @NonNull RelativeLayout linearLayout,
      @NonNull LinearLayout linearLayoutFooter, @NonNull LinearLayout linearLayoutHeader,
      @NonNull MugSoundGuide mugSpGuide, @NonNull RelativeLayout relativeLayoutWebviewHeader,
      @NonNull ViewStub webViewContainerStub) {
    this.rootView = rootView;
    this.imgCoverNxLeft = imgCoverNxLeft;
    this.imgCoverNxRight = imgCoverNxRight;
    this.imgCoverPop = imgCoverPop;
    this.linearLayout = linearLayout;
    this.linearLayoutFooter = linearLayoutFooter;
    this.linearLayoutHeader = linearLayoutHeader;
    this.mugSpGuide = mugSpGuide;
    this.relativeLayoutWebviewHeader = relativeLayoutWebviewHeader;
    this.webViewContainerStub = webViewContainerStub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMugViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMugViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns this layout's root rather than parent. parent only
    // shapes the root's LayoutParams, and addView below needs it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_mug_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMugViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup writes its id to id first, so a break leaves the failing view's id for the
    // message after the block.
    missingId: {
      id = R.id.img_cover_nx_left;
      ImageView imgCoverNxLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverNxLeft == null) {
        break missingId;
      }

      id = R.id.img_cover_nx_right;
      ImageView imgCoverNxRight = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverNxRight == null) {
        break missingId;
      }

      id = R.id.img_cover_pop;
      ImageView imgCoverPop = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverPop == null) {
        break missingId;
      }

      // No null check is needed because this is rootView itself, which exists whenever bind runs.
      // A root that is not a RelativeLayout throws a ClassCastException here, before the remaining
      // lookups.
      RelativeLayout linearLayout = (RelativeLayout) rootView;

      id = R.id.linearLayout_footer;
      LinearLayout linearLayoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFooter == null) {
        break missingId;
      }

      id = R.id.linearLayout_header;
      LinearLayout linearLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHeader == null) {
        break missingId;
      }

      id = R.id.mug_sp_guide;
      MugSoundGuide mugSpGuide = ViewBindings.findChildViewById(rootView, id);
      if (mugSpGuide == null) {
        break missingId;
      }

      id = R.id.relativeLayout_webview_header;
      RelativeLayout relativeLayoutWebviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutWebviewHeader == null) {
        break missingId;
      }

      id = R.id.webViewContainerStub;
      ViewStub webViewContainerStub = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainerStub == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. rootView is cast again for the root field,
      // which is the same object as linearLayout.
      return new ActivityMugViewBinding((RelativeLayout) rootView, imgCoverNxLeft, imgCoverNxRight,
          imgCoverPop, linearLayout, linearLayoutFooter, linearLayoutHeader, mugSpGuide,
          relativeLayoutWebviewHeader, webViewContainerStub);
    }
    // id holds the last id set before the break. For example, it is R.id.mug_sp_guide when the
    // three cover images and both bars were found but the guide was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
