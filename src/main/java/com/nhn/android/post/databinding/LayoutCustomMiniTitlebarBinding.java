/*
 * Binds R.layout.layout_custom_mini_titlebar, whose RelativeLayout root is itself the TitleBar
 * field, with a Button and a TextView inside it. inflate creates the view tree and passes it to
 * bind. bind casts the root, resolves the two children in order and returns the binding, or throws
 * a NullPointerException naming the first child not found.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutCustomMiniTitlebarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout TitleBar;

  @NonNull
  public final Button TitleRButton;

  @NonNull
  public final TextView TitleText;

  private LayoutCustomMiniTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout TitleBar, @NonNull Button TitleRButton, @NonNull TextView TitleText) {
    this.rootView = rootView;
    this.TitleBar = TitleBar;
    this.TitleRButton = TitleRButton;
    this.TitleText = TitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomMiniTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomMiniTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. Attachment is done below with addView only when requested,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_custom_mini_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomMiniTitlebarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      // The root is cast instead of searched for because it is the view that carries this id. A
      // root of another type throws ClassCastException before either child is looked up.
      RelativeLayout TitleBar = (RelativeLayout) rootView;

      id = R.id.TitleRButton;
      Button TitleRButton = ViewBindings.findChildViewById(rootView, id);
      if (TitleRButton == null) {
        break missingId;
      }

      id = R.id.TitleText;
      // Reached only when TitleRButton was found, so a missing TitleText is reported on its own
      // even if both are absent from other layouts.
      TextView TitleText = ViewBindings.findChildViewById(rootView, id);
      if (TitleText == null) {
        break missingId;
      }

      return new LayoutCustomMiniTitlebarBinding((RelativeLayout) rootView, TitleBar, TitleRButton,
          TitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
