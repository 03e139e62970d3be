/*
 * Wraps an inflated tag-suggestion dialog row, a RelativeLayout holding a TextView and a separate
 * bottom-line View, in a holder with typed, final references. Either inflate overload creates the
 * row and passes its root to bind, and bind can also be called on a root inflated elsewhere.
 * Construction succeeds only when both children are found, so a holder never carries a null view.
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

public final class LayoutAutoCompleteTagDialogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTagItem;

  @NonNull
  public final View viewBottomLine;

  private LayoutAutoCompleteTagDialogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvTagItem, @NonNull View viewBottomLine) {
    this.rootView = rootView;
    this.tvTagItem = tvTagItem;
    this.viewBottomLine = viewBottomLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAutoCompleteTagDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAutoCompleteTagDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_auto_complete_tag_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutoCompleteTagDialogItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID under lookup, so a break reports the first missing child, e.g.
    // view_bottom_line when only tv_tag_item is found.
    missingId: {
      id = R.id.tv_tag_item;
      TextView tvTagItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTagItem == null) {
        break missingId;
      }

      id = R.id.view_bottom_line;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      return new LayoutAutoCompleteTagDialogItemBinding((RelativeLayout) rootView, tvTagItem,
          viewBottomLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
