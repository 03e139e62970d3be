/*
 * Wraps the layout_mosaic_random_toast view tree: an icon ImageView and a text TextView under a
 * ConstraintLayout root. Both inflate overloads create the tree from the resource and route it
 * through bind. bind resolves the two children in order, custom_toast_icon then
 * imageeditor_custom_toast_text, and builds the binding only once both are found.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class LayoutMosaicRandomToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView customToastIcon;

  @NonNull
  public final TextView imageeditorCustomToastText;

  private LayoutMosaicRandomToastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView customToastIcon, @NonNull TextView imageeditorCustomToastText) {
    this.rootView = rootView;
    this.customToastIcon = customToastIcon;
    this.imageeditorCustomToastText = imageeditorCustomToastText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMosaicRandomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMosaicRandomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated with attachToParent false so the returned View is the layout root that
    // bind expects. The manual addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_mosaic_random_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMosaicRandomToastBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this block to the shared error path. So a layout missing both
    // views reports only custom_toast_icon, the first one checked.
    missingId: {
      id = R.id.custom_toast_icon;
      ImageView customToastIcon = ViewBindings.findChildViewById(rootView, id);
      if (customToastIcon == null) {
        break missingId;
      }

      id = R.id.imageeditor_custom_toast_text;
      TextView imageeditorCustomToastText = ViewBindings.findChildViewById(rootView, id);
      if (imageeditorCustomToastText == null) {
        break missingId;
      }

      // The root is cast without a check; it must be a ConstraintLayout or this throws
      // ClassCastException.
      return new LayoutMosaicRandomToastBinding((ConstraintLayout) rootView, customToastIcon,
          imageeditorCustomToastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
