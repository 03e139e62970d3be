/*
 * Binds layout_map_search_text, whose views are inflated straight into a caller-supplied parent
 * rather than under a root of their own. There is therefore a single inflate that requires a
 * parent, and the parent becomes the binding's root. bind looks up the NCEditor and the delete
 * button under the given view and throws naming the first ID it cannot find.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.write.location.searchview.subviews.NCEditor;

public final class LayoutMapSearchTextBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent was passed in, not a view created by
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final NCEditor nmapBlogEditText;

  @NonNull
  public final ImageButton nmapBlogRightDel;

  private LayoutMapSearchTextBinding(@NonNull View rootView, @NonNull NCEditor nmapBlogEditText,
      @NonNull ImageButton nmapBlogRightDel) {
    this.rootView = rootView;
    this.nmapBlogEditText = nmapBlogEditText;
    this.nmapBlogRightDel = nmapBlogRightDel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapSearchTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check so that a null parent fails with the message "parent" before any inflation
    // starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent, so no
    // separate addView step is needed.
    inflater.inflate(R.layout.layout_map_search_text, parent);
    // Binds the parent itself, so both lookups search the parent's whole subtree, including views
    // it held before this call.
    return bind(parent);
  }

  @NonNull
  public static LayoutMapSearchTextBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.nmap_blog_editText;
      NCEditor nmapBlogEditText = ViewBindings.findChildViewById(rootView, id);
      if (nmapBlogEditText == null) {
        break missingId;
      }

      id = R.id.nmap_blog_right_del;
      ImageButton nmapBlogRightDel = ViewBindings.findChildViewById(rootView, id);
      if (nmapBlogRightDel == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View type is accepted here.
      return new LayoutMapSearchTextBinding(rootView, nmapBlogEditText, nmapBlogRightDel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
