/*
 * Binds the layout_more_menu resource, whose RelativeLayout root holds fifteen required child
 * views. Callers either call inflate, which creates the view tree and hands its root to bind, or
 * pass an already inflated root straight to bind. bind looks up each child id in a fixed order. It
 * either returns a binding with every field set or throws, naming the first id it could not find.
 * An instance only holds view references; it keeps no other state and attaches no listeners.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutMoreMenuBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is private, so callers reach it only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and set once by the constructor; bind passes only non-null
   * lookup results, so none is null on a returned instance.
   */
  @NonNull
  public final LinearLayout fontLayout;

  @NonNull
  public final ImageButton fontSizeDown;

  @NonNull
  public final TextView fontSizeLabel;

  @NonNull
  public final ImageButton fontSizeUp;

  @NonNull
  public final ImageView imgMoreMenu;

  @NonNull
  public final LinearLayout moreSubMenu;

  @NonNull
  public final TextView navMenu;

  @NonNull
  public final LinearLayout richPostMenuLayout;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView stat;

  @NonNull
  public final TextView viewAuthor;

  @NonNull
  public final TextView viewLastPage;

  @NonNull
  public final TextView viewerMoreMenuViewInWeb;

  @NonNull
  public final TextView viewerPostDelete;

  @NonNull
  public final TextView viewerPostReport;

  /**
   * Private, so bind is the only path that builds an instance, and every binding has passed all
   * the missing-view checks.
   */
  private LayoutMoreMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fontLayout, @NonNull ImageButton fontSizeDown,
      @NonNull TextView fontSizeLabel, @NonNull ImageButton fontSizeUp,
      @NonNull ImageView imgMoreMenu, @NonNull LinearLayout moreSubMenu, @NonNull TextView navMenu,
      @NonNull LinearLayout richPostMenuLayout, @NonNull TextView share, @NonNull TextView stat,
      @NonNull TextView viewAuthor, @NonNull TextView viewLastPage,
      @NonNull TextView viewerMoreMenuViewInWeb, @NonNull TextView viewerPostDelete,
      @NonNull TextView viewerPostReport) {
    this.rootView = rootView;
    this.fontLayout = fontLayout;
    this.fontSizeDown = fontSizeDown;
    this.fontSizeLabel = fontSizeLabel;
    this.fontSizeUp = fontSizeUp;
    this.imgMoreMenu = imgMoreMenu;
    this.moreSubMenu = moreSubMenu;
    this.navMenu = navMenu;
    this.richPostMenuLayout = richPostMenuLayout;
    this.share = share;
    this.stat = stat;
    this.viewAuthor = viewAuthor;
    this.viewLastPage = viewLastPage;
    this.viewerMoreMenuViewInWeb = viewerMoreMenuViewInWeb;
    this.viewerPostDelete = viewerPostDelete;
    this.viewerPostReport = viewerPostReport;
  }

  /**
   * Returns the same RelativeLayout given to bind, narrowing the View type of the ViewBinding
   * contract so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no LayoutParams from a container and
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static LayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false so LayoutInflater returns the layout's
   * own root rather than parent; parent is still passed so the root gets LayoutParams built from
   * it.
   */
  @NonNull
  public static LayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_more_menu, parent, false);
    // Attaching after inflation keeps root as the bound view; parent must be non-null when
    // attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains the required ids, not only one from inflate; the root
   * must be a RelativeLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static LayoutMoreMenuBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a missing view it holds that view's id.
    int id;
    // The labeled block exits on the first failed lookup, skipping the remaining lookups and the
    // constructor; only that exit reaches the throw below. Lookups run in field order, so if both
    // share and stat are absent the message names share.
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and their subtrees, not the
      // root itself, and yields null when nothing matches.
      id = R.id.font_layout;
      LinearLayout fontLayout = ViewBindings.findChildViewById(rootView, id);
      if (fontLayout == null) {
        break missingId;
      }

      id = R.id.font_size_down;
      ImageButton fontSizeDown = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeDown == null) {
        break missingId;
      }

      id = R.id.font_size_label;
      TextView fontSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeLabel == null) {
        break missingId;
      }

      id = R.id.font_size_up;
      ImageButton fontSizeUp = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeUp == null) {
        break missingId;
      }

      id = R.id.img_more_menu;
      ImageView imgMoreMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMoreMenu == null) {
        break missingId;
      }

      id = R.id.more_sub_menu;
      LinearLayout moreSubMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreSubMenu == null) {
        break missingId;
      }

      id = R.id.nav_menu;
      TextView navMenu = ViewBindings.findChildViewById(rootView, id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.rich_post_menu_layout;
      LinearLayout richPostMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (richPostMenuLayout == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.stat;
      TextView stat = ViewBindings.findChildViewById(rootView, id);
      if (stat == null) {
        break missingId;
      }

      id = R.id.view_author;
      TextView viewAuthor = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthor == null) {
        break missingId;
      }

      id = R.id.view_last_page;
      TextView viewLastPage = ViewBindings.findChildViewById(rootView, id);
      if (viewLastPage == null) {
        break missingId;
      }

      id = R.id.viewer_more_menu_view_in_web;
      TextView viewerMoreMenuViewInWeb = ViewBindings.findChildViewById(rootView, id);
      if (viewerMoreMenuViewInWeb == null) {
        break missingId;
      }

      id = R.id.viewer_post_delete;
      TextView viewerPostDelete = ViewBindings.findChildViewById(rootView, id);
      if (viewerPostDelete == null) {
        break missingId;
      }

      id = R.id.viewer_post_report;
      TextView viewerPostReport = ViewBindings.findChildViewById(rootView, id);
      if (viewerPostReport == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new LayoutMoreMenuBinding((RelativeLayout) rootView, fontLayout, fontSizeDown,
          fontSizeLabel, fontSizeUp, imgMoreMenu, moreSubMenu, navMenu, richPostMenuLayout, share,
          stat, viewAuthor, viewLastPage, viewerMoreMenuViewInWeb, viewerPostDelete,
          viewerPostReport);
    }
    // getResourceName expands the int id into its full package:type/entry name, so a missing
    // nav_menu gives a message ending in id/nav_menu.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever receives a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
