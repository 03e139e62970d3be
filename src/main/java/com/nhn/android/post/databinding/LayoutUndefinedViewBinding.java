/*
 * Wraps the layout_undefined_view layout, whose root is a RelativeLayout, in a holder with a typed
 * reference to its one TextView. Both inflate methods build the view tree and pass it to bind.
 * bind finds the TextView by id and builds the holder, or throws a NullPointerException naming the
 * missing id.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutUndefinedViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView undefinedAltMsg;

  private LayoutUndefinedViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView undefinedAltMsg) {
    this.rootView = rootView;
    this.undefinedAltMsg = undefinedAltMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUndefinedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUndefinedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout parameters and the view is not
    // added. The addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_undefined_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUndefinedViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before the lookup, so when the break leaves the block it still holds the id that
      // failed and the message can name it.
      id = R.id.undefined_alt_msg;
      TextView undefinedAltMsg = ViewBindings.findChildViewById(rootView, id);
      if (undefinedAltMsg == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LayoutUndefinedViewBinding((RelativeLayout) rootView, undefinedAltMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
