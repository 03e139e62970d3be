/*
 * Binds the normal-user SNS layout, a LinearLayout root with one TextView, to a holder with a
 * typed field for that TextView. The inflate overloads build the tree and call bind. bind looks
 * the TextView up by id and throws NullPointerException naming that id when it is absent.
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

public final class LayoutSnsNormalUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewUrlInputBox;

  private LayoutSnsNormalUserBinding(@NonNull LinearLayout rootView,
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
  public static LayoutSnsNormalUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnsNormalUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sns_normal_user, parent, false);
    // When attaching, parent must be non-null; the view was inflated unattached above, so it is
    // added here exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnsNormalUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With only one lookup, a failure always reports textview_url_input_box.
      id = R.id.textview_url_input_box;
      TextView textviewUrlInputBox = ViewBindings.findChildViewById(rootView, id);
      if (textviewUrlInputBox == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new LayoutSnsNormalUserBinding((LinearLayout) rootView, textviewUrlInputBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
