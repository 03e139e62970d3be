/*
 * Gives typed access to the layout_sns_expert_user layout, whose LinearLayout root must contain a
 * TextView with id textview_url_input_box. inflate builds the tree and passes the root to bind.
 * bind returns a binding holding that TextView, or throws a NullPointerException naming the id
 * when it is absent.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutSnsExpertUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewUrlInputBox;

  private LayoutSnsExpertUserBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewUrlInputBox) {
    this.rootView = rootView;
    this.textviewUrlInputBox = textviewUrlInputBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnsExpertUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnsExpertUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params; the view is added to it below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_sns_expert_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnsExpertUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textview_url_input_box;
      TextView textviewUrlInputBox = ViewBindings.findChildViewById(rootView, id);
      if (textviewUrlInputBox == null) {
        break missingId;
      }

      return new LayoutSnsExpertUserBinding((LinearLayout) rootView, textviewUrlInputBox);
    }
    // Reached only through the break, with id set to textview_url_input_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
