/*
 * Exposes the nid_simple_delete_popup_content_view layout, a LinearLayout root with one message
 * TextView. inflate produces the view tree, and bind checks that the message view exists before
 * building the instance, so both fields are always set.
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

/** View binding of nid_simple_delete_popup_content_view. */
public final class NidSimpleDeletePopupContentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  private NidSimpleDeletePopupContentViewBinding(@NonNull LinearLayout rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleDeletePopupContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleDeletePopupContentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent.
    // addView then attaches it only when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.nid_simple_delete_popup_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleDeletePopupContentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message;
      // The search runs under rootView. A view with this id that is not a TextView fails the
      // assignment with a ClassCastException rather than taking the missing-view path.
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new NidSimpleDeletePopupContentViewBinding((LinearLayout) rootView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
