/*
 * Wraps the layout_webview_base_footer_new layout, whose root is a LinearLayout, in a holder with
 * one final reference per child view: containers, buttons, image and text views, and a
 * SoundPlatformFloatView. Both inflate methods build the view tree from the layout and pass it to
 * bind. bind looks up all seventeen children by id in a fixed order and calls the private
 * constructor only after every lookup has succeeded, so a holder never has a missing field. At the
 * first absent child, bind stops and throws a NullPointerException naming that id's resource. The
 * holder keeps no state beyond these references.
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
import com.nhn.android.soundplatform.view.SoundPlatformFloatView;

public final class LayoutWebviewBaseFooterNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomMenuLayout;

  @NonNull
  public final LinearLayout btnComment;

  @NonNull
  public final LinearLayout btnLikeit;

  @NonNull
  public final ImageView btnShare;

  /**
   * Typed as the custom SoundPlatformFloatView, so the layout must declare that class under
   * btn_sound_platform for bind to succeed.
   */
  @NonNull
  public final SoundPlatformFloatView btnSoundPlatform;

  @NonNull
  public final ImageView imgLikeit;

  @NonNull
  public final LinearLayout layoutFeedSending;

  @NonNull
  public final RelativeLayout layoutFoldMenu;

  @NonNull
  public final LinearLayout layoutLikeList;

  @NonNull
  public final RelativeLayout layoutSoundPlatform;

  @NonNull
  public final ImageView likeList;

  @NonNull
  public final RelativeLayout pageInfoLayout;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvDivide;

  @NonNull
  public final TextView tvTotalPage;

  @NonNull
  public final TextView txtComment;

  @NonNull
  public final TextView txtLikeit;

  /**
   * Private, so bind is the only way to create an instance; it stores the references and does no
   * lookup or check of its own.
   */
  private LayoutWebviewBaseFooterNewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomMenuLayout, @NonNull LinearLayout btnComment,
      @NonNull LinearLayout btnLikeit, @NonNull ImageView btnShare,
      @NonNull SoundPlatformFloatView btnSoundPlatform, @NonNull ImageView imgLikeit,
      @NonNull LinearLayout layoutFeedSending, @NonNull RelativeLayout layoutFoldMenu,
      @NonNull LinearLayout layoutLikeList, @NonNull RelativeLayout layoutSoundPlatform,
      @NonNull ImageView likeList, @NonNull RelativeLayout pageInfoLayout,
      @NonNull TextView tvCurrentPage, @NonNull TextView tvDivide, @NonNull TextView tvTotalPage,
      @NonNull TextView txtComment, @NonNull TextView txtLikeit) {
    this.rootView = rootView;
    this.bottomMenuLayout = bottomMenuLayout;
    this.btnComment = btnComment;
    this.btnLikeit = btnLikeit;
    this.btnShare = btnShare;
    this.btnSoundPlatform = btnSoundPlatform;
    this.imgLikeit = imgLikeit;
    this.layoutFeedSending = layoutFeedSending;
    this.layoutFoldMenu = layoutFoldMenu;
    this.layoutLikeList = layoutLikeList;
    this.layoutSoundPlatform = layoutSoundPlatform;
    this.likeList = likeList;
    this.pageInfoLayout = pageInfoLayout;
    this.tvCurrentPage = tvCurrentPage;
    this.tvDivide = tvDivide;
    this.tvTotalPage = tvTotalPage;
    this.txtComment = txtComment;
    this.txtLikeit = txtLikeit;
  }

  /**
   * Returns the same LinearLayout that bind received, typed more narrowly than the View the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes have nothing to resolve against, so the caller
   * must supply layout parameters when it adds the returned root to a container.
   */
  @NonNull
  public static LayoutWebviewBaseFooterNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebviewBaseFooterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout parameters. The addView below
    // does the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_webview_base_footer_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebviewBaseFooterNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each successful lookup falls through to the next, and any null breaks out of this labeled
    // block to the throw. Reaching the return therefore means all seventeen children were found.
    missingId: {
      // id is assigned before each lookup, so on a break it names the first missing child. For
      // example, if bottom_menu_layout and btn_comment are found but btn_likeit is absent, the
      // block exits with id equal to R.id.btn_likeit and the message names that resource.
      id = R.id.bottom_menu_layout;
      // findChildViewById searches only the root's descendants, not the root itself. Its generic
      // result is cast to the local variable's type, so a view of another class under this id
      // throws ClassCastException instead of giving null.
      FrameLayout bottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.btn_comment;
      LinearLayout btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_likeit;
      LinearLayout btnLikeit = ViewBindings.findChildViewById(rootView, id);
      if (btnLikeit == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_sound_platform;
      SoundPlatformFloatView btnSoundPlatform = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundPlatform == null) {
        break missingId;
      }

      id = R.id.img_likeit;
      ImageView imgLikeit = ViewBindings.findChildViewById(rootView, id);
      if (imgLikeit == null) {
        break missingId;
      }

      id = R.id.layout_feed_sending;
      LinearLayout layoutFeedSending = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedSending == null) {
        break missingId;
      }

      id = R.id.layout_fold_menu;
      RelativeLayout layoutFoldMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoldMenu == null) {
        break missingId;
      }

      id = R.id.layout_like_list;
      LinearLayout layoutLikeList = ViewBindings.findChildViewById(rootView, id);
      if (layoutLikeList == null) {
        break missingId;
      }

      id = R.id.layout_sound_platform;
      RelativeLayout layoutSoundPlatform = ViewBindings.findChildViewById(rootView, id);
      if (layoutSoundPlatform == null) {
        break missingId;
      }

      id = R.id.like_list;
      ImageView likeList = ViewBindings.findChildViewById(rootView, id);
      if (likeList == null) {
        break missingId;
      }

      id = R.id.page_info_layout;
      RelativeLayout pageInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageInfoLayout == null) {
        break missingId;
      }

      id = R.id.tv_current_page;
      TextView tvCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPage == null) {
        break missingId;
      }

      id = R.id.tv_divide;
      TextView tvDivide = ViewBindings.findChildViewById(rootView, id);
      if (tvDivide == null) {
        break missingId;
      }

      id = R.id.tv_total_page;
      TextView tvTotalPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPage == null) {
        break missingId;
      }

      id = R.id.txt_comment;
      TextView txtComment = ViewBindings.findChildViewById(rootView, id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.txt_likeit;
      TextView txtLikeit = ViewBindings.findChildViewById(rootView, id);
      if (txtLikeit == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, not the NullPointerException below.
      return new LayoutWebviewBaseFooterNewBinding((LinearLayout) rootView, bottomMenuLayout,
          btnComment, btnLikeit, btnShare, btnSoundPlatform, imgLikeit, layoutFeedSending,
          layoutFoldMenu, layoutLikeList, layoutSoundPlatform, likeList, pageInfoLayout,
          tvCurrentPage, tvDivide, tvTotalPage, txtComment, txtLikeit);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
