/*
 * Holds typed references to the views of the submenu_crop_fragment layout: a crop container, a
 * horizontal scroll view and thirteen LinearLayout rows, nine named after ratios plus free ratio,
 * original ratio, reset and rotate. inflate loads the layout and passes its root to bind, which
 * looks each of the 15 ids up in a fixed order and calls the private constructor only when all are
 * found. The first missing id ends bind with a NullPointerException that names it. The root is a
 * LinearLayout and is returned by getRoot.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class SubmenuCropFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cropContainer;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * Field names drop the underscores of their ids, so v_1_1_ratio becomes v11Ratio and
   * v_16_9_ratio becomes v169Ratio, and the name alone doesn't show where one number ends.
   */
  @NonNull
  public final LinearLayout v11Ratio;

  @NonNull
  public final LinearLayout v169Ratio;

  @NonNull
  public final LinearLayout v23Ratio;

  @NonNull
  public final LinearLayout v32Ratio;

  @NonNull
  public final LinearLayout v34Ratio;

  @NonNull
  public final LinearLayout v43Ratio;

  @NonNull
  public final LinearLayout v45Ratio;

  @NonNull
  public final LinearLayout v54Ratio;

  @NonNull
  public final LinearLayout v916Ratio;

  @NonNull
  public final LinearLayout vFreeRatio;

  @NonNull
  public final LinearLayout vOriginalRatio;

  @NonNull
  public final LinearLayout vReset;

  @NonNull
  public final LinearLayout vRotate;

  /**
   * Private, with bind as its only caller filling every parameter; since all but one parameter
   * share the type LinearLayout, a misordered argument would compile but bind the wrong row.
   */
  private SubmenuCropFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cropContainer, @NonNull HorizontalScrollView scrollView,
      @NonNull LinearLayout v11Ratio, @NonNull LinearLayout v169Ratio,
      @NonNull LinearLayout v23Ratio, @NonNull LinearLayout v32Ratio,
      @NonNull LinearLayout v34Ratio, @NonNull LinearLayout v43Ratio,
      @NonNull LinearLayout v45Ratio, @NonNull LinearLayout v54Ratio,
      @NonNull LinearLayout v916Ratio, @NonNull LinearLayout vFreeRatio,
      @NonNull LinearLayout vOriginalRatio, @NonNull LinearLayout vReset,
      @NonNull LinearLayout vRotate) {
    this.rootView = rootView;
    this.cropContainer = cropContainer;
    this.scrollView = scrollView;
    this.v11Ratio = v11Ratio;
    this.v169Ratio = v169Ratio;
    this.v23Ratio = v23Ratio;
    this.v32Ratio = v32Ratio;
    this.v34Ratio = v34Ratio;
    this.v43Ratio = v43Ratio;
    this.v45Ratio = v45Ratio;
    this.v54Ratio = v54Ratio;
    this.v916Ratio = v916Ratio;
    this.vFreeRatio = vFreeRatio;
    this.vOriginalRatio = vOriginalRatio;
    this.vReset = vReset;
    this.vRotate = vRotate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuCropFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuCropFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so a given parent still supplies LayoutParams while the
    // returned root stays the inflated LinearLayout; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.submenu_crop_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuCropFragmentBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this block past the return, leaving id set to the id that
    // was not found.
    missingId: {
      id = R.id.crop_container;
      LinearLayout cropContainer = ViewBindings.findChildViewById(rootView, id);
      if (cropContainer == null) {
        break missingId;
      }

      // This id is the camelCase scrollView, unlike the snake_case ids around it, and the field
      // keeps that name unchanged.
      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.v_1_1_ratio;
      LinearLayout v11Ratio = ViewBindings.findChildViewById(rootView, id);
      if (v11Ratio == null) {
        break missingId;
      }

      id = R.id.v_16_9_ratio;
      LinearLayout v169Ratio = ViewBindings.findChildViewById(rootView, id);
      if (v169Ratio == null) {
        break missingId;
      }

      id = R.id.v_2_3_ratio;
      LinearLayout v23Ratio = ViewBindings.findChildViewById(rootView, id);
      if (v23Ratio == null) {
        break missingId;
      }

      id = R.id.v_3_2_ratio;
      LinearLayout v32Ratio = ViewBindings.findChildViewById(rootView, id);
      if (v32Ratio == null) {
        break missingId;
      }

      id = R.id.v_3_4_ratio;
      LinearLayout v34Ratio = ViewBindings.findChildViewById(rootView, id);
      if (v34Ratio == null) {
        break missingId;
      }

      id = R.id.v_4_3_ratio;
      LinearLayout v43Ratio = ViewBindings.findChildViewById(rootView, id);
      if (v43Ratio == null) {
        break missingId;
      }

      id = R.id.v_4_5_ratio;
      LinearLayout v45Ratio = ViewBindings.findChildViewById(rootView, id);
      if (v45Ratio == null) {
        break missingId;
      }

      id = R.id.v_5_4_ratio;
      LinearLayout v54Ratio = ViewBindings.findChildViewById(rootView, id);
      if (v54Ratio == null) {
        break missingId;
      }

      id = R.id.v_9_16_ratio;
      LinearLayout v916Ratio = ViewBindings.findChildViewById(rootView, id);
      if (v916Ratio == null) {
        break missingId;
      }

      id = R.id.v_free_ratio;
      LinearLayout vFreeRatio = ViewBindings.findChildViewById(rootView, id);
      if (vFreeRatio == null) {
        break missingId;
      }

      id = R.id.v_original_ratio;
      LinearLayout vOriginalRatio = ViewBindings.findChildViewById(rootView, id);
      if (vOriginalRatio == null) {
        break missingId;
      }

      // The correction submenu's binding looks up v_reset as well; each bind searches only below
      // its own root, so the two lookups don't interfere.
      id = R.id.v_reset;
      LinearLayout vReset = ViewBindings.findChildViewById(rootView, id);
      if (vReset == null) {
        break missingId;
      }

      id = R.id.v_rotate;
      LinearLayout vRotate = ViewBindings.findChildViewById(rootView, id);
      if (vRotate == null) {
        break missingId;
      }

      // Reached only after all 15 lookups succeed; casting rootView to LinearLayout throws
      // ClassCastException if the layout root is another type.
      return new SubmenuCropFragmentBinding((LinearLayout) rootView, cropContainer, scrollView,
          v11Ratio, v169Ratio, v23Ratio, v32Ratio, v34Ratio, v43Ratio, v45Ratio, v54Ratio,
          v916Ratio, vFreeRatio, vOriginalRatio, vReset, vRotate);
    }
    // Names the first missing id in lookup order by its resource name; ids after it were never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
