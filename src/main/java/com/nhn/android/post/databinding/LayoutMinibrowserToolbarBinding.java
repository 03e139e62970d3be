/*
 * Binds layout_minibrowser_toolbar, a LinearLayout root holding four ImageButtons and one nested
 * LinearLayout. The inflate overloads build the tree and always finish in bind. bind walks the
 * five IDs in declaration order and assigns each to id before its lookup. As a result, the first
 * absent view ends binding and is the one named in the thrown exception. A returned binding
 * therefore has all five fields set.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutMinibrowserToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton webviewBackkey;

  @NonNull
  public final LinearLayout webviewBorder;

  @NonNull
  public final ImageButton webviewEndkey;

  @NonNull
  public final ImageButton webviewForwordkey;

  @NonNull
  public final ImageButton webviewGotoKey;

  /**
   * Parameter order matches the order bind finds the views in, which is the fields' declaration
   * order.
   */
  private LayoutMinibrowserToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton webviewBackkey, @NonNull LinearLayout webviewBorder,
      @NonNull ImageButton webviewEndkey, @NonNull ImageButton webviewForwordkey,
      @NonNull ImageButton webviewGotoKey) {
    this.rootView = rootView;
    this.webviewBackkey = webviewBackkey;
    this.webviewBorder = webviewBorder;
    this.webviewEndkey = webviewEndkey;
    this.webviewForwordkey = webviewForwordkey;
    this.webviewGotoKey = webviewGotoKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMinibrowserToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMinibrowserToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false. Attaching is done by
    // the addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_minibrowser_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMinibrowserToolbarBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.webview_backkey;
      ImageButton webviewBackkey = ViewBindings.findChildViewById(rootView, id);
      if (webviewBackkey == null) {
        // Each check exits at once, so, for example, a toolbar lacking both webview_backkey and
        // webview_endkey reports only webview_backkey.
        break missingId;
      }

      id = R.id.webview_border;
      // Typed as LinearLayout, so the view under webview_border must be that class or the lookup
      // throws ClassCastException.
      LinearLayout webviewBorder = ViewBindings.findChildViewById(rootView, id);
      if (webviewBorder == null) {
        break missingId;
      }

      id = R.id.webview_endkey;
      ImageButton webviewEndkey = ViewBindings.findChildViewById(rootView, id);
      if (webviewEndkey == null) {
        break missingId;
      }

      id = R.id.webview_forwordkey;
      ImageButton webviewForwordkey = ViewBindings.findChildViewById(rootView, id);
      if (webviewForwordkey == null) {
        break missingId;
      }

      // This ID resource uses mixed case, and the generated field keeps it as webviewGotoKey.
      id = R.id.webview_gotoKey;
      ImageButton webviewGotoKey = ViewBindings.findChildViewById(rootView, id);
      if (webviewGotoKey == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast requires a LinearLayout.
      return new LayoutMinibrowserToolbarBinding((LinearLayout) rootView, webviewBackkey,
          webviewBorder, webviewEndkey, webviewForwordkey, webviewGotoKey);
    }
    // Resolves the ID of the first missing view into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
