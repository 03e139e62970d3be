/*
 * Wraps the mug_fragment_toc layout, a LinearLayout root with one ListView child, in a holder.
 * Both inflate methods build the tree and pass it to bind. bind looks up the ListView under
 * mug_list_toc and builds the holder, or throws a NullPointerException naming that id.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class MugFragmentTocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView mugListToc;

  private MugFragmentTocBinding(@NonNull LinearLayout rootView, @NonNull ListView mugListToc) {
    this.rootView = rootView;
    this.mugListToc = mugListToc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MugFragmentTocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugFragmentTocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout parameters. The addView below
    // attaches the view and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mug_fragment_toc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugFragmentTocBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is kept for the error message. The lookup searches only the root's descendants, so a
      // root that itself carried mug_list_toc would still count as missing.
      id = R.id.mug_list_toc;
      ListView mugListToc = ViewBindings.findChildViewById(rootView, id);
      if (mugListToc == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new MugFragmentTocBinding((LinearLayout) rootView, mugListToc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
