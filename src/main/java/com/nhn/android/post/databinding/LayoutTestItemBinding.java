/*
 * Wraps the test item layout, a LinearLayout root containing one TextView, so callers get that
 * TextView as a typed field. The inflate overloads create the views and pass the root to bind.
 * bind requires the TextView's id to be present and otherwise throws NullPointerException naming
 * it.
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

public final class LayoutTestItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTestName;

  private LayoutTestItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTestName) {
    this.rootView = rootView;
    this.tvTestName = tvTestName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTestItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the item stays detached and the root's layout params from the XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_test_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTestItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_test_name;
      TextView tvTestName = ViewBindings.findChildViewById(rootView, id);
      if (tvTestName == null) {
        break missingId;
      }

      // Reached only when tvTestName was found; the root cast throws ClassCastException for a
      // non-LinearLayout root.
      return new LayoutTestItemBinding((LinearLayout) rootView, tvTestName);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
