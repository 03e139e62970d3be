/*
 * Wraps the se_layout_more_list_view_material layout, whose root is a LinearLayout, without
 * binding any child views. inflate creates the root and bind only checks and casts it, so getRoot
 * is the only accessor.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

public final class SeLayoutMoreListViewMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SeLayoutMoreListViewMaterialBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeLayoutMoreListViewMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeLayoutMoreListViewMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.se_layout_more_list_view_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeLayoutMoreListViewMaterialBinding bind(@NonNull View rootView) {
    // No lookup here dereferences rootView, so this explicit check is what stops a null root from
    // being stored and later returned by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException here.
    return new SeLayoutMoreListViewMaterialBinding((LinearLayout) rootView);
  }
}
