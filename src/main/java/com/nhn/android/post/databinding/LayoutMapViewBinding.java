/*
 * Binds layout_map_view, a LinearLayout root that carries an address text and a title text.
 * inflate builds the tree and passes it to bind, which reads the root and then looks up the two
 * text IDs in order. The layoutMapView field is the root itself, so it and getRoot return the same
 * object.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutMapViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and rootView refer to one view, so changes through either affect the other.
   */
  @NonNull
  public final LinearLayout layoutMapView;

  @NonNull
  public final TextView txtMapAddress;

  @NonNull
  public final TextView txtMapTitle;

  private LayoutMapViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutMapView,
      @NonNull TextView txtMapAddress, @NonNull TextView txtMapTitle) {
    this.rootView = rootView;
    this.layoutMapView = layoutMapView;
    this.txtMapAddress = txtMapAddress;
    this.txtMapTitle = txtMapTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is kept detached so it only borrows layout params from parent. With
    // attachToParent true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapViewBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // layoutMapView comes from a cast of the root rather than a lookup, so it can never be the
      // missing view, and a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout layoutMapView = (LinearLayout) rootView;

      id = R.id.txt_map_address;
      TextView txtMapAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtMapAddress == null) {
        // At this point id holds txt_map_address, which is the first ID ever assigned, so an
        // absent address is always reported even if the title is also gone.
        break missingId;
      }

      id = R.id.txt_map_title;
      TextView txtMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMapTitle == null) {
        break missingId;
      }

      // The same root object is passed twice: once as rootView and once as layoutMapView.
      return new LayoutMapViewBinding((LinearLayout) rootView, layoutMapView, txtMapAddress,
          txtMapTitle);
    }
    // Converts the failing ID into its resource name, e.g. "...:id/txt_map_title", for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
