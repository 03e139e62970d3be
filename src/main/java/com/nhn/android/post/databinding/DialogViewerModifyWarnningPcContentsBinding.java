/*
 * Binds the title, ok, cancel, stroke and detail link views of the
 * dialog_viewer_modify_warnning_pc_contents layout to typed fields. It has the same lookups as
 * DialogViewerModifyHasTocWarnningPcContentsBinding but has no message view. The inflate methods
 * end in bind, which checks each id in order and throws on the first one that is missing.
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

public final class DialogViewerModifyWarnningPcContentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout detailLink;

  @NonNull
  public final View horizontalStroke;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding exists only after bind has found all five views.
   */
  private DialogViewerModifyWarnningPcContentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel, @NonNull LinearLayout detailLink, @NonNull View horizontalStroke,
      @NonNull TextView ok, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.detailLink = detailLink;
    this.horizontalStroke = horizontalStroke;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewerModifyWarnningPcContentsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewerModifyWarnningPcContentsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. With attachToParent true the parent must be
    // non-null, or the addView below throws.
    View root = inflater.inflate(R.layout.dialog_viewer_modify_warnning_pc_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewerModifyWarnningPcContentsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // For example, if ok is missing, the cancel, detail link and stroke lookups pass, id is left
    // on the ok id, and the exception names it.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.detail_link;
      LinearLayout detailLink = ViewBindings.findChildViewById(rootView, id);
      if (detailLink == null) {
        break missingId;
      }

      id = R.id.horizontal_stroke;
      View horizontalStroke = ViewBindings.findChildViewById(rootView, id);
      if (horizontalStroke == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast runs only once every child has been found.
      return new DialogViewerModifyWarnningPcContentsBinding((LinearLayout) rootView, cancel,
          detailLink, horizontalStroke, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
