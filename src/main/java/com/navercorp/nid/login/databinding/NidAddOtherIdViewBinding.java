/*
 * Wraps the nid_add_other_id_view layout, a LinearLayout root with one required TextView child,
 * behind typed fields. Inflation always goes through bind, which either returns an instance
 * holding that TextView or throws a NullPointerException naming the missing id.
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

/** View binding of nid_add_other_id_view. */
public final class NidAddOtherIdViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addOtherIdText;

  private NidAddOtherIdViewBinding(@NonNull LinearLayout rootView, @NonNull TextView addOtherIdText) {
    this.rootView = rootView;
    this.addOtherIdText = addOtherIdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidAddOtherIdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidAddOtherIdViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. addView runs afterwards, so a null parent
    // is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.nid_add_other_id_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidAddOtherIdViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_other_id_text;
      TextView addOtherIdText = ViewBindings.findChildViewById(rootView, id);
      if (addOtherIdText == null) {
        break missingId;
      }

      // The cast assumes the given root is a LinearLayout; any other root class fails here with a
      // ClassCastException even though the child was found.
      return new NidAddOtherIdViewBinding((LinearLayout) rootView, addOtherIdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
