/*
 * Gives typed access to the popular-post choice layout: two SettingNoticeView rows and an included
 * title layout. inflate always inflates with attachToParent false, adds the root to the parent
 * only on request, then delegates to bind. bind resolves the views in a fixed order and exits the
 * labelled block at the first one missing, so the thrown message names exactly that view. The
 * title include is not stored as a raw View but is wrapped in a nested LayoutTitleProfileBinding.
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

public final class FragmentMyProfilePopularPostChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingNoticeView layoutProfilePopularPostHide;

  @NonNull
  public final SettingNoticeView layoutProfilePopularPostUse;

  @NonNull
  public final LayoutTitleProfileBinding layoutTitleProfile;

  private FragmentMyProfilePopularPostChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull SettingNoticeView layoutProfilePopularPostHide,
      @NonNull SettingNoticeView layoutProfilePopularPostUse,
      @NonNull LayoutTitleProfileBinding layoutTitleProfile) {
    this.rootView = rootView;
    this.layoutProfilePopularPostHide = layoutProfilePopularPostHide;
    this.layoutProfilePopularPostUse = layoutProfilePopularPostUse;
    this.layoutTitleProfile = layoutTitleProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfilePopularPostChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfilePopularPostChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root's layout_ attributes become params for
    // that parent. A true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_my_profile_popular_post_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfilePopularPostChoiceBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Order matters only for error reporting: if both rows are missing, the message names
      // layout_profile_popular_post_hide because it is looked up first.
      id = R.id.layout_profile_popular_post_hide;
      SettingNoticeView layoutProfilePopularPostHide = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfilePopularPostHide == null) {
        break missingId;
      }

      id = R.id.layout_profile_popular_post_use;
      SettingNoticeView layoutProfilePopularPostUse = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfilePopularPostUse == null) {
        break missingId;
      }

      id = R.id.layout_title_profile;
      View layoutTitleProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleProfile == null) {
        break missingId;
      }
      // The nested binding resolves the views inside the include, so a failure in that lookup
      // happens here, before this holder is built.
      LayoutTitleProfileBinding binding_layoutTitleProfile = LayoutTitleProfileBinding.bind(layoutTitleProfile);

      // Assumes a LinearLayout root. A different root type throws ClassCastException, which is not
      // caught by the missing-view path.
      return new FragmentMyProfilePopularPostChoiceBinding((LinearLayout) rootView,
          layoutProfilePopularPostHide, layoutProfilePopularPostUse, binding_layoutTitleProfile);
    }
    // Runs only after a break, turning the resource id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
