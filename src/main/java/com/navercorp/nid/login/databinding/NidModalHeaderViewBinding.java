/*
 * Binds nid_modal_header_view, a LinearLayout root holding two custom views, a
 * NidFindAndSignUpView and a NidAddOtherIdView. bind finds find_and_sign_up before add_other_id
 * and stops at the first one that is missing, throwing a NullPointerException with its resource
 * name. Otherwise it returns an instance whose fields point at those two views.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.navercorp.nid.login.ui.widget.NidAddOtherIdView;
import com.navercorp.nid.login.ui.widget.NidFindAndSignUpView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_modal_header_view. */
public final class NidModalHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NidFindAndSignUpView findAndSignUp;

  @NonNull
  public final NidAddOtherIdView addOtherId;

  private NidModalHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull NidFindAndSignUpView findAndSignUp, @NonNull NidAddOtherIdView addOtherId) {
    this.rootView = rootView;
    this.findAndSignUp = findAndSignUp;
    this.addOtherId = addOtherId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidModalHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidModalHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it afterwards, and only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nid_modal_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidModalHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.find_and_sign_up;
      // The custom class is applied by the cast at this assignment, so a view of another class
      // with this id throws ClassCastException rather than the missing-id exception.
      NidFindAndSignUpView findAndSignUp = ViewBindings.findChildViewById(rootView, id);
      if (findAndSignUp == null) {
        break missingId;
      }

      id = R.id.add_other_id;
      NidAddOtherIdView addOtherId = ViewBindings.findChildViewById(rootView, id);
      if (addOtherId == null) {
        break missingId;
      }

      // Reached only with both views non-null.
      return new NidModalHeaderViewBinding((LinearLayout) rootView, findAndSignUp, addOtherId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
