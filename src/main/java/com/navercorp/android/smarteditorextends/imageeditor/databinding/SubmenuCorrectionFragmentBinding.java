/*
 * Holds typed references to the views of the submenu_correction_fragment layout that bind looks up
 * by id, so callers reach the seek bars, item rows, dots and reset controls without their own
 * findViewById calls. Construction runs one way: inflate loads the layout and hands its root to
 * bind. bind resolves each id below that root in a fixed order and calls the private constructor
 * only when every lookup succeeds. A missing id stops bind at that point with a
 * NullPointerException that names the id, so every returned instance has all its fields set. The
 * fields are final and the object keeps no other state.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.CenterStartSeekBar;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.TextThumbSeekBar;

/**
 * Implements ViewBinding, whose single method getRoot hands back the layout's root, narrowed here
 * to FrameLayout.
 */
public final class SubmenuCorrectionFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; its FrameLayout type
   * matches the cast in bind, so binding a root of another class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CenterStartSeekBar centerIntensityBar;

  /**
   * Typed as plain View, like the other ids ending in applied_filter_dot, so bind only requires
   * that a view with this id exists and any View subclass in the layout fits.
   */
  @NonNull
  public final View correctionAutoAppliedFilterDot;

  @NonNull
  public final View correctionAwbAppliedFilterDot;

  @NonNull
  public final View correctionBlurAppliedFilterDot;

  @NonNull
  public final View correctionBrightnessAppliedFilterDot;

  @NonNull
  public final View correctionColorTemperatureAppliedFilterDot;

  @NonNull
  public final View correctionContrastAppliedFilterDot;

  @NonNull
  public final View correctionSaturationAppliedFilterDot;

  @NonNull
  public final View correctionSharpnessAppliedFilterDot;

  /**
   * Typed LinearLayout, so the view under this id in the layout must be a LinearLayout or a
   * subclass, or bind throws a ClassCastException when it looks it up.
   */
  @NonNull
  public final LinearLayout correctionVignetteLinearTypeLayout;

  @NonNull
  public final LinearLayout correctionVignetteRadialTypeLayout;

  @NonNull
  public final View correctionVignettingAppliedFilterDot;

  @NonNull
  public final HorizontalScrollView selectCorrectionLayout;

  @NonNull
  public final RelativeLayout selectFilterLayout;

  @NonNull
  public final LinearLayout selectVignetteTypeLayout;

  @NonNull
  public final TextThumbSeekBar textIntensityBar;

  @NonNull
  public final LinearLayout vAuto;

  @NonNull
  public final LinearLayout vAutoWhiteBalance;

  @NonNull
  public final LinearLayout vBlur;

  @NonNull
  public final LinearLayout vBrightness;

  @NonNull
  public final LinearLayout vColorTemperature;

  @NonNull
  public final LinearLayout vColorVignetting;

  @NonNull
  public final LinearLayout vContrast;

  @NonNull
  public final LinearLayout vReset;

  @NonNull
  public final View vResetDivider;

  @NonNull
  public final LinearLayout vResetLayout;

  @NonNull
  public final LinearLayout vSaturation;

  @NonNull
  public final LinearLayout vSharpness;

  private SubmenuCorrectionFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CenterStartSeekBar centerIntensityBar,
      @NonNull View correctionAutoAppliedFilterDot,
      @NonNull View correctionAwbAppliedFilterDot,
      @NonNull View correctionBlurAppliedFilterDot,
      @NonNull View correctionBrightnessAppliedFilterDot,
      @NonNull View correctionColorTemperatureAppliedFilterDot,
      @NonNull View correctionContrastAppliedFilterDot,
      @NonNull View correctionSaturationAppliedFilterDot,
      @NonNull View correctionSharpnessAppliedFilterDot,
      @NonNull LinearLayout correctionVignetteLinearTypeLayout,
      @NonNull LinearLayout correctionVignetteRadialTypeLayout,
      @NonNull View correctionVignettingAppliedFilterDot,
      @NonNull HorizontalScrollView selectCorrectionLayout,
      @NonNull RelativeLayout selectFilterLayout,
      @NonNull LinearLayout selectVignetteTypeLayout,
      @NonNull TextThumbSeekBar textIntensityBar, @NonNull LinearLayout vAuto,
      @NonNull LinearLayout vAutoWhiteBalance, @NonNull LinearLayout vBlur,
      @NonNull LinearLayout vBrightness, @NonNull LinearLayout vColorTemperature,
      @NonNull LinearLayout vColorVignetting, @NonNull LinearLayout vContrast,
      @NonNull LinearLayout vReset, @NonNull View vResetDivider,
      @NonNull LinearLayout vResetLayout, @NonNull LinearLayout vSaturation,
      @NonNull LinearLayout vSharpness) {
    // The argument order in bind's constructor call must follow this parameter list: many
    // parameters share the types View and LinearLayout, so a swapped pair would still compile but
    // bind the wrong view to a field.
    this.rootView = rootView;
    this.centerIntensityBar = centerIntensityBar;
    this.correctionAutoAppliedFilterDot = correctionAutoAppliedFilterDot;
    this.correctionAwbAppliedFilterDot = correctionAwbAppliedFilterDot;
    this.correctionBlurAppliedFilterDot = correctionBlurAppliedFilterDot;
    this.correctionBrightnessAppliedFilterDot = correctionBrightnessAppliedFilterDot;
    this.correctionColorTemperatureAppliedFilterDot = correctionColorTemperatureAppliedFilterDot;
    this.correctionContrastAppliedFilterDot = correctionContrastAppliedFilterDot;
    this.correctionSaturationAppliedFilterDot = correctionSaturationAppliedFilterDot;
    this.correctionSharpnessAppliedFilterDot = correctionSharpnessAppliedFilterDot;
    this.correctionVignetteLinearTypeLayout = correctionVignetteLinearTypeLayout;
    this.correctionVignetteRadialTypeLayout = correctionVignetteRadialTypeLayout;
    this.correctionVignettingAppliedFilterDot = correctionVignettingAppliedFilterDot;
    this.selectCorrectionLayout = selectCorrectionLayout;
    this.selectFilterLayout = selectFilterLayout;
    this.selectVignetteTypeLayout = selectVignetteTypeLayout;
    this.textIntensityBar = textIntensityBar;
    this.vAuto = vAuto;
    this.vAutoWhiteBalance = vAutoWhiteBalance;
    this.vBlur = vBlur;
    this.vBrightness = vBrightness;
    this.vColorTemperature = vColorTemperature;
    this.vColorVignetting = vColorVignetting;
    this.vContrast = vContrast;
    this.vReset = vReset;
    this.vResetDivider = vResetDivider;
    this.vResetLayout = vResetLayout;
    this.vSaturation = vSaturation;
    this.vSharpness = vSharpness;
  }

  /**
   * Returns the same object bind received as rootView, narrowed from View to FrameLayout by the
   * cast in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuCorrectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no LayoutParams from a
    // parent and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuCorrectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent but attach false, so a given parent still supplies LayoutParams for the
    // root's layout attributes while the returned view stays the layout root itself rather than
    // the parent.
    View root = inflater.inflate(R.layout.submenu_correction_fragment, parent, false);
    // Precondition: with attachToParent true, parent must be non-null, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so when an id is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout; rootView must be a FrameLayout with all
   * 28 required ids below it.
   */
  @NonNull
  public static SubmenuCorrectionFragmentBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be named in the error.
    int id;
    // Labeled block used as a forward jump: each failed lookup breaks out of it, skipping the
    // constructor call and landing on the error code after the block, while the return inside is
    // the only other way out.
    missingId: {
      id = R.id.center_intensity_bar;
      // findChildViewById returns null when the id is absent below rootView; its result is cast to
      // the local's declared type, so a view of another class under this id throws
      // ClassCastException here instead of yielding null.
      CenterStartSeekBar centerIntensityBar = ViewBindings.findChildViewById(rootView, id);
      if (centerIntensityBar == null) {
        break missingId;
      }

      id = R.id.correction_auto_applied_filter_dot;
      View correctionAutoAppliedFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (correctionAutoAppliedFilterDot == null) {
        break missingId;
      }

      id = R.id.correction_awb_applied_filter_dot;
      View correctionAwbAppliedFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (correctionAwbAppliedFilterDot == null) {
        break missingId;
      }

      id = R.id.correction_blur_applied_filter_dot;
      View correctionBlurAppliedFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (correctionBlurAppliedFilterDot == null) {
        break missingId;
      }

      id = R.id.correction_brightness_applied_filter_dot;
      View correctionBrightnessAppliedFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (correctionBrightnessAppliedFilterDot == null) {
        break missingId;
      }

      id = R.id.correction_color_temperature_applied_filter_dot;
      View correctionColorTemperatureAppliedFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (correctionColorTemperatureAppliedFilterDot == null) {
        break missingId;
      }

      id = R.id.correction_contrast_applied_filter_dot;
      View correctionContrastAppliedFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (correctionContrastAppliedFilterDot == null) {
        break missingId;
      }

      id = R.id.correction_saturation_applied_filter_dot;
      View correctionSaturationAppliedFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (correctionSaturationAppliedFilterDot == null) {
        break missingId;
      }

      id = R.id.correction_sharpness_applied_filter_dot;
      View correctionSharpnessAppliedFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (correctionSharpnessAppliedFilterDot == null) {
        break missingId;
      }

      id = R.id.correction_vignette_linear_type_layout;
      LinearLayout correctionVignetteLinearTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (correctionVignetteLinearTypeLayout == null) {
        break missingId;
      }

      id = R.id.correction_vignette_radial_type_layout;
      LinearLayout correctionVignetteRadialTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (correctionVignetteRadialTypeLayout == null) {
        break missingId;
      }

      id = R.id.correction_vignetting_applied_filter_dot;
      View correctionVignettingAppliedFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (correctionVignettingAppliedFilterDot == null) {
        break missingId;
      }

      id = R.id.select_correction_layout;
      HorizontalScrollView selectCorrectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectCorrectionLayout == null) {
        break missingId;
      }

      id = R.id.select_filter_layout;
      RelativeLayout selectFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectFilterLayout == null) {
        break missingId;
      }

      id = R.id.select_vignette_type_layout;
      LinearLayout selectVignetteTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectVignetteTypeLayout == null) {
        break missingId;
      }

      id = R.id.text_intensity_bar;
      TextThumbSeekBar textIntensityBar = ViewBindings.findChildViewById(rootView, id);
      if (textIntensityBar == null) {
        break missingId;
      }

      id = R.id.v_auto;
      LinearLayout vAuto = ViewBindings.findChildViewById(rootView, id);
      if (vAuto == null) {
        break missingId;
      }

      id = R.id.v_auto_white_balance;
      LinearLayout vAutoWhiteBalance = ViewBindings.findChildViewById(rootView, id);
      if (vAutoWhiteBalance == null) {
        break missingId;
      }

      // Lookups stop at the first gap: if v_blur is absent while the 18 ids before it resolve, id
      // still holds R.id.v_blur when the break runs, and the 9 ids after it are never checked.
      id = R.id.v_blur;
      LinearLayout vBlur = ViewBindings.findChildViewById(rootView, id);
      if (vBlur == null) {
        break missingId;
      }

      id = R.id.v_brightness;
      LinearLayout vBrightness = ViewBindings.findChildViewById(rootView, id);
      if (vBrightness == null) {
        break missingId;
      }

      id = R.id.v_color_temperature;
      LinearLayout vColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (vColorTemperature == null) {
        break missingId;
      }

      id = R.id.v_color_vignetting;
      LinearLayout vColorVignetting = ViewBindings.findChildViewById(rootView, id);
      if (vColorVignetting == null) {
        break missingId;
      }

      id = R.id.v_contrast;
      LinearLayout vContrast = ViewBindings.findChildViewById(rootView, id);
      if (vContrast == null) {
        break missingId;
      }

      id = R.id.v_reset;
      LinearLayout vReset = ViewBindings.findChildViewById(rootView, id);
      if (vReset == null) {
        break missingId;
      }

      id = R.id.v_reset_divider;
      View vResetDivider = ViewBindings.findChildViewById(rootView, id);
      if (vResetDivider == null) {
        break missingId;
      }

      id = R.id.v_reset_layout;
      LinearLayout vResetLayout = ViewBindings.findChildViewById(rootView, id);
      if (vResetLayout == null) {
        break missingId;
      }

      id = R.id.v_saturation;
      LinearLayout vSaturation = ViewBindings.findChildViewById(rootView, id);
      if (vSaturation == null) {
        break missingId;
      }

      id = R.id.v_sharpness;
      LinearLayout vSharpness = ViewBindings.findChildViewById(rootView, id);
      if (vSharpness == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null; the cast throws ClassCastException if
      // the layout root is a ViewGroup other than FrameLayout.
      return new SubmenuCorrectionFragmentBinding((FrameLayout) rootView, centerIntensityBar,
          correctionAutoAppliedFilterDot, correctionAwbAppliedFilterDot,
          correctionBlurAppliedFilterDot, correctionBrightnessAppliedFilterDot,
          correctionColorTemperatureAppliedFilterDot, correctionContrastAppliedFilterDot,
          correctionSaturationAppliedFilterDot, correctionSharpnessAppliedFilterDot,
          correctionVignetteLinearTypeLayout, correctionVignetteRadialTypeLayout,
          correctionVignettingAppliedFilterDot, selectCorrectionLayout, selectFilterLayout,
          selectVignetteTypeLayout, textIntensityBar, vAuto, vAutoWhiteBalance, vBlur, vBrightness,
          vColorTemperature, vColorVignetting, vContrast, vReset, vResetDivider, vResetLayout,
          vSaturation, vSharpness);
    }
    // getResourceName turns the int id into its full name of the form package:type/entry, so the
    // message names the missing view; it throws Resources.NotFoundException if these resources
    // don't know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even when later ids are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
