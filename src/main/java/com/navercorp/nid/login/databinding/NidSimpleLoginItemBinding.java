/*
 * Wraps the nid_simple_login_item layout: a LinearLayout root with an itemLayout LinearLayout, the
 * viewIcon, iconMore and iconDelete ImageViews, and a textId TextView. inflate produces the tree
 * and bind looks up those five children by id, so either every field is set or an exception is
 * thrown.
 */
package com.navercorp.nid.login.databinding;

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

import com.navercorp.nid.login.R;

/** View binding of nid_simple_login_item. */
public final class NidSimpleLoginItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView viewIcon;

  @NonNull
  public final TextView textId;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ImageView iconDelete;

  private NidSimpleLoginItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLayout, @NonNull ImageView viewIcon, @NonNull TextView textId, @NonNull ImageView iconMore, @NonNull ImageView iconDelete) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.viewIcon = viewIcon;
    this.textId = textId;
    this.iconMore = iconMore;
    this.iconDelete = iconDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleLoginItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no layout params from its XML attributes and nothing is
    // attached, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleLoginItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_simple_login_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleLoginItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order from itemLayout to iconDelete and stop at the first null. One
    // call therefore reports at most one missing view, even if several are absent.
    missingId: {
      id = R.id.item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.view_icon;
      ImageView viewIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      id = R.id.text_id;
      TextView textId = ViewBindings.findChildViewById(rootView, id);
      if (textId == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.icon_delete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast. The five children are already type-checked
      // by their assignments.
      return new NidSimpleLoginItemBinding((LinearLayout) rootView, itemLayout, viewIcon, textId, iconMore, iconDelete);
    }
    // id is the last value set before the break, which is the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
