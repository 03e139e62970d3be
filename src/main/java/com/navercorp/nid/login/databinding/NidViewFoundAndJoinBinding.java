/*
 * Binds the nid_view_found_and_join layout, a LinearLayout holding three TextViews for forgotten
 * password, forgotten id and sign-up. Both inflate overloads end in bind, which checks forgot_pw,
 * forgot_id and sign_up in that order and stops at the first one that is absent. Callers get
 * either a binding where every field is non-null or a NullPointerException naming the first
 * missing id.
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

/** View binding of nid_view_found_and_join. */
public final class NidViewFoundAndJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nidViewFoundAndJoinForgotPw;

  @NonNull
  public final TextView nidViewFoundAndJoinForgotId;

  @NonNull
  public final TextView nidViewFoundAndJoinSignUp;

  private NidViewFoundAndJoinBinding(@NonNull LinearLayout rootView, @NonNull TextView nidViewFoundAndJoinForgotPw, @NonNull TextView nidViewFoundAndJoinForgotId, @NonNull TextView nidViewFoundAndJoinSignUp) {
    this.rootView = rootView;
    this.nidViewFoundAndJoinForgotPw = nidViewFoundAndJoinForgotPw;
    this.nidViewFoundAndJoinForgotId = nidViewFoundAndJoinForgotId;
    this.nidViewFoundAndJoinSignUp = nidViewFoundAndJoinSignUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidViewFoundAndJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidViewFoundAndJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment happens just below. attachToParent
    // true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.nid_view_found_and_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidViewFoundAndJoinBinding bind(@NonNull View rootView) {
    int id;
    // On each miss, break jumps past the return with id still set to the view that failed. Views
    // checked earlier do not affect which id is reported.
    missingId: {
      id = R.id.nid_view_found_and_join_forgot_pw;
      TextView nidViewFoundAndJoinForgotPw = ViewBindings.findChildViewById(rootView, id);
      if (nidViewFoundAndJoinForgotPw == null) {
        break missingId;
      }

      id = R.id.nid_view_found_and_join_forgot_id;
      TextView nidViewFoundAndJoinForgotId = ViewBindings.findChildViewById(rootView, id);
      if (nidViewFoundAndJoinForgotId == null) {
        break missingId;
      }

      id = R.id.nid_view_found_and_join_sign_up;
      TextView nidViewFoundAndJoinSignUp = ViewBindings.findChildViewById(rootView, id);
      if (nidViewFoundAndJoinSignUp == null) {
        break missingId;
      }

      // The root itself is not searched, only its children; it must be a LinearLayout or this cast
      // throws ClassCastException.
      return new NidViewFoundAndJoinBinding((LinearLayout) rootView, nidViewFoundAndJoinForgotPw, nidViewFoundAndJoinForgotId, nidViewFoundAndJoinSignUp);
    }
    // getResourceName gives the full "package:id/entry" form, so the message reads like "Missing
    // required view with ID: <package>:id/nid_view_found_and_join_sign_up".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
