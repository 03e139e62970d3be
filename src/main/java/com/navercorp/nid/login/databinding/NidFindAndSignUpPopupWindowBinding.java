/*
 * Binds nid_find_and_sign_up_popup_window, whose LinearLayout root holds three TextViews: findId,
 * findPassword and signUp. Both inflate overloads end in bind, which checks the three ids in that
 * order and stops at the first one it cannot find. Only bind calls the private constructor, so
 * every field of a returned instance refers to a view found under the same root.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_find_and_sign_up_popup_window. */
public final class NidFindAndSignUpPopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView findId;

  @NonNull
  public final TextView findPassword;

  @NonNull
  public final TextView signUp;

  private NidFindAndSignUpPopupWindowBinding(@NonNull LinearLayout rootView, @NonNull TextView findId, @NonNull TextView findPassword, @NonNull TextView signUp) {
    this.rootView = rootView;
    this.findId = findId;
    this.findPassword = findPassword;
    this.signUp = signUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidFindAndSignUpPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidFindAndSignUpPopupWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping the inflater's attach flag false lets the root take layout
    // params from that parent without joining it until addView below.
    View root = inflater.inflate(R.layout.nid_find_and_sign_up_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidFindAndSignUpPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for a chain of nested ifs: any null lookup jumps to the code
    // after it, which builds the exception from the last id assigned.
    missingId: {
      id = R.id.find_id;
      TextView findId = ViewBindings.findChildViewById(rootView, id);
      if (findId == null) {
        break missingId;
      }

      id = R.id.find_password;
      TextView findPassword = ViewBindings.findChildViewById(rootView, id);
      if (findPassword == null) {
        break missingId;
      }

      id = R.id.sign_up;
      TextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      return new NidFindAndSignUpPopupWindowBinding((LinearLayout) rootView, findId, findPassword, signUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
