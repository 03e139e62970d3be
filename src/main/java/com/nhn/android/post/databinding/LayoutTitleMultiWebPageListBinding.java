/*
 * Binds a list header whose LinearLayout root contains a back ImageView, a PagerSlidingTabStrip
 * and two TextViews. inflate builds the tree and delegates to bind, which resolves the four
 * children in order. bind builds the binding when all are present and otherwise throws, naming the
 * first missing id. The tab strip field is typed as PagerSlidingTabStrip, so callers receive it
 * without a cast.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.home.PagerSlidingTabStrip;

public final class LayoutTitleMultiWebPageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final PagerSlidingTabStrip tabsMultiWebPage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCount;

  private LayoutTitleMultiWebPageListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgBack, @NonNull PagerSlidingTabStrip tabsMultiWebPage,
      @NonNull TextView title, @NonNull TextView titleCount) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.tabsMultiWebPage = tabsMultiWebPage;
    this.title = title;
    this.titleCount = titleCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleMultiWebPageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleMultiWebPageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always asks the inflater not to attach; attachment, if requested, happens through the
    // addView below.
    View root = inflater.inflate(R.layout.layout_title_multi_web_page_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleMultiWebPageListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tabs_multi_web_page;
      // The lookup is generic, so the result is cast to PagerSlidingTabStrip on assignment; a view
      // with this id of another type throws ClassCastException instead of reaching the null check.
      PagerSlidingTabStrip tabsMultiWebPage = ViewBindings.findChildViewById(rootView, id);
      if (tabsMultiWebPage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_count;
      TextView titleCount = ViewBindings.findChildViewById(rootView, id);
      if (titleCount == null) {
        break missingId;
      }

      // All four lookups have succeeded here, so every constructor argument is non-null; the root
      // cast fails if the root is not a LinearLayout.
      return new LayoutTitleMultiWebPageListBinding((LinearLayout) rootView, imgBack,
          tabsMultiWebPage, title, titleCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
