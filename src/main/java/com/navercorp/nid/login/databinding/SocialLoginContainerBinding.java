/*
 * Binds the social_login_container layout: one required child LinearLayout, first_container,
 * inside a root LinearLayout. inflate creates the tree and calls bind. bind either returns the
 * binding or throws a NullPointerException naming first_container when that child is not found
 * under the root.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of social_login_container. */
public final class SocialLoginContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstContainer;

  private SocialLoginContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstContainer) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; addView below attaches when asked, and throws if
    // asked with a null parent.
    View root = inflater.inflate(R.layout.social_login_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialLoginContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_container;
      LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException.
      return new SocialLoginContainerBinding((LinearLayout) rootView, firstContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
