/*
 * Binds nid_find_and_sign_up_view: a LinearLayout root with a TextView and an ImageView. bind
 * looks up find_and_sign_up_text first and then icon. If either is absent it throws; otherwise it
 * returns an instance whose getRoot is the view it was given.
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

/** View binding of nid_find_and_sign_up_view. */
public final class NidFindAndSignUpViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView findAndSignUpText;

  @NonNull
  public final ImageView icon;

  private NidFindAndSignUpViewBinding(@NonNull LinearLayout rootView, @NonNull TextView findAndSignUpText, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.findAndSignUpText = findAndSignUpText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidFindAndSignUpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidFindAndSignUpViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_find_and_sign_up_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same root is returned by getRoot of the result, so a caller that attached nothing must
    // add it to a container itself.
    return bind(root);
  }

  @NonNull
  public static NidFindAndSignUpViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.find_and_sign_up_text;
      TextView findAndSignUpText = ViewBindings.findChildViewById(rootView, id);
      if (findAndSignUpText == null) {
        break missingId;
      }

      // R.id.icon is also used by the radio button layout binding. That does no harm because the
      // search is confined to the views under this rootView.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new NidFindAndSignUpViewBinding((LinearLayout) rootView, findAndSignUpText, icon);
    }
    // If find_and_sign_up_text is missing, icon is never searched, so the message names only the
    // first absent id even when both are gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
