/*
 * Binds the nid_delete_popup layout: a LinearLayout root with two TextViews and two Buttons,
 * looked up in the order title, message, positive, negative. The private constructor runs only
 * from bind after all four are found, so an instance never carries a null view. inflate creates
 * the view tree and then hands it to bind; bind can also be called on a tree inflated elsewhere.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_delete_popup. */
public final class NidDeletePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button positive;

  @NonNull
  public final Button negative;

  private NidDeletePopupBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message, @NonNull Button positive, @NonNull Button negative) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.positive = positive;
    this.negative = negative;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidDeletePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidDeletePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_delete_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidDeletePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.positive;
      // findChildViewById is generic, so the Button type comes from this assignment. A view with
      // this id that is not a Button fails with a ClassCastException rather than the missing-id
      // exception.
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.negative;
      Button negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      return new NidDeletePopupBinding((LinearLayout) rootView, title, message, positive, negative);
    }
    // Reached only through a break, with id set to the first absent view. getResourceName turns it
    // into the package:type/entry form used in the message, so it ends in id/positive when
    // positive is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
