/*
 * Binds the nid_web_browser_navigation_view layout: a root LinearLayout holding four ImageViews,
 * back, forward, refresh and exit. inflate creates the views, optionally attaches them to a
 * parent, and delegates to bind. bind looks up the four ids in that order and either returns a
 * binding with all four set or throws a NullPointerException for the first id not found.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_web_browser_navigation_view. */
public final class NidWebBrowserNavigationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView forward;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final ImageView exit;

  private NidWebBrowserNavigationViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull ImageView forward, @NonNull ImageView refresh, @NonNull ImageView exit) {
    this.rootView = rootView;
    this.back = back;
    this.forward = forward;
    this.refresh = refresh;
    this.exit = exit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidWebBrowserNavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidWebBrowserNavigationViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; it is done by addView only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_web_browser_navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidWebBrowserNavigationViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run under the root only. The first null breaks out with id still naming that view,
    // so a layout lacking refresh reports refresh even though exit is also checked later.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.forward;
      ImageView forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new NidWebBrowserNavigationViewBinding((LinearLayout) rootView, back, forward, refresh, exit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
