/*
 * Wraps the preview_pager_fragment layout, whose root view is the LockableViewPager itself, so no
 * child lookup is done. bind only checks for null and casts, and inflate feeds it the freshly
 * inflated root.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.LockableViewPager;

public final class PreviewPagerFragmentBinding implements ViewBinding {
  @NonNull
  private final LockableViewPager rootView;

  /**
   * Points at the same object as rootView, because bind passes the root twice.
   */
  @NonNull
  public final LockableViewPager previewPager;

  private PreviewPagerFragmentBinding(@NonNull LockableViewPager rootView,
      @NonNull LockableViewPager previewPager) {
    this.rootView = rootView;
    this.previewPager = previewPager;
  }

  @Override
  @NonNull
  public LockableViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_pager_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPagerFragmentBinding bind(@NonNull View rootView) {
    // Unlike the id-based bindings, the failure here names the parameter, since there is no child
    // id to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    LockableViewPager previewPager = (LockableViewPager) rootView;

    return new PreviewPagerFragmentBinding((LockableViewPager) rootView, previewPager);
  }
}
