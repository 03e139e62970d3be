/*
 * Wraps the inside-pager layout, a FrameLayout root containing a NonLeakingWebView, in a holder
 * exposing the web view as a field. Inflating goes through bind, which finds the web view by id
 * below the root. If it is missing, bind resolves the id to its resource name and throws
 * NullPointerException with it.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.soundplatform.view.NonLeakingWebView;

public final class LayoutSpInsidePagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NonLeakingWebView webviewInViewpager;

  private LayoutSpInsidePagerBinding(@NonNull FrameLayout rootView,
      @NonNull NonLeakingWebView webviewInViewpager) {
    this.rootView = rootView;
    this.webviewInViewpager = webviewInViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpInsidePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpInsidePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching; the caller's flag is applied by the
    // addView below instead.
    View root = inflater.inflate(R.layout.layout_sp_inside_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpInsidePagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.webview_in_viewpager;
      // The lookup result is assigned straight to NonLeakingWebView, so a view with this id but of
      // another type fails with ClassCastException rather than reaching the null check.
      NonLeakingWebView webviewInViewpager = ViewBindings.findChildViewById(rootView, id);
      if (webviewInViewpager == null) {
        break missingId;
      }

      return new LayoutSpInsidePagerBinding((FrameLayout) rootView, webviewInViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
