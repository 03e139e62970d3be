/*
 * Gives typed access to one home tab item: a RelativeLayout root holding an ImageView, a title
 * TextView and a LinearLayout, all required. inflate creates the root, optionally attaches it to a
 * parent, and hands it to bind. bind resolves the three children in a fixed order. It either
 * builds the holder or throws a NullPointerException naming the first id it could not find.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivityHomeCustomTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView homeTabImage;

  @NonNull
  public final TextView homeTabTitle;

  @NonNull
  public final LinearLayout layoutTab;

  private ActivityHomeCustomTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView homeTabImage, @NonNull TextView homeTabTitle,
      @NonNull LinearLayout layoutTab) {
    this.rootView = rootView;
    this.homeTabImage = homeTabImage;
    this.homeTabTitle = homeTabTitle;
    this.layoutTab = layoutTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeCustomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeCustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. When attachToParent
    // is true the root is added below, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_home_custom_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeCustomTabItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw. For example, if home_tab_image is found but home_tab_title is not, id equals
    // R.id.home_tab_title when the block exits, and layout_tab is never searched.
    missingId: {
      id = R.id.home_tab_image;
      ImageView homeTabImage = ViewBindings.findChildViewById(rootView, id);
      if (homeTabImage == null) {
        break missingId;
      }

      id = R.id.home_tab_title;
      TextView homeTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTabTitle == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      LinearLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a missing child is reported
      // before a wrong root type would be.
      return new ActivityHomeCustomTabItemBinding((RelativeLayout) rootView, homeTabImage,
          homeTabTitle, layoutTab);
    }
    // getResourceName turns the numeric id into its full resource name, so the message gives a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
