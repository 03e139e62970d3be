/*
 * Binds the main toolbar menu: a ConstraintLayout root with five LinearLayout entries for
 * correction, crop, filter, mosaic and sign. inflate creates the tree, and bind resolves the five
 * entries by id. The root itself is also exposed as peMenuLayout. A missing entry stops bind with
 * a NullPointerException naming its id.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class ToolbarMenuFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout menuCorrection;

  @NonNull
  public final LinearLayout menuCrop;

  @NonNull
  public final LinearLayout menuFilter;

  @NonNull
  public final LinearLayout menuMosaic;

  @NonNull
  public final LinearLayout menuSign;

  /**
   * Same object as the root returned by getRoot, not a separately looked-up child.
   */
  @NonNull
  public final ConstraintLayout peMenuLayout;

  private ToolbarMenuFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout menuCorrection, @NonNull LinearLayout menuCrop,
      @NonNull LinearLayout menuFilter, @NonNull LinearLayout menuMosaic,
      @NonNull LinearLayout menuSign, @NonNull ConstraintLayout peMenuLayout) {
    this.rootView = rootView;
    this.menuCorrection = menuCorrection;
    this.menuCrop = menuCrop;
    this.menuFilter = menuFilter;
    this.menuMosaic = menuMosaic;
    this.menuSign = menuSign;
    this.peMenuLayout = peMenuLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps root pointing at the inflated
    // layout. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.toolbar_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMenuFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Entries are checked in the order correction, crop, filter, mosaic, sign. id keeps the last
    // one tried, so the first missing entry is the one reported.
    missingId: {
      id = R.id.menu_correction;
      LinearLayout menuCorrection = ViewBindings.findChildViewById(rootView, id);
      if (menuCorrection == null) {
        break missingId;
      }

      id = R.id.menu_crop;
      LinearLayout menuCrop = ViewBindings.findChildViewById(rootView, id);
      if (menuCrop == null) {
        break missingId;
      }

      id = R.id.menu_filter;
      LinearLayout menuFilter = ViewBindings.findChildViewById(rootView, id);
      if (menuFilter == null) {
        break missingId;
      }

      id = R.id.menu_mosaic;
      LinearLayout menuMosaic = ViewBindings.findChildViewById(rootView, id);
      if (menuMosaic == null) {
        break missingId;
      }

      id = R.id.menu_sign;
      LinearLayout menuSign = ViewBindings.findChildViewById(rootView, id);
      if (menuSign == null) {
        break missingId;
      }

      // peMenuLayout is taken from the root by cast instead of by lookup, so it can never be the
      // missing view. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout peMenuLayout = (ConstraintLayout) rootView;

      // rootView and peMenuLayout receive the same reference.
      return new ToolbarMenuFragmentBinding((ConstraintLayout) rootView, menuCorrection, menuCrop,
          menuFilter, menuMosaic, menuSign, peMenuLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
