/*
 * Gives typed access to the normal-user profile layout, R.layout.layout_profile_normal_user, which
 * binds a subset of the ids bound for the expert profile. inflate builds the tree and calls bind,
 * which checks the required ids in order, throws on the first absent one, and otherwise returns an
 * immutable holder. The title area is stored as a nested LayoutTitleProfileBinding, and
 * layoutProfileInfo is the root itself rather than a looked-up child.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.RoundedImageView;

public final class LayoutProfileNormalUserBinding implements ViewBinding {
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

  /**
   * Same LinearLayout as rootView, because bind fills both from the root.
   */
  @NonNull
  public final LinearLayout layoutProfileInfo;

  /**
   * Nested binding built by LayoutTitleProfileBinding.bind from the layout_title_profile
   * container.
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

  /**
   * Stores references in the order bind passes them. Arguments of the same type, such as the four
   * TextViews, must not be swapped, because the compiler cannot catch it.
   */
  private LayoutProfileNormalUserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnEditProfileCoverPhoto, @NonNull ImageButton btnEditProfilePhoto,
      @NonNull ImageView imageviewEditBackground, @NonNull RoundedImageView imageviewEditPhoto,
      @NonNull LinearLayout layoutProfileInfo, @NonNull LayoutTitleProfileBinding layoutTitleProfile,
      @NonNull TextView textviewActivityDesc, @NonNull TextView textviewAuthorIntro,
      @NonNull TextView textviewNicknameLabel, @NonNull TextView textviewProfileNicknameInputBox) {
    this.rootView = rootView;
    this.btnEditProfileCoverPhoto = btnEditProfileCoverPhoto;
    this.btnEditProfilePhoto = btnEditProfilePhoto;
    this.imageviewEditBackground = imageviewEditBackground;
    this.imageviewEditPhoto = imageviewEditPhoto;
    this.layoutProfileInfo = layoutProfileInfo;
    this.layoutTitleProfile = layoutTitleProfile;
    this.textviewActivityDesc = textviewActivityDesc;
    this.textviewAuthorIntro = textviewAuthorIntro;
    this.textviewNicknameLabel = textviewNicknameLabel;
    this.textviewProfileNicknameInputBox = textviewProfileNicknameInputBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProfileNormalUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no layout params, and the caller
    // attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProfileNormalUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_profile_normal_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileNormalUserBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    // If imageview_edit_photo and textview_author_intro are both absent, only imageview_edit_photo
    // is reported, because it is checked first and its break ends the pass.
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

      // No lookup: findChildViewById searches only below the root, so the root is taken by a cast,
      // which throws ClassCastException here if the root is not a LinearLayout.
      LinearLayout layoutProfileInfo = (LinearLayout) rootView;

      id = R.id.layout_title_profile;
      View layoutTitleProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleProfile == null) {
        break missingId;
      }
      // Only the container's presence was checked above; the nested bind resolves the views inside
      // the title container.
      LayoutTitleProfileBinding binding_layoutTitleProfile = LayoutTitleProfileBinding.bind(layoutTitleProfile);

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

      // rootView goes in twice, as the root and as layoutProfileInfo.
      return new LayoutProfileNormalUserBinding((LinearLayout) rootView, btnEditProfileCoverPhoto,
          btnEditProfilePhoto, imageviewEditBackground, imageviewEditPhoto, layoutProfileInfo,
          binding_layoutTitleProfile, textviewActivityDesc, textviewAuthorIntro, textviewNicknameLabel,
          textviewProfileNicknameInputBox);
    }
    // Reached only through a break; the int id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
