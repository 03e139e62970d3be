/*
 * Wraps the mug_fragment_toc_list_item layout, a FrameLayout root holding one TextView, in a
 * holder. Both inflate methods build the view tree and pass it to bind. bind finds the TextView
 * under mug_tv_chapter and builds the holder, or throws a NullPointerException naming that id.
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

public final class MugFragmentTocListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView mugTvChapter;

  private MugFragmentTocListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView mugTvChapter) {
    this.rootView = rootView;
    this.mugTvChapter = mugTvChapter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes have nothing to resolve against, so the caller
   * supplies layout parameters when it adds the root to a container.
   */
  @NonNull
  public static MugFragmentTocListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugFragmentTocListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout parameters. The addView below
    // attaches the view and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mug_fragment_toc_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugFragmentTocListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before the lookup so that, after a break, the message can name the child that
      // was not found.
      id = R.id.mug_tv_chapter;
      TextView mugTvChapter = ViewBindings.findChildViewById(rootView, id);
      if (mugTvChapter == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new MugFragmentTocListItemBinding((FrameLayout) rootView, mugTvChapter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
