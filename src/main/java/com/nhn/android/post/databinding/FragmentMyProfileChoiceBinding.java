/*
 * Wraps the inflated profile choice layout. It holds the LinearLayout root, three
 * SettingNoticeView children and a nested binding for the view found under layout_title_profile.
 * bind looks the four children up by id in order and throws naming the first absent id. It builds
 * the nested binding from the found view before constructing this one.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.setting.SettingNoticeView;

public final class FragmentMyProfileChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingNoticeView layoutBannerTypeBook;

  @NonNull
  public final SettingNoticeView layoutBannerTypeNone;

  @NonNull
  public final SettingNoticeView layoutBannerTypeOne;

  /**
   * Holds a nested binding built from the view found under layout_title_profile, not that view
   * itself.
   */
  @NonNull
  public final LayoutTitleProfileBinding layoutTitleProfile;

  private FragmentMyProfileChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull SettingNoticeView layoutBannerTypeBook,
      @NonNull SettingNoticeView layoutBannerTypeNone,
      @NonNull SettingNoticeView layoutBannerTypeOne,
      @NonNull LayoutTitleProfileBinding layoutTitleProfile) {
    this.rootView = rootView;
    this.layoutBannerTypeBook = layoutBannerTypeBook;
    this.layoutBannerTypeNone = layoutBannerTypeNone;
    this.layoutBannerTypeOne = layoutBannerTypeOne;
    this.layoutTitleProfile = layoutTitleProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_profile_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileChoiceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is updated before each lookup, so after a break it names the failed one; with
    // layout_banner_type_none and layout_title_profile both absent, layout_banner_type_none is
    // reported.
    missingId: {
      id = R.id.layout_banner_type_book;
      SettingNoticeView layoutBannerTypeBook = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerTypeBook == null) {
        break missingId;
      }

      id = R.id.layout_banner_type_none;
      SettingNoticeView layoutBannerTypeNone = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerTypeNone == null) {
        break missingId;
      }

      id = R.id.layout_banner_type_one;
      SettingNoticeView layoutBannerTypeOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerTypeOne == null) {
        break missingId;
      }

      id = R.id.layout_title_profile;
      // Looked up as a plain View because it is passed on to another binding rather than stored,
      // so any view class is accepted here.
      View layoutTitleProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleProfile == null) {
        break missingId;
      }
      // Runs only after all four lookups succeed; an exception thrown inside the nested bind
      // propagates from here before this binding is constructed.
      LayoutTitleProfileBinding binding_layoutTitleProfile = LayoutTitleProfileBinding.bind(layoutTitleProfile);

      return new FragmentMyProfileChoiceBinding((LinearLayout) rootView, layoutBannerTypeBook,
          layoutBannerTypeNone, layoutBannerTypeOne, binding_layoutTitleProfile);
    }
    // getResourceName maps the failed id to "package:type/entry" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
