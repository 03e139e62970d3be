/*
 * Binds the dialog_share_post_popup layout, whose root is a FrameLayout. It exposes nineteen
 * required children as final fields: the buttons container, the grid, the right_text, title and
 * share_url text views, the close ImageButton, and a set of share_btn_ LinearLayouts. Either
 * inflate overload inflates the resource without attaching it, optionally appends it to a parent,
 * then calls bind. bind looks each id up in a fixed order and throws on the first that is missing.
 * The private constructor is reached only from there, so every instance has all its fields filled.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogSharePostPopupBinding implements ViewBinding {
  /**
   * Unlike the two other bindings here, the root is a FrameLayout, so bind's cast and getRoot use
   * that type, and binding a view with another root type fails at the cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  /**
   * Typed as the framework android.widget.GridLayout, so the layout must use that class or a
   * subclass under this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GridLayout grid;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final LinearLayout shareBtnBand;

  @NonNull
  public final LinearLayout shareBtnBlog;

  @NonNull
  public final LinearLayout shareBtnCafe;

  /**
   * shareBtnClose is the only share_btn_ field typed ImageButton; every other one is a
   * LinearLayout, and the layout's view class under each id must stay compatible with these field
   * types.
   */
  @NonNull
  public final ImageButton shareBtnClose;

  @NonNull
  public final LinearLayout shareBtnFacebook;

  @NonNull
  public final LinearLayout shareBtnKakao;

  @NonNull
  public final LinearLayout shareBtnKas;

  @NonNull
  public final LinearLayout shareBtnKeep;

  @NonNull
  public final LinearLayout shareBtnLine;

  @NonNull
  public final LinearLayout shareBtnMail;

  @NonNull
  public final LinearLayout shareBtnMemo;

  @NonNull
  public final LinearLayout shareBtnRepost;

  @NonNull
  public final LinearLayout shareBtnTwitter;

  @NonNull
  public final LinearLayout shareBtnUrl;

  @NonNull
  public final TextView sharePostPopupTitle;

  @NonNull
  public final TextView shareUrl;

  /**
   * Private so instances come only from bind, which has already rejected any absent view; no
   * checks are repeated here.
   */
  private DialogSharePostPopupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttons, @NonNull GridLayout grid, @NonNull TextView rightText,
      @NonNull LinearLayout shareBtnBand, @NonNull LinearLayout shareBtnBlog,
      @NonNull LinearLayout shareBtnCafe, @NonNull ImageButton shareBtnClose,
      @NonNull LinearLayout shareBtnFacebook, @NonNull LinearLayout shareBtnKakao,
      @NonNull LinearLayout shareBtnKas, @NonNull LinearLayout shareBtnKeep,
      @NonNull LinearLayout shareBtnLine, @NonNull LinearLayout shareBtnMail,
      @NonNull LinearLayout shareBtnMemo, @NonNull LinearLayout shareBtnRepost,
      @NonNull LinearLayout shareBtnTwitter, @NonNull LinearLayout shareBtnUrl,
      @NonNull TextView sharePostPopupTitle, @NonNull TextView shareUrl) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.grid = grid;
    this.rightText = rightText;
    this.shareBtnBand = shareBtnBand;
    this.shareBtnBlog = shareBtnBlog;
    this.shareBtnCafe = shareBtnCafe;
    this.shareBtnClose = shareBtnClose;
    this.shareBtnFacebook = shareBtnFacebook;
    this.shareBtnKakao = shareBtnKakao;
    this.shareBtnKas = shareBtnKas;
    this.shareBtnKeep = shareBtnKeep;
    this.shareBtnLine = shareBtnLine;
    this.shareBtnMail = shareBtnMail;
    this.shareBtnMemo = shareBtnMemo;
    this.shareBtnRepost = shareBtnRepost;
    this.shareBtnTwitter = shareBtnTwitter;
    this.shareBtnUrl = shareBtnUrl;
    this.sharePostPopupTitle = sharePostPopupTitle;
    this.shareUrl = shareUrl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root object given to bind, typed as FrameLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static DialogSharePostPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, no layout params are built from a container, and the
    // caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSharePostPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's own root rather than parent, while parent, if
    // given, still supplies matching layout params.
    View root = inflater.inflate(R.layout.dialog_share_post_popup, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly and appends the root after existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSharePostPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order and the first null breaks out with id still set; share_btn_close is the
    // seventh lookup, so if it alone is missing, id is R.id.share_btn_close, the message names it,
    // and the later share_btn_ lookups are never attempted.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.grid;
      // The view type is inferred from this assignment, so a view of an incompatible class under
      // grid throws ClassCastException here instead of reaching the missing-id message.
      GridLayout grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.share_btn_band;
      LinearLayout shareBtnBand = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnBand == null) {
        break missingId;
      }

      id = R.id.share_btn_blog;
      LinearLayout shareBtnBlog = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnBlog == null) {
        break missingId;
      }

      id = R.id.share_btn_cafe;
      LinearLayout shareBtnCafe = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnCafe == null) {
        break missingId;
      }

      id = R.id.share_btn_close;
      ImageButton shareBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnClose == null) {
        break missingId;
      }

      id = R.id.share_btn_facebook;
      LinearLayout shareBtnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnFacebook == null) {
        break missingId;
      }

      id = R.id.share_btn_kakao;
      LinearLayout shareBtnKakao = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnKakao == null) {
        break missingId;
      }

      id = R.id.share_btn_kas;
      LinearLayout shareBtnKas = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnKas == null) {
        break missingId;
      }

      id = R.id.share_btn_keep;
      LinearLayout shareBtnKeep = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnKeep == null) {
        break missingId;
      }

      id = R.id.share_btn_line;
      LinearLayout shareBtnLine = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnLine == null) {
        break missingId;
      }

      id = R.id.share_btn_mail;
      LinearLayout shareBtnMail = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnMail == null) {
        break missingId;
      }

      id = R.id.share_btn_memo;
      LinearLayout shareBtnMemo = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnMemo == null) {
        break missingId;
      }

      id = R.id.share_btn_repost;
      LinearLayout shareBtnRepost = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnRepost == null) {
        break missingId;
      }

      id = R.id.share_btn_twitter;
      LinearLayout shareBtnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnTwitter == null) {
        break missingId;
      }

      id = R.id.share_btn_url;
      LinearLayout shareBtnUrl = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnUrl == null) {
        break missingId;
      }

      id = R.id.share_post_popup_title;
      TextView sharePostPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (sharePostPopupTitle == null) {
        break missingId;
      }

      id = R.id.share_url;
      TextView shareUrl = ViewBindings.findChildViewById(rootView, id);
      if (shareUrl == null) {
        break missingId;
      }

      // Many adjacent arguments are LinearLayouts, so they must follow the constructor's parameter
      // order exactly; a swap would compile and silently attach the wrong view to a field.
      return new DialogSharePostPopupBinding((FrameLayout) rootView, buttons, grid, rightText,
          shareBtnBand, shareBtnBlog, shareBtnCafe, shareBtnClose, shareBtnFacebook, shareBtnKakao,
          shareBtnKas, shareBtnKeep, shareBtnLine, shareBtnMail, shareBtnMemo, shareBtnRepost,
          shareBtnTwitter, shareBtnUrl, sharePostPopupTitle, shareUrl);
    }
    // Only reached by a break; the package:type/entry name makes the message identify the layout
    // entry, and an id unknown to these resources raises Resources.NotFoundException from
    // getResourceName instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never get a partially filled binding; handling a layout that
    // lacks a required view requires catching this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
