/*
 * Gives typed access to the expert profile editor layout, R.layout.layout_profile_expert_user.
 * inflate builds the tree and calls bind, which walks the required ids in a fixed order, stops at
 * the first one that is absent, and otherwise returns an immutable holder. Plain views are stored
 * as found. Three containers are handed to the bind methods of LayoutBookLinkBannerBinding,
 * LayoutOneLinkBannerBinding and LayoutTitleProfileBinding, and the holders they return are stored
 * instead of the views. layoutProfileInfo is not looked up at all; it is the root itself.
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
import com.nhn.android.post.comm.customview.RoundedImageView;

/**
 * Built only by bind through the private constructor, so every final field is set once from a
 * single pass over one view tree.
 */
public final class LayoutProfileExpertUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnEditProfileCoverPhoto;

  @NonNull
  public final ImageButton btnEditProfilePhoto;

  @NonNull
  public final ImageView imageviewEditBackground;

  @NonNull
  public final RoundedImageView imageviewEditPhoto;

  @NonNull
  public final ImageView ivEditBackgroundGradient;

  /**
   * Holds a nested binding rather than a view, built by LayoutBookLinkBannerBinding.bind from the
   * container with id layout_book_link_body; the included layout's views are reached through it.
   */
  @NonNull
  public final LayoutBookLinkBannerBinding layoutBookLinkBody;

  @NonNull
  public final LayoutOneLinkBannerBinding layoutOneLinkBody;

  @NonNull
  public final RelativeLayout layoutPopularPost;

  @NonNull
  public final LinearLayout layoutProfileBannerBody;

  /**
   * Same object as rootView, because bind fills both from the root, so a change made through
   * either field affects one LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutProfileInfo;

  @NonNull
  public final RelativeLayout layoutSelectBanner;

  /**
   * Nested binding built from the layout_title_profile container, like layoutBookLinkBody and
   * layoutOneLinkBody.
   */
  @NonNull
  public final LayoutTitleProfileBinding layoutTitleProfile;

  @NonNull
  public final TextView textviewActivityDesc;

  @NonNull
  public final TextView textviewAuthorIntro;

  @NonNull
  public final TextView textviewNicknameLabel;

  @NonNull
  public final TextView textviewProfileNicknameInputBox;

  @NonNull
  public final TextView tvEditorTitleInput;

  @NonNull
  public final TextView tvEditorTitleLabel;

  @NonNull
  public final TextView tvProfileBanner;

  @NonNull
  public final TextView tvProfilePopularPost;

  /**
   * Only stores references. bind must pass the arguments in this exact order, because many share a
   * type, and swapping two TextViews or two ImageButtons would still compile but bind the wrong
   * views.
   */
  private LayoutProfileExpertUserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnEditProfileCoverPhoto, @NonNull ImageButton btnEditProfilePhoto,
      @NonNull ImageView imageviewEditBackground, @NonNull RoundedImageView imageviewEditPhoto,
      @NonNull ImageView ivEditBackgroundGradient,
      @NonNull LayoutBookLinkBannerBinding layoutBookLinkBody,
      @NonNull LayoutOneLinkBannerBinding layoutOneLinkBody,
      @NonNull RelativeLayout layoutPopularPost,
      @NonNull LinearLayout layoutProfileBannerBody, @NonNull LinearLayout layoutProfileInfo,
      @NonNull RelativeLayout layoutSelectBanner,
      @NonNull LayoutTitleProfileBinding layoutTitleProfile,
      @NonNull TextView textviewActivityDesc, @NonNull TextView textviewAuthorIntro,
      @NonNull TextView textviewNicknameLabel, @NonNull TextView textviewProfileNicknameInputBox,
      @NonNull TextView tvEditorTitleInput, @NonNull TextView tvEditorTitleLabel,
      @NonNull TextView tvProfileBanner, @NonNull TextView tvProfilePopularPost) {
    this.rootView = rootView;
    this.btnEditProfileCoverPhoto = btnEditProfileCoverPhoto;
    this.btnEditProfilePhoto = btnEditProfilePhoto;
    this.imageviewEditBackground = imageviewEditBackground;
    this.imageviewEditPhoto = imageviewEditPhoto;
    this.ivEditBackgroundGradient = ivEditBackgroundGradient;
    this.layoutBookLinkBody = layoutBookLinkBody;
    this.layoutOneLinkBody = layoutOneLinkBody;
    this.layoutPopularPost = layoutPopularPost;
    this.layoutProfileBannerBody = layoutProfileBannerBody;
    this.layoutProfileInfo = layoutProfileInfo;
    this.layoutSelectBanner = layoutSelectBanner;
    this.layoutTitleProfile = layoutTitleProfile;
    this.textviewActivityDesc = textviewActivityDesc;
    this.textviewAuthorIntro = textviewAuthorIntro;
    this.textviewNicknameLabel = textviewNicknameLabel;
    this.textviewProfileNicknameInputBox = textviewProfileNicknameInputBox;
    this.tvEditorTitleInput = tvEditorTitleInput;
    this.tvEditorTitleLabel = tvEditorTitleLabel;
    this.tvProfileBanner = tvProfileBanner;
    this.tvProfilePopularPost = tvProfilePopularPost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProfileExpertUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProfileExpertUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root gets layout params from it; attaching is left to the next
    // lines, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_profile_expert_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileExpertUserBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    // Each step sets id, looks the view up and breaks out on null, so leaving the block means the
    // view for the current id is absent; the return inside the block is the only success path.
    missingId: {
      id = R.id.btn_edit_profile_cover_photo;
      ImageButton btnEditProfileCoverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfileCoverPhoto == null) {
        break missingId;
      }

      id = R.id.btn_edit_profile_photo;
      ImageButton btnEditProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfilePhoto == null) {
        break missingId;
      }

      id = R.id.imageview_edit_background;
      ImageView imageviewEditBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageviewEditBackground == null) {
        break missingId;
      }

      id = R.id.imageview_edit_photo;
      RoundedImageView imageviewEditPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageviewEditPhoto == null) {
        break missingId;
      }

      id = R.id.iv_edit_background_gradient;
      ImageView ivEditBackgroundGradient = ViewBindings.findChildViewById(rootView, id);
      if (ivEditBackgroundGradient == null) {
        break missingId;
      }

      // Only the container's presence is checked here; the nested bind below resolves the views
      // inside it.
      id = R.id.layout_book_link_body;
      View layoutBookLinkBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookLinkBody == null) {
        break missingId;
      }
      LayoutBookLinkBannerBinding binding_layoutBookLinkBody = LayoutBookLinkBannerBinding.bind(layoutBookLinkBody);

      // Checked after the book-link container, so when both are absent the book-link id is the one
      // reported.
      id = R.id.layout_one_link_body;
      View layoutOneLinkBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutOneLinkBody == null) {
        break missingId;
      }
      LayoutOneLinkBannerBinding binding_layoutOneLinkBody = LayoutOneLinkBannerBinding.bind(layoutOneLinkBody);

      id = R.id.layout_popular_post;
      RelativeLayout layoutPopularPost = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopularPost == null) {
        break missingId;
      }

      id = R.id.layout_profile_banner_body;
      LinearLayout layoutProfileBannerBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileBannerBody == null) {
        break missingId;
      }

      // Taken from the root by a cast, with no lookup or null check, because findChildViewById
      // searches only the root's descendants and never the root itself. A root that is not a
      // LinearLayout throws ClassCastException here, before any later lookup.
      LinearLayout layoutProfileInfo = (LinearLayout) rootView;

      id = R.id.layout_select_banner;
      RelativeLayout layoutSelectBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectBanner == null) {
        break missingId;
      }

      // As with the banner containers, presence is checked and the view is then wrapped by
      // LayoutTitleProfileBinding.bind.
      id = R.id.layout_title_profile;
      View layoutTitleProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleProfile == null) {
        break missingId;
      }
      LayoutTitleProfileBinding binding_layoutTitleProfile = LayoutTitleProfileBinding.bind(layoutTitleProfile);

      // The text views are checked in field order. If both textview_author_intro and
      // tv_editor_title_label are absent, only textview_author_intro is named, because the first
      // break ends the pass.
      id = R.id.textview_activity_desc;
      TextView textviewActivityDesc = ViewBindings.findChildViewById(rootView, id);
      if (textviewActivityDesc == null) {
        break missingId;
      }

      id = R.id.textview_author_intro;
      TextView textviewAuthorIntro = ViewBindings.findChildViewById(rootView, id);
      if (textviewAuthorIntro == null) {
        break missingId;
      }

      id = R.id.textview_nickname_label;
      TextView textviewNicknameLabel = ViewBindings.findChildViewById(rootView, id);
      if (textviewNicknameLabel == null) {
        break missingId;
      }

      id = R.id.textview_profile_nickname_input_box;
      TextView textviewProfileNicknameInputBox = ViewBindings.findChildViewById(rootView, id);
      if (textviewProfileNicknameInputBox == null) {
        break missingId;
      }

      id = R.id.tv_editor_title_input;
      TextView tvEditorTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorTitleInput == null) {
        break missingId;
      }

      id = R.id.tv_editor_title_label;
      TextView tvEditorTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorTitleLabel == null) {
        break missingId;
      }

      id = R.id.tv_profile_banner;
      TextView tvProfileBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileBanner == null) {
        break missingId;
      }

      id = R.id.tv_profile_popular_post;
      TextView tvProfilePopularPost = ViewBindings.findChildViewById(rootView, id);
      if (tvProfilePopularPost == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through layoutProfileInfo, as a field, so the
      // holder carries the same view twice.
      return new LayoutProfileExpertUserBinding((LinearLayout) rootView, btnEditProfileCoverPhoto,
          btnEditProfilePhoto, imageviewEditBackground, imageviewEditPhoto, ivEditBackgroundGradient,
          binding_layoutBookLinkBody, binding_layoutOneLinkBody, layoutPopularPost,
          layoutProfileBannerBody, layoutProfileInfo, layoutSelectBanner, binding_layoutTitleProfile,
          textviewActivityDesc, textviewAuthorIntro, textviewNicknameLabel,
          textviewProfileNicknameInputBox, tvEditorTitleInput, tvEditorTitleLabel, tvProfileBanner,
          tvProfilePopularPost);
    }
    // Reached only by a break; getResourceName turns the failing int id into its readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
