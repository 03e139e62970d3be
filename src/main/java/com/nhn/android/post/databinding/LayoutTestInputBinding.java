/*
 * Holds the test input layout: a LinearLayout root, also exposed as layoutRoot, and one EditText
 * found beneath it. bind casts the root, looks up the EditText by id and builds the holder. If the
 * EditText is missing, it throws NullPointerException naming the id.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutTestInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView; there is no separate lookup for it.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final EditText userInput;

  private LayoutTestInputBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRoot,
      @NonNull EditText userInput) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.userInput = userInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTestInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTestInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_test_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTestInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast comes before id is first assigned, so a root of the wrong type fails with
      // ClassCastException and never reaches the missing-id path.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.userInput;
      EditText userInput = ViewBindings.findChildViewById(rootView, id);
      if (userInput == null) {
        break missingId;
      }

      return new LayoutTestInputBinding((LinearLayout) rootView, layoutRoot, userInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
