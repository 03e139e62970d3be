/*
 * Binds layout_more_list_view, a RelativeLayout root holding a loading ProgressBar and a loading
 * text. Callers inflate through the overloads, which delegate to bind, or call bind on an existing
 * tree. bind requires progressbar_loading and then textview_loading, and it throws on the first
 * one missing, naming it by resource name.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutMoreListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared with the ProgressBar type, so the view under progressbar_loading must be one, or the
   * lookup's cast fails.
   */
  @NonNull
  public final ProgressBar progressbarLoading;

  @NonNull
  public final TextView textviewLoading;

  private LayoutMoreListViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressbarLoading, @NonNull TextView textviewLoading) {
    this.rootView = rootView;
    this.progressbarLoading = progressbarLoading;
    this.textviewLoading = textviewLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoreListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMoreListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent for layout params only. If attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_more_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreListViewBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progressbar_loading;
      ProgressBar progressbarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLoading == null) {
        // The progress bar is checked first, so when both views are absent the error names
        // progressbar_loading.
        break missingId;
      }

      id = R.id.textview_loading;
      TextView textviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (textviewLoading == null) {
        break missingId;
      }

      // Both views are known non-null here; the root must be a RelativeLayout or this cast throws
      // ClassCastException.
      return new LayoutMoreListViewBinding((RelativeLayout) rootView, progressbarLoading,
          textviewLoading);
    }
    // getResourceName turns the stored integer into a name such as "...:id/textview_loading" for
    // the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
