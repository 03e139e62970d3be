/*
 * Wraps the settings screen's inflated layout in an object that holds typed references to its
 * twenty-one child views and its LinearLayout root, so callers read fields instead of calling
 * findViewById. Both inflate overloads end in bind, which looks up each id in a fixed order and
 * calls the private constructor only after every lookup succeeds. If any lookup fails, no binding
 * is built and an exception naming the missing id is thrown. The references are final and set
 * once, so a binding stays tied to the view tree it was built from, and inflating again yields a
 * new, separate binding.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; it is private and reached only through getRoot, which keeps
   * LinearLayout as the declared return type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewServiceHelpArrow;

  @NonNull
  public final ImageView imageviewServiceNoticeArrow;

  @NonNull
  public final ImageView imgBack;

  /**
   * Declared as the app's RoundedImageView rather than ImageView, so the view under
   * iv_settings_profile must be that class or a subclass, or the typed local in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivSettingsProfile;

  @NonNull
  public final ImageView ivSettingsProfileArrow;

  @NonNull
  public final RelativeLayout layoutPolicy;

  @NonNull
  public final RelativeLayout layoutServiceHelp;

  @NonNull
  public final RelativeLayout layoutServiceNotice;

  @NonNull
  public final RelativeLayout layoutSettingNotice;

  @NonNull
  public final RelativeLayout layoutSettingProfile;

  /**
   * Typed as RelativeLayout, so the view with id settingsLoginTextView must be a RelativeLayout or
   * a subclass; a mismatch makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout settingsLoginTextView;

  @NonNull
  public final TextView settingsLoginid;

  @NonNull
  public final ImageView settingsNewIconVersion;

  @NonNull
  public final TextView textviewPolicy;

  @NonNull
  public final TextView textviewServiceHelp;

  @NonNull
  public final TextView textviewServiceNotice;

  @NonNull
  public final TextView tvSettingNotice;

  @NonNull
  public final TextView tvSettingServiceNoticeNew;

  @NonNull
  public final ImageView versionGotoIcon;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView versionTitle;

  /**
   * Private, so a binding can only come from bind, which has already checked every child argument
   * for null; the parameters follow the order of the field declarations.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewServiceHelpArrow, @NonNull ImageView imageviewServiceNoticeArrow,
      @NonNull ImageView imgBack, @NonNull RoundedImageView ivSettingsProfile,
      @NonNull ImageView ivSettingsProfileArrow, @NonNull RelativeLayout layoutPolicy,
      @NonNull RelativeLayout layoutServiceHelp, @NonNull RelativeLayout layoutServiceNotice,
      @NonNull RelativeLayout layoutSettingNotice, @NonNull RelativeLayout layoutSettingProfile,
      @NonNull RelativeLayout settingsLoginTextView, @NonNull TextView settingsLoginid,
      @NonNull ImageView settingsNewIconVersion, @NonNull TextView textviewPolicy,
      @NonNull TextView textviewServiceHelp, @NonNull TextView textviewServiceNotice,
      @NonNull TextView tvSettingNotice, @NonNull TextView tvSettingServiceNoticeNew,
      @NonNull ImageView versionGotoIcon, @NonNull TextView versionText,
      @NonNull TextView versionTitle) {
    this.rootView = rootView;
    this.imageviewServiceHelpArrow = imageviewServiceHelpArrow;
    this.imageviewServiceNoticeArrow = imageviewServiceNoticeArrow;
    this.imgBack = imgBack;
    this.ivSettingsProfile = ivSettingsProfile;
    this.ivSettingsProfileArrow = ivSettingsProfileArrow;
    this.layoutPolicy = layoutPolicy;
    this.layoutServiceHelp = layoutServiceHelp;
    this.layoutServiceNotice = layoutServiceNotice;
    this.layoutSettingNotice = layoutSettingNotice;
    this.layoutSettingProfile = layoutSettingProfile;
    this.settingsLoginTextView = settingsLoginTextView;
    this.settingsLoginid = settingsLoginid;
    this.settingsNewIconVersion = settingsNewIconVersion;
    this.textviewPolicy = textviewPolicy;
    this.textviewServiceHelp = textviewServiceHelp;
    this.textviewServiceNotice = textviewServiceNotice;
    this.tvSettingNotice = tvSettingNotice;
    this.tvSettingServiceNoticeNew = tvSettingServiceNoticeNew;
    this.versionGotoIcon = versionGotoIcon;
    this.versionText = versionText;
    this.versionTitle = versionTitle;
  }

  /**
   * Returns the LinearLayout passed to the constructor, the node to place in a window or parent;
   * the narrowed return type lets callers use it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so LayoutInflater ignores the root element's
   * layout_ attributes, because there is no parent to build layout params from.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false because with true LayoutInflater returns the parent rather
    // than the layout's own root, and bind needs the latter; parent is still passed so the root
    // gets layout params generated from it.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Adding the view here gives the same result as attachToRoot true while root keeps pointing at
    // the inflated layout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view tree inflated elsewhere; the root must be a LinearLayout, or the cast in
   * the constructor call throws ClassCastException once all child lookups have passed.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A full run returns from inside this block, so the code after it runs only when a break
    // fires, with id still holding the failed lookup's resource id.
    missingId: {
      // Lookups run in the listed order and stop at the first failure; if both img_back and
      // versionText were missing, only img_back would be reported.
      id = R.id.imageview_service_help_arrow;
      ImageView imageviewServiceHelpArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageviewServiceHelpArrow == null) {
        break missingId;
      }

      id = R.id.imageview_service_notice_arrow;
      ImageView imageviewServiceNoticeArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageviewServiceNoticeArrow == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_settings_profile;
      RoundedImageView ivSettingsProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsProfile == null) {
        break missingId;
      }

      id = R.id.iv_settings_profile_arrow;
      ImageView ivSettingsProfileArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsProfileArrow == null) {
        break missingId;
      }

      id = R.id.layout_policy;
      RelativeLayout layoutPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicy == null) {
        break missingId;
      }

      id = R.id.layout_service_help;
      RelativeLayout layoutServiceHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutServiceHelp == null) {
        break missingId;
      }

      id = R.id.layout_service_notice;
      RelativeLayout layoutServiceNotice = ViewBindings.findChildViewById(rootView, id);
      if (layoutServiceNotice == null) {
        break missingId;
      }

      id = R.id.layout_setting_notice;
      RelativeLayout layoutSettingNotice = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingNotice == null) {
        break missingId;
      }

      id = R.id.layout_setting_profile;
      RelativeLayout layoutSettingProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingProfile == null) {
        break missingId;
      }

      id = R.id.settingsLoginTextView;
      RelativeLayout settingsLoginTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoginTextView == null) {
        break missingId;
      }

      id = R.id.settings_loginid;
      TextView settingsLoginid = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoginid == null) {
        break missingId;
      }

      id = R.id.settingsNewIconVersion;
      ImageView settingsNewIconVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsNewIconVersion == null) {
        break missingId;
      }

      id = R.id.textview_policy;
      TextView textviewPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textviewPolicy == null) {
        break missingId;
      }

      id = R.id.textview_service_help;
      TextView textviewServiceHelp = ViewBindings.findChildViewById(rootView, id);
      if (textviewServiceHelp == null) {
        break missingId;
      }

      id = R.id.textview_service_notice;
      TextView textviewServiceNotice = ViewBindings.findChildViewById(rootView, id);
      if (textviewServiceNotice == null) {
        break missingId;
      }

      id = R.id.tv_setting_notice;
      TextView tvSettingNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingNotice == null) {
        break missingId;
      }

      id = R.id.tv_setting_service_notice_new;
      TextView tvSettingServiceNoticeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingServiceNoticeNew == null) {
        break missingId;
      }

      id = R.id.versionGotoIcon;
      ImageView versionGotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (versionGotoIcon == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.versionTitle;
      TextView versionTitle = ViewBindings.findChildViewById(rootView, id);
      if (versionTitle == null) {
        break missingId;
      }

      // Reached only when all 21 lookups returned non-null; the root is cast only here, after the
      // child checks.
      return new ActivitySettingBinding((LinearLayout) rootView, imageviewServiceHelpArrow,
          imageviewServiceNoticeArrow, imgBack, ivSettingsProfile, ivSettingsProfileArrow,
          layoutPolicy, layoutServiceHelp, layoutServiceNotice, layoutSettingNotice,
          layoutSettingProfile, settingsLoginTextView, settingsLoginid, settingsNewIconVersion,
          textviewPolicy, textviewServiceHelp, textviewServiceNotice, tvSettingNotice,
          tvSettingServiceNoticeNew, versionGotoIcon, versionText, versionTitle);
    }
    // getResourceName turns the numeric id into its full name of the form <package>:id/<entry>; a
    // missing img_back gives "Missing required view with ID: <package>:id/img_back".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view fail when the binding is created rather than later, when
    // a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
