/*
 * Binds the webviewdialog layout: a LinearLayout root holding a close ImageView, left and right
 * ImageViews and a MugWebView. inflate builds the tree detached, adds it to the parent only when
 * asked, and passes the root to bind. bind looks up the four children by ID in a fixed order and
 * stops at the first one that is missing. The binding keeps the found views in final public fields
 * for the dialog code.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.viewer.MugWebView;

public final class WebviewdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final MugWebView wbWebview;

  private WebviewdialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBtn,
      @NonNull ImageView leftImg, @NonNull ImageView rightImg, @NonNull MugWebView wbWebview) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.leftImg = leftImg;
    this.rightImg = rightImg;
    this.wbWebview = wbWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true; the addView below attaches instead, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.webviewdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewdialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is updated before each lookup so that after a break it identifies the missing view for
      // the message below.
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.left_img;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.right_img;
      ImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.wb_webview;
      // findChildViewById is generic, so a view with this ID that is not a MugWebView throws
      // ClassCastException at this assignment rather than returning null.
      MugWebView wbWebview = ViewBindings.findChildViewById(rootView, id);
      if (wbWebview == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new WebviewdialogBinding((LinearLayout) rootView, closeBtn, leftImg, rightImg,
          wbWebview);
    }
    // Only the first missing view is reported, for example left_img when both left_img and
    // right_img are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
