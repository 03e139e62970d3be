/*
 * Gives typed access to the preview_fragment layout: a crop view, a filter view, a loading
 * container and an error text, all under a FrameLayout root. Callers either inflate the layout
 * through inflate or pass an already inflated view to bind. Both paths end in bind, which looks up
 * the four children by id and fails with a NullPointerException naming the first one absent. The
 * binding only keeps references and calls nothing on the views.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.ImageEditorLoadingContainerView;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.ImageFilterView;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView;

public final class PreviewFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; the four public fields are views found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RotateCropView cropScreen;

  @NonNull
  public final ImageFilterView filterView;

  @NonNull
  public final ImageEditorLoadingContainerView loading;

  @NonNull
  public final TextView tvError;

  private PreviewFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RotateCropView cropScreen, @NonNull ImageFilterView filterView,
      @NonNull ImageEditorLoadingContainerView loading, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.cropScreen = cropScreen;
    this.filterView = filterView;
    this.loading = loading;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the later bind sees the same root whether or not it was added
    // to parent.
    View root = inflater.inflate(R.layout.preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failure can report which view is missing.
    int id;
    // Each step sets id before its lookup, so when a check breaks out of this block the throw
    // below names exactly the view that was missing. For example, a layout lacking loading leaves
    // id equal to R.id.loading.
    missingId: {
      id = R.id.crop_screen;
      RotateCropView cropScreen = (RotateCropView) ViewBindings.findChildViewById(rootView, id);
      if (cropScreen == null) {
        break missingId;
      }

      id = R.id.filter_view;
      ImageFilterView filterView = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.loading;
      // Custom view types must match the layout declaration, or the cast throws
      // ClassCastException, which is not caught here.
      ImageEditorLoadingContainerView loading = (ImageEditorLoadingContainerView) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Only reached when all four lookups succeed, so every value passed is non-null as the
      // annotations require.
      return new PreviewFragmentBinding((FrameLayout) rootView, cropScreen, filterView, loading,
          tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
