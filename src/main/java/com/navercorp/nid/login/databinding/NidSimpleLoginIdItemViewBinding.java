/*
 * Exposes the nid_simple_login_id_item_view layout. Its LinearLayout root holds the LinearLayouts
 * layout and buttonLayout, the ImageViews loggedIcon, menu and delete, and the idText TextView.
 * inflate builds the tree and bind resolves all six children by id in field order, failing on the
 * first that is absent, so a built instance never holds a null view.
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

/** View binding of nid_simple_login_id_item_view. */
public final class NidSimpleLoginIdItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView loggedIcon;

  @NonNull
  public final TextView idText;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView delete;

  private NidSimpleLoginIdItemViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout, @NonNull ImageView loggedIcon, @NonNull TextView idText, @NonNull LinearLayout buttonLayout, @NonNull ImageView menu, @NonNull ImageView delete) {
    this.rootView = rootView;
    this.layout = layout;
    this.loggedIcon = loggedIcon;
    this.idText = idText;
    this.buttonLayout = buttonLayout;
    this.menu = menu;
    this.delete = delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleLoginIdItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleLoginIdItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent applies the root's layout params for it without attaching. addView
    // then attaches only on request, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.nid_simple_login_id_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleLoginIdItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups share one id variable, and each assigns its id before searching. Whichever
    // lookup breaks out leaves its own id behind, and later lookups are skipped.
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.logged_icon;
      ImageView loggedIcon = ViewBindings.findChildViewById(rootView, id);
      if (loggedIcon == null) {
        break missingId;
      }

      id = R.id.id_text;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.menu;
      // If the view with id menu is not an ImageView, this assignment throws ClassCastException
      // rather than reaching the missing-view path.
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      return new NidSimpleLoginIdItemViewBinding((LinearLayout) rootView, layout, loggedIcon, idText, buttonLayout, menu, delete);
    }
    // For example, with every child present but delete, id equals R.id.delete here and the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
