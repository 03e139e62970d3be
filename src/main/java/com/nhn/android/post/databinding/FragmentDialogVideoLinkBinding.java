/*
 * Binds the URL input, close, confirm and clear images and the two URL message views of the
 * fragment_dialog_video_link layout to typed fields. The inflate methods inflate that layout and
 * pass its root to bind. bind checks the six ids in field order and throws a NullPointerException
 * naming the first one it cannot find. A binding is built only when every view exists, with the
 * root cast to a RelativeLayout.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class FragmentDialogVideoLinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtInputUrl;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivSearchX;

  /**
   * A separate view with a separate id from tvInvalidUrlMessage; bind needs both to be present.
   */
  @NonNull
  public final LinearLayout layoutValidUrlMessage;

  @NonNull
  public final TextView tvInvalidUrlMessage;

  private FragmentDialogVideoLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText edtInputUrl, @NonNull ImageView ivClose, @NonNull ImageView ivConfirm,
      @NonNull ImageView ivSearchX, @NonNull LinearLayout layoutValidUrlMessage,
      @NonNull TextView tvInvalidUrlMessage) {
    this.rootView = rootView;
    this.edtInputUrl = edtInputUrl;
    this.ivClose = ivClose;
    this.ivConfirm = ivConfirm;
    this.ivSearchX = ivSearchX;
    this.layoutValidUrlMessage = layoutValidUrlMessage;
    this.tvInvalidUrlMessage = tvInvalidUrlMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogVideoLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it carries no parent layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogVideoLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true a null parent makes the
    // addView below throw.
    View root = inflater.inflate(R.layout.fragment_dialog_video_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogVideoLinkBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If iv_search_x alone is missing, the input, close and confirm lookups pass, id is left on
    // iv_search_x, and the code after this block turns that id into the exception message.
    missingId: {
      id = R.id.edt_input_url;
      EditText edtInputUrl = ViewBindings.findChildViewById(rootView, id);
      if (edtInputUrl == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_search_x;
      ImageView ivSearchX = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchX == null) {
        break missingId;
      }

      id = R.id.layout_valid_url_message;
      LinearLayout layoutValidUrlMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutValidUrlMessage == null) {
        break missingId;
      }

      id = R.id.tv_invalid_url_message;
      TextView tvInvalidUrlMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInvalidUrlMessage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException; it runs
      // only after all six lookups succeed.
      return new FragmentDialogVideoLinkBinding((RelativeLayout) rootView, edtInputUrl, ivClose,
          ivConfirm, ivSearchX, layoutValidUrlMessage, tvInvalidUrlMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
