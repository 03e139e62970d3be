/*
 * Binds the popup_my_fragment layout, whose FrameLayout root contains a TextView with id
 * btn_report. inflate hands the new tree to bind, which returns an instance holding the root and
 * that view, or throws naming btn_report when the layout lacks it.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class PopupMyFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnReport;

  private PopupMyFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView btnReport) {
    this.rootView = rootView;
    this.btnReport = btnReport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from it;
    // attachToParent true then adds it with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_my_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMyFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_report;
      TextView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      // A root that isn't a FrameLayout makes this cast throw ClassCastException.
      return new PopupMyFragmentBinding((FrameLayout) rootView, btnReport);
    }
    // Reached only when btn_report was not found; id still holds its value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
