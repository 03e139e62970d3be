/*
 * Binds the activity_version_info layout, a LinearLayout root holding a Button and a TextView, to
 * typed fields. Both inflate overloads feed bind, which looks up the two ids in order, stops at
 * the first one missing and throws a NullPointerException naming it; only when both are found does
 * it call the private constructor.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivityVersionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button, so the view under button_golegalnotice must be a Button or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final Button buttonGolegalnotice;

  @NonNull
  public final TextView versionText;

  private ActivityVersionInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonGolegalnotice, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.buttonGolegalnotice = buttonGolegalnotice;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so root is the layout's own LinearLayout; parent, if given,
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_version_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // button_golegalnotice is checked before version_text, so if both are missing only
    // button_golegalnotice is reported.
    missingId: {
      id = R.id.button_golegalnotice;
      Button buttonGolegalnotice = ViewBindings.findChildViewById(rootView, id);
      if (buttonGolegalnotice == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new ActivityVersionInfoBinding((LinearLayout) rootView, buttonGolegalnotice,
          versionText);
    }
    // The resource name has the form <package>:id/<entry>, such as "<package>:id/version_text"
    // when the TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
