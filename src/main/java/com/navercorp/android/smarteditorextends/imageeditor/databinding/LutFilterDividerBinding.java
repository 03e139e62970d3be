/*
 * Wraps the lut_filter_divider layout, whose root is a LinearLayout with no child views bound.
 * bind therefore only null-checks the view and casts it.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class LutFilterDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LutFilterDividerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LutFilterDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LutFilterDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lut_filter_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LutFilterDividerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is only a hint, so a null root is caught here and reported with the
    // parameter name. A root that is not a LinearLayout fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LutFilterDividerBinding((LinearLayout) rootView);
  }
}
