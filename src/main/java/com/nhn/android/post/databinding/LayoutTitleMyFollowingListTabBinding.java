/*
 * Binds a tab item layout: a LinearLayout root holding two TextViews. inflate builds the tree and
 * passes it to bind, which looks up both children by id, count first and then name. bind either
 * returns a binding holding them with the root or throws naming the first missing id.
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

/**
 * Holds the root and the two children found by bind; all three are set once in the private
 * constructor.
 */
public final class LayoutTitleMyFollowingListTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtMyFollowingListTabCount;

  @NonNull
  public final TextView txtMyFollowingListTabName;

  private LayoutTitleMyFollowingListTabBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtMyFollowingListTabCount, @NonNull TextView txtMyFollowingListTabName) {
    this.rootView = rootView;
    this.txtMyFollowingListTabCount = txtMyFollowingListTabCount;
    this.txtMyFollowingListTabName = txtMyFollowingListTabName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleMyFollowingListTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleMyFollowingListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_title_my_following_list_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleMyFollowingListTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If both text views are absent, the count view is checked first, so the message names
      // txtMyFollowingListTabCount.
      id = R.id.txtMyFollowingListTabCount;
      TextView txtMyFollowingListTabCount = ViewBindings.findChildViewById(rootView, id);
      if (txtMyFollowingListTabCount == null) {
        break missingId;
      }

      id = R.id.txtMyFollowingListTabName;
      TextView txtMyFollowingListTabName = ViewBindings.findChildViewById(rootView, id);
      if (txtMyFollowingListTabName == null) {
        break missingId;
      }

      return new LayoutTitleMyFollowingListTabBinding((LinearLayout) rootView,
          txtMyFollowingListTabCount, txtMyFollowingListTabName);
    }
    // Reached only by break, so id is the id of the absent view; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
