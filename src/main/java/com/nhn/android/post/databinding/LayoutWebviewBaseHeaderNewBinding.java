/*
 * Wraps the layout_webview_base_header_new layout, whose root is a RelativeLayout, in a holder
 * with final references to its child views. These include the custom HeaderFollowButton,
 * MoreMenuView and MugSoundPlayView. Both inflate methods build the tree and pass it to bind,
 * which looks up ten children by id in order and throws a NullPointerException naming the first
 * missing one. The layoutViewerHeader field is not a child: bind sets it to the root itself, so it
 * and getRoot return the same object.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.home.follow.HeaderFollowButton;
import com.nhn.android.post.viewer.menu.MoreMenuView;
import com.nhn.android.post.viewer.menu.MugSoundPlayView;

public final class LayoutWebviewBaseHeaderNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnNaver;

  @NonNull
  public final ImageView btnPost;

  @NonNull
  public final HeaderFollowButton btnTitleFollow;

  @NonNull
  public final View headerBg;

  @NonNull
  public final View headerBottomLine;

  @NonNull
  public final RelativeLayout layoutBackMenu;

  /**
   * Refers to the root RelativeLayout, the same object getRoot returns, not a separate child view.
   */
  @NonNull
  public final RelativeLayout layoutViewerHeader;

  @NonNull
  public final MoreMenuView moreMenu;

  @NonNull
  public final MugSoundPlayView mugHeaderPlay;

  @NonNull
  public final TextView postModifyMenu;

  @NonNull
  public final TextView seriesMenu;

  /**
   * Private, so only bind creates instances; bind passes the root twice, as rootView and as
   * layoutViewerHeader.
   */
  private LayoutWebviewBaseHeaderNewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnNaver, @NonNull ImageView btnPost,
      @NonNull HeaderFollowButton btnTitleFollow, @NonNull View headerBg,
      @NonNull View headerBottomLine, @NonNull RelativeLayout layoutBackMenu,
      @NonNull RelativeLayout layoutViewerHeader, @NonNull MoreMenuView moreMenu,
      @NonNull MugSoundPlayView mugHeaderPlay, @NonNull TextView postModifyMenu,
      @NonNull TextView seriesMenu) {
    this.rootView = rootView;
    this.btnNaver = btnNaver;
    this.btnPost = btnPost;
    this.btnTitleFollow = btnTitleFollow;
    this.headerBg = headerBg;
    this.headerBottomLine = headerBottomLine;
    this.layoutBackMenu = layoutBackMenu;
    this.layoutViewerHeader = layoutViewerHeader;
    this.moreMenu = moreMenu;
    this.mugHeaderPlay = mugHeaderPlay;
    this.postModifyMenu = postModifyMenu;
    this.seriesMenu = seriesMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebviewBaseHeaderNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebviewBaseHeaderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout parameters. The addView below
    // does the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_webview_base_header_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebviewBaseHeaderNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this labeled block to the throw. For example, if btn_naver
    // through header_bottom_line are found but layout_back_menu is not, id is left as
    // R.id.layout_back_menu and that name appears in the message.
    missingId: {
      id = R.id.btn_naver;
      ImageView btnNaver = ViewBindings.findChildViewById(rootView, id);
      if (btnNaver == null) {
        break missingId;
      }

      id = R.id.btn_post;
      ImageView btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.btn_title_follow;
      HeaderFollowButton btnTitleFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleFollow == null) {
        break missingId;
      }

      id = R.id.header_bg;
      View headerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.header_bottom_line;
      View headerBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomLine == null) {
        break missingId;
      }

      id = R.id.layout_back_menu;
      RelativeLayout layoutBackMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackMenu == null) {
        break missingId;
      }

      // Taken from the root without a lookup, because findChildViewById searches only below the
      // root and would never find an id the root carries. id is not reassigned and still holds
      // R.id.layout_back_menu, which is harmless because this step cannot fail.
      RelativeLayout layoutViewerHeader = (RelativeLayout) rootView;

      id = R.id.more_menu;
      MoreMenuView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.mug_header_play;
      MugSoundPlayView mugHeaderPlay = ViewBindings.findChildViewById(rootView, id);
      if (mugHeaderPlay == null) {
        break missingId;
      }

      id = R.id.post_modify_menu;
      TextView postModifyMenu = ViewBindings.findChildViewById(rootView, id);
      if (postModifyMenu == null) {
        break missingId;
      }

      id = R.id.series_menu;
      TextView seriesMenu = ViewBindings.findChildViewById(rootView, id);
      if (seriesMenu == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LayoutWebviewBaseHeaderNewBinding((RelativeLayout) rootView, btnNaver, btnPost,
          btnTitleFollow, headerBg, headerBottomLine, layoutBackMenu, layoutViewerHeader, moreMenu,
          mugHeaderPlay, postModifyMenu, seriesMenu);
    }
    // Reached only through a break, with id holding the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
