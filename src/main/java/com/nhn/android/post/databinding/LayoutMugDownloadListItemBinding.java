/*
 * Binds the layout_mug_download_list_item resource: a RelativeLayout root with two TextViews,
 * tvFileName and tvWritingDate. inflate creates the root and passes it to bind. bind looks up both
 * ids and either returns the binding or throws, naming the first id it did not find.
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

public final class LayoutMugDownloadListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvWritingDate;

  /**
   * Private, so instances come only from bind, after both lookups succeed.
   */
  private LayoutMugDownloadListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvFileName, @NonNull TextView tvWritingDate) {
    this.rootView = rootView;
    this.tvFileName = tvFileName;
    this.tvWritingDate = tvWritingDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMugDownloadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMugDownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never letting the inflater attach keeps root as the inflated layout and
    // still gives it LayoutParams from parent; attaching is done by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_mug_download_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMugDownloadListItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a missing view it holds that view's id.
    int id;
    // tv_file_name is checked before tv_writing_date, so if both are absent only tv_file_name is
    // reported.
    missingId: {
      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_writing_date;
      TextView tvWritingDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWritingDate == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new LayoutMugDownloadListItemBinding((RelativeLayout) rootView, tvFileName,
          tvWritingDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
