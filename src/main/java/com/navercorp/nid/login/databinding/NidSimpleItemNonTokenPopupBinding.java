/*
 * Binds the nid_simple_item_non_token_popup layout, a LinearLayout root with one viewLogout
 * TextView. inflate builds the tree and bind resolves viewLogout by id, so every instance holds
 * both views.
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

/** View binding of nid_simple_item_non_token_popup. */
public final class NidSimpleItemNonTokenPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewLogout;

  private NidSimpleItemNonTokenPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView viewLogout) {
    this.rootView = rootView;
    this.viewLogout = viewLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleItemNonTokenPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleItemNonTokenPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_simple_item_non_token_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root whether or not it was attached, so a missing view throws after
    // addView has already run.
    return bind(root);
  }

  @NonNull
  public static NidSimpleItemNonTokenPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_logout;
      TextView viewLogout = ViewBindings.findChildViewById(rootView, id);
      if (viewLogout == null) {
        break missingId;
      }

      // Only the root is cast here, and it must be a LinearLayout or a ClassCastException follows.
      return new NidSimpleItemNonTokenPopupBinding((LinearLayout) rootView, viewLogout);
    }
    // id still holds R.id.view_logout, the only lookup, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
