/*
 * Binds layout_map_search_edit, which holds a trigger row, an NCSearchText input, a ListView for
 * results and a trigger label under a LinearLayout root. Callers either inflate through the
 * overloads or call bind on an existing tree. bind checks the four IDs in declaration order. The
 * first missing one aborts the whole binding, so a returned instance never has a null field. The
 * NCSearchText lookup only matches if the view found under that ID actually has that type.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.write.location.searchview.subviews.NCSearchText;

public final class LayoutMapSearchEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mapLlSearchTrigger;

  /**
   * Typed as the project's own NCSearchText, so the layout must declare that class for this ID.
   */
  @NonNull
  public final NCSearchText nmapBlogSearchEditInput;

  @NonNull
  public final ListView nmapBlogSearchEditResultList;

  @NonNull
  public final TextView textSearchTrigger;

  private LayoutMapSearchEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mapLlSearchTrigger, @NonNull NCSearchText nmapBlogSearchEditInput,
      @NonNull ListView nmapBlogSearchEditResultList, @NonNull TextView textSearchTrigger) {
    this.rootView = rootView;
    this.mapLlSearchTrigger = mapLlSearchTrigger;
    this.nmapBlogSearchEditInput = nmapBlogSearchEditInput;
    this.nmapBlogSearchEditResultList = nmapBlogSearchEditResultList;
    this.textSearchTrigger = textSearchTrigger;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapSearchEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapSearchEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root gets layout params from the parent. The optional addView below
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_map_search_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapSearchEditBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.map_ll_search_trigger;
      LinearLayout mapLlSearchTrigger = ViewBindings.findChildViewById(rootView, id);
      if (mapLlSearchTrigger == null) {
        break missingId;
      }

      id = R.id.nmap_blog_search_edit_input;
      // findChildViewById returns a generic type inferred from this declaration, so a view of
      // another class under this ID throws ClassCastException instead of returning null.
      NCSearchText nmapBlogSearchEditInput = ViewBindings.findChildViewById(rootView, id);
      if (nmapBlogSearchEditInput == null) {
        break missingId;
      }

      id = R.id.nmap_blog_search_edit_result_list;
      ListView nmapBlogSearchEditResultList = ViewBindings.findChildViewById(rootView, id);
      if (nmapBlogSearchEditResultList == null) {
        break missingId;
      }

      id = R.id.text_search_trigger;
      TextView textSearchTrigger = ViewBindings.findChildViewById(rootView, id);
      if (textSearchTrigger == null) {
        // If, for example, the result list and the trigger text were both missing, the loop-free
        // chain stops at the list, and only nmap_blog_search_edit_result_list is reported.
        break missingId;
      }

      // The root cast requires a LinearLayout; the four found views are stored in the same order
      // they were checked.
      return new LayoutMapSearchEditBinding((LinearLayout) rootView, mapLlSearchTrigger,
          nmapBlogSearchEditInput, nmapBlogSearchEditResultList, textSearchTrigger);
    }
    // Resolves the last assigned id to a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
