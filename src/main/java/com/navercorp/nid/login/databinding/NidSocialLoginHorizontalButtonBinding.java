/*
 * Holds typed references to the nid_social_login_horizontal_button layout, a LinearLayout root
 * with a logo ImageView and a title TextView. inflate builds the tree and bind finds both children
 * by id, so a built instance always holds all three views.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_social_login_horizontal_button. */
public final class NidSocialLoginHorizontalButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView title;

  private NidSocialLoginHorizontalButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo, @NonNull TextView title) {
    this.rootView = rootView;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSocialLoginHorizontalButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSocialLoginHorizontalButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Because parent is given but attaching is left to addView, the root gets parent-specific
    // layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.nid_social_login_horizontal_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSocialLoginHorizontalButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // logo is searched first, so if both children are missing the exception names logo and title
      // is never looked up.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NidSocialLoginHorizontalButtonBinding((LinearLayout) rootView, logo, title);
    }
    // Only a break reaches here, with id holding the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
