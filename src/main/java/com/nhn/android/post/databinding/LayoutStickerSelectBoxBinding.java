/*
 * Binds the sticker select box layout, whose root is a TabHost, to a holder with two nested
 * bindings for included layouts plus the framework tab content frame and tab strip. bind looks up
 * each part by id in order. For each included layout it finds the included root and passes it to
 * that layout's own bind, before the next id here is checked. Any missing id here ends in a
 * NullPointerException naming it.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutStickerSelectBoxBinding implements ViewBinding {
  @NonNull
  private final TabHost rootView;

  /**
   * Nested binding whose views are reached through its own fields rather than through fields of
   * this class.
   */
  @NonNull
  public final ViewStickerInstallLineBinding stickerInstallLine;

  @NonNull
  public final ViewsStickerRealTabContentBinding stickerRealTabContent;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  private LayoutStickerSelectBoxBinding(@NonNull TabHost rootView,
      @NonNull ViewStickerInstallLineBinding stickerInstallLine,
      @NonNull ViewsStickerRealTabContentBinding stickerRealTabContent,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.stickerInstallLine = stickerInstallLine;
    this.stickerRealTabContent = stickerRealTabContent;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public TabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickerSelectBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStickerSelectBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sticker_select_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStickerSelectBoxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.sticker_install_line;
      View stickerInstallLine = ViewBindings.findChildViewById(rootView, id);
      if (stickerInstallLine == null) {
        break missingId;
      }
      // Whatever the nested bind throws propagates out of this method unchanged, since nothing
      // here catches it.
      ViewStickerInstallLineBinding binding_stickerInstallLine = ViewStickerInstallLineBinding.bind(stickerInstallLine);

      id = R.id.sticker_real_tab_content;
      View stickerRealTabContent = ViewBindings.findChildViewById(rootView, id);
      if (stickerRealTabContent == null) {
        break missingId;
      }
      ViewsStickerRealTabContentBinding binding_stickerRealTabContent = ViewsStickerRealTabContentBinding.bind(stickerRealTabContent);

      // TabHost expects its children under the framework ids android.R.id.tabcontent and
      // android.R.id.tabs, so these two lookups use android.R rather than the app's R.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast to TabHost only here, after all four parts were found.
      return new LayoutStickerSelectBoxBinding((TabHost) rootView, binding_stickerInstallLine,
          binding_stickerRealTabContent, tabcontent, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
