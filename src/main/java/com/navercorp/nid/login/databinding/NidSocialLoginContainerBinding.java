/*
 * Wraps the nid_social_login_container layout: a LinearLayout root holding three
 * NidSocialLoginHorizontalButton views, googleLogin, lineLogin and facebookLogin. inflate builds
 * the tree and bind looks up each button by id in that order, so an instance exists only when all
 * three are found.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.navercorp.nid.idp.ui.widget.NidSocialLoginHorizontalButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_social_login_container. */
public final class NidSocialLoginContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NidSocialLoginHorizontalButton googleLogin;

  @NonNull
  public final NidSocialLoginHorizontalButton lineLogin;

  @NonNull
  public final NidSocialLoginHorizontalButton facebookLogin;

  private NidSocialLoginContainerBinding(@NonNull LinearLayout rootView, @NonNull NidSocialLoginHorizontalButton googleLogin, @NonNull NidSocialLoginHorizontalButton lineLogin, @NonNull NidSocialLoginHorizontalButton facebookLogin) {
    this.rootView = rootView;
    this.googleLogin = googleLogin;
    this.lineLogin = lineLogin;
    this.facebookLogin = facebookLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. The view is attached by addView below when
    // attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.nid_social_login_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSocialLoginContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.google_login;
      // Each button must be a NidSocialLoginHorizontalButton or a subclass; any other view with
      // this id makes the assignment throw ClassCastException.
      NidSocialLoginHorizontalButton googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.line_login;
      // Reached only if googleLogin was found. A break here leaves id at R.id.line_login, and
      // facebookLogin is never searched.
      NidSocialLoginHorizontalButton lineLogin = ViewBindings.findChildViewById(rootView, id);
      if (lineLogin == null) {
        break missingId;
      }

      id = R.id.facebook_login;
      NidSocialLoginHorizontalButton facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      return new NidSocialLoginContainerBinding((LinearLayout) rootView, googleLogin, lineLogin, facebookLogin);
    }
    // The resource name of whichever button was missing becomes part of the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
