/*
 * Wraps the lut_setting_activity view tree: an included app bar and a lut_list RecyclerView under
 * a LinearLayout root. bind finds the appbar_layout view and binds it as a nested
 * LayoutTitleAppbarBinding, then finds lut_list. Because of that nesting, a failure can come from
 * either level.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class LutSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included app bar; its cancel, saveImage and title views are reached
   * through this field.
   */
  @NonNull
  public final LayoutTitleAppbarBinding appbarLayout;

  @NonNull
  public final RecyclerView lutList;

  private LutSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTitleAppbarBinding appbarLayout, @NonNull RecyclerView lutList) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.lutList = lutList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LutSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LutSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lut_setting_activity, parent, false);
    // attachToParent true requires a non-null parent. The root is inflated unattached so bind gets
    // the LinearLayout itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LutSettingActivityBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.appbar_layout;
      View appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if the included view lacks cancel,
      // save_image or title. That exception propagates out of this method without reaching the
      // error path below, so its message names the inner id.
      LayoutTitleAppbarBinding binding_appbarLayout = LayoutTitleAppbarBinding.bind(appbarLayout);

      id = R.id.lut_list;
      RecyclerView lutList = ViewBindings.findChildViewById(rootView, id);
      if (lutList == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LutSettingActivityBinding((LinearLayout) rootView, binding_appbarLayout, lutList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
