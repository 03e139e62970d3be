/*
 * Wraps the layout_custom_text_toast view tree. inflate builds it from the layout resource without
 * attaching it, optionally adds it to the parent, then passes it to bind. bind finds the single
 * imageeditor_custom_toast_text TextView under the ConstraintLayout root. If that id is absent,
 * bind turns it into its resource name and throws a NullPointerException carrying that name.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class LayoutCustomTextToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView imageeditorCustomToastText;

  private LayoutCustomTextToastBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView imageeditorCustomToastText) {
    this.rootView = rootView;
    this.imageeditorCustomToastText = imageeditorCustomToastText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomTextToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomTextToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_text_toast, parent, false);
    // attachToParent true needs a non-null parent because addView is called on it directly.
    // Inflating with false first means the returned root is the layout's own ConstraintLayout
    // rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomTextToastBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.imageeditor_custom_toast_text;
      TextView imageeditorCustomToastText = ViewBindings.findChildViewById(rootView, id);
      if (imageeditorCustomToastText == null) {
        break missingId;
      }

      return new LayoutCustomTextToastBinding((ConstraintLayout) rootView,
          imageeditorCustomToastText);
    }
    // Reached only through break missingId. getResourceName gives the package:type/entry form of
    // the id, which is used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
