/*
 * Binds nid_language_popup, a LinearLayout root with four TextView children held in the fields ko,
 * en, cn and tw. bind searches for them in that order under the given root. It returns an instance
 * only when all four exist, and otherwise throws a NullPointerException named after the first
 * missing id. Instances are created nowhere but in bind, since the constructor is private.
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

/** View binding of nid_language_popup. */
public final class NidLanguagePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ko;

  @NonNull
  public final TextView en;

  @NonNull
  public final TextView cn;

  @NonNull
  public final TextView tw;

  private NidLanguagePopupBinding(@NonNull LinearLayout rootView, @NonNull TextView ko, @NonNull TextView en, @NonNull TextView cn, @NonNull TextView tw) {
    this.rootView = rootView;
    this.ko = ko;
    this.en = en;
    this.cn = cn;
    this.tw = tw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidLanguagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is built without a parent and must be
    // added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidLanguagePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_language_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidLanguagePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ko;
      TextView ko = ViewBindings.findChildViewById(rootView, id);
      if (ko == null) {
        break missingId;
      }

      id = R.id.en;
      TextView en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }

      id = R.id.cn;
      TextView cn = ViewBindings.findChildViewById(rootView, id);
      if (cn == null) {
        break missingId;
      }

      id = R.id.tw;
      TextView tw = ViewBindings.findChildViewById(rootView, id);
      if (tw == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so the constructor never receives null. A
      // root that is not a LinearLayout fails here with a ClassCastException.
      return new NidLanguagePopupBinding((LinearLayout) rootView, ko, en, cn, tw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
