/*
 * Holds typed references to the views of the board list item layout. Either inflate method creates
 * the view tree and passes it to bind, and bind can also be called on a view that was inflated
 * elsewhere. bind looks up four required child views by id and wraps them, with the LinearLayout
 * root, in an immutable instance. The first id that cannot be found stops the lookup and raises a
 * NullPointerException naming that id, so a binding is never built with a missing view.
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

public final class LayoutPostBoardListItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot as a LinearLayout. bind casts the given view
   * to that type, so a root of another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewPostBoardGroupType;

  @NonNull
  public final ImageView imageviewPostBoardListItem;

  @NonNull
  public final ImageView imageviewPostBoardSecretType;

  @NonNull
  public final TextView textviewPostBoardListItem;

  private LayoutPostBoardListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewPostBoardGroupType, @NonNull ImageView imageviewPostBoardListItem,
      @NonNull ImageView imageviewPostBoardSecretType, @NonNull TextView textviewPostBoardListItem) {
    this.rootView = rootView;
    this.imageviewPostBoardGroupType = imageviewPostBoardGroupType;
    this.imageviewPostBoardListItem = imageviewPostBoardListItem;
    this.imageviewPostBoardSecretType = imageviewPostBoardSecretType;
    this.textviewPostBoardListItem = textviewPostBoardListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostBoardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostBoardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // false here and done by the addView below, so when attachToParent is true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_post_board_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostBoardListItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // Every failed lookup breaks out of this labelled block, so reaching its end means all four
    // views were found and the binding is returned. The code after the block runs only on failure.
    missingId: {
      id = R.id.imageview_post_board_group_type;
      ImageView imageviewPostBoardGroupType = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPostBoardGroupType == null) {
        break missingId;
      }

      id = R.id.imageview_post_board_list_item;
      ImageView imageviewPostBoardListItem = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPostBoardListItem == null) {
        break missingId;
      }

      id = R.id.imageview_post_board_secret_type;
      ImageView imageviewPostBoardSecretType = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPostBoardSecretType == null) {
        break missingId;
      }

      id = R.id.textview_post_board_list_item;
      TextView textviewPostBoardListItem = ViewBindings.findChildViewById(rootView, id);
      if (textviewPostBoardListItem == null) {
        break missingId;
      }

      return new LayoutPostBoardListItemBinding((LinearLayout) rootView,
          imageviewPostBoardGroupType, imageviewPostBoardListItem, imageviewPostBoardSecretType,
          textviewPostBoardListItem);
    }
    // getResourceName gives the full package:id/entry form, so a missing secret-type icon yields a
    // message ending in id/imageview_post_board_secret_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
