/*
 * Binds the close button, guide image and inner layout of the dialog_viewer_guide layout to typed
 * fields. The inflate methods inflate the layout and pass its root to bind. bind finds each child
 * by id and throws a NullPointerException naming the first id it cannot find.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogViewerGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonViewerGuideClose;

  @NonNull
  public final ImageView imageviewViewerGuide;

  /**
   * A RelativeLayout nested under the root, separate from rootView and found by its own id.
   */
  @NonNull
  public final RelativeLayout layoutViewerGuide;

  private DialogViewerGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonViewerGuideClose, @NonNull ImageView imageviewViewerGuide,
      @NonNull RelativeLayout layoutViewerGuide) {
    this.rootView = rootView;
    this.buttonViewerGuideClose = buttonViewerGuideClose;
    this.imageviewViewerGuide = imageviewViewerGuide;
    this.layoutViewerGuide = layoutViewerGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewerGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; adding the root to the parent is done
    // separately below.
    View root = inflater.inflate(R.layout.dialog_viewer_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewerGuideBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The ids are checked in field order. If only imageview_viewer_guide is absent, the close
    // button lookup passes, id stays on the image id, and the code after this block turns it into
    // the message.
    missingId: {
      id = R.id.button_viewer_guide_close;
      Button buttonViewerGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewerGuideClose == null) {
        break missingId;
      }

      id = R.id.imageview_viewer_guide;
      ImageView imageviewViewerGuide = ViewBindings.findChildViewById(rootView, id);
      if (imageviewViewerGuide == null) {
        break missingId;
      }

      id = R.id.layout_viewer_guide;
      RelativeLayout layoutViewerGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewerGuide == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root class makes this cast throw, but only
      // once every child has been found.
      return new DialogViewerGuideBinding((RelativeLayout) rootView, buttonViewerGuideClose,
          imageviewViewerGuide, layoutViewerGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
