/*
 * Binds the title, message, ok, cancel, stroke and detail link views of the
 * dialog_viewer_modify_has_toc_warnning_pc_contents layout to typed fields. The inflate methods
 * inflate that layout and pass its root to bind. bind looks up each id in turn and builds the
 * object only when all six are found. The root is treated as a LinearLayout throughout.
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

public final class DialogViewerModifyHasTocWarnningPcContentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout detailLink;

  /**
   * Typed as a plain View, so any view class under horizontal_stroke is accepted.
   */
  @NonNull
  public final View horizontalStroke;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  /**
   * Private; bind calls it only after all six lookups have returned non-null views.
   */
  private DialogViewerModifyHasTocWarnningPcContentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel, @NonNull LinearLayout detailLink, @NonNull View horizontalStroke,
      @NonNull TextView message, @NonNull TextView ok, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.detailLink = detailLink;
    this.horizontalStroke = horizontalStroke;
    this.message = message;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewerModifyHasTocWarnningPcContentsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewerModifyHasTocWarnningPcContentsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_viewer_modify_has_toc_warnning_pc_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewerModifyHasTocWarnningPcContentsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Six lookups run in the order cancel, detail_link, horizontal_stroke, message, ok, title. If
    // title alone is missing, five lookups pass, id ends on the title id, and the name of that id
    // is what the thrown message shows.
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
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

      // A root that is not a LinearLayout fails this cast with a ClassCastException.
      return new DialogViewerModifyHasTocWarnningPcContentsBinding((LinearLayout) rootView, cancel,
          detailLink, horizontalStroke, message, ok, title);
    }
    // Turns the numeric id into its resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
