/*
 * Binds R.layout.layout_collage_menu_item_combine_view, a LinearLayout root with a single
 * CollageItemView child. The two inflate overloads and bind share one path: inflate creates the
 * tree, then bind finds the child and wraps both in an instance whose fields are never null.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.CollageItemView;

public final class LayoutCollageMenuItemCombineViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CollageItemView menuItemCombineImage;

  private LayoutCollageMenuItemCombineViewBinding(@NonNull LinearLayout rootView,
      @NonNull CollageItemView menuItemCombineImage) {
    this.rootView = rootView;
    this.menuItemCombineImage = menuItemCombineImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollageMenuItemCombineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollageMenuItemCombineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true; passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_collage_menu_item_combine_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollageMenuItemCombineViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the view that was not found.
    int id;
    // With one required child, the break path is taken only when menu_item_combine_image is
    // missing, so the message always names that id.
    missingId: {
      id = R.id.menu_item_combine_image;
      CollageItemView menuItemCombineImage = ViewBindings.findChildViewById(rootView, id);
      if (menuItemCombineImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type throws ClassCastException here, after the
      // child was already found.
      return new LayoutCollageMenuItemCombineViewBinding((LinearLayout) rootView,
          menuItemCombineImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
