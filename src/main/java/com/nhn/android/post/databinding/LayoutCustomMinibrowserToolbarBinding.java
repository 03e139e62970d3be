/*
 * Binds R.layout.layout_custom_minibrowser_toolbar, a LinearLayout root holding four ImageButtons
 * and a LinearLayout, to typed fields. The inflate overloads build the tree, and all routes end in
 * bind. bind checks each of the five children in a fixed order and returns a fully populated
 * binding or throws a NullPointerException naming the first missing id.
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

public final class LayoutCustomMinibrowserToolbarBinding implements ViewBinding {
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

  private LayoutCustomMinibrowserToolbarBinding(@NonNull LinearLayout rootView,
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
  public static LayoutCustomMinibrowserToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomMinibrowserToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_minibrowser_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomMinibrowserToolbarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the view that was not found.
    int id;
    // id is reassigned before every lookup. If webview_endkey is missing after webview_backkey and
    // webview_border were found, the break leaves id at R.id.webview_endkey and the message names
    // it.
    missingId: {
      id = R.id.webview_backkey;
      ImageButton webviewBackkey = ViewBindings.findChildViewById(rootView, id);
      if (webviewBackkey == null) {
        break missingId;
      }

      id = R.id.webview_border;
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

      id = R.id.webview_gotoKey;
      // A view under webview_gotoKey that is not an ImageButton throws ClassCastException here,
      // before the missing-view check.
      ImageButton webviewGotoKey = ViewBindings.findChildViewById(rootView, id);
      if (webviewGotoKey == null) {
        break missingId;
      }

      return new LayoutCustomMinibrowserToolbarBinding((LinearLayout) rootView, webviewBackkey,
          webviewBorder, webviewEndkey, webviewForwordkey, webviewGotoKey);
    }
    // getResourceName returns the full package:id/entry form, which becomes the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
