/*
 * Wraps the layout_appbar view tree in typed fields. It holds cancel, save_image, tv_current_page
 * and tv_total_page TextViews and a page_container LinearLayout under a ConstraintLayout root.
 * Both inflate overloads build the tree from R.layout.layout_appbar and hand it to bind. Callers
 * can also pass an already existing view straight to bind. Every path ends in bind, so a layout
 * that lacks any of the five ids fails the same way: a NullPointerException naming the first id
 * that could not be found.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class LayoutAppbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout pageContainer;

  @NonNull
  public final TextView saveImage;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvTotalPage;

  private LayoutAppbarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout pageContainer, @NonNull TextView saveImage,
      @NonNull TextView tvCurrentPage, @NonNull TextView tvTotalPage) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.pageContainer = pageContainer;
    this.saveImage = saveImage;
    this.tvCurrentPage = tvCurrentPage;
    this.tvTotalPage = tvTotalPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated detached (false) and then added by hand, so bind receives the
    // layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppbarBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below. Lookups run
    // in the fixed order cancel, page_container, save_image, tv_current_page, tv_total_page, so
    // only the first absent id is ever reported.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.page_container;
      LinearLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.save_image;
      TextView saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }

      id = R.id.tv_current_page;
      TextView tvCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPage == null) {
        break missingId;
      }

      id = R.id.tv_total_page;
      TextView tvTotalPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutAppbarBinding((ConstraintLayout) rootView, cancel, pageContainer, saveImage,
          tvCurrentPage, tvTotalPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
