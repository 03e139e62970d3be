/*
 * Binds the sign text editing toolbar: a LinearLayout root holding two ColorToolbar views, six
 * ImageView buttons and two DividerView separators, each kept in a public final field. inflate
 * turns R.layout.submenu_sign_text_toolbar into a view tree and passes it to bind. bind looks up
 * the ten children one by one in a fixed order and builds the binding only when all are present.
 * Callers then wire listeners and state through the fields, and getRoot gives the view to place in
 * a container.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu.DividerView;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.ColorToolbar;

public final class SubmenuSignTextToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorToolbar bgColorToolbar;

  @NonNull
  public final ImageView bold;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ImageView color;

  @NonNull
  public final ImageView confirm;

  @NonNull
  public final DividerView dividerLeft;

  @NonNull
  public final DividerView dividerRight;

  @NonNull
  public final ImageView keyboard;

  @NonNull
  public final ColorToolbar textColorToolbar;

  @NonNull
  public final ImageView underline;

  /**
   * Only reached from bind after every lookup has succeeded, so no field is null.
   */
  private SubmenuSignTextToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ColorToolbar bgColorToolbar, @NonNull ImageView bold, @NonNull ImageView cancel,
      @NonNull ImageView color, @NonNull ImageView confirm, @NonNull DividerView dividerLeft,
      @NonNull DividerView dividerRight, @NonNull ImageView keyboard,
      @NonNull ColorToolbar textColorToolbar, @NonNull ImageView underline) {
    this.rootView = rootView;
    this.bgColorToolbar = bgColorToolbar;
    this.bold = bold;
    this.cancel = cancel;
    this.color = color;
    this.confirm = confirm;
    this.dividerLeft = dividerLeft;
    this.dividerRight = dividerRight;
    this.keyboard = keyboard;
    this.textColorToolbar = textColorToolbar;
    this.underline = underline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuSignTextToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuSignTextToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. When it is true, the root is added with
    // addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.submenu_sign_text_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuSignTextToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order the constructor takes its arguments, bgColor_toolbar first and
    // underline last. The first null breaks out with id still set to that view's id, so a layout
    // lacking both keyboard and underline reports keyboard.
    missingId: {
      id = R.id.bgColor_toolbar;
      ColorToolbar bgColorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bgColorToolbar == null) {
        break missingId;
      }

      id = R.id.bold;
      ImageView bold = ViewBindings.findChildViewById(rootView, id);
      if (bold == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.color;
      ImageView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.confirm;
      ImageView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.divider_left;
      DividerView dividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (dividerLeft == null) {
        break missingId;
      }

      id = R.id.divider_right;
      DividerView dividerRight = ViewBindings.findChildViewById(rootView, id);
      if (dividerRight == null) {
        break missingId;
      }

      id = R.id.keyboard;
      ImageView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.textColor_toolbar;
      ColorToolbar textColorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textColorToolbar == null) {
        break missingId;
      }

      id = R.id.underline;
      ImageView underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, even after all
      // ten lookups have succeeded.
      return new SubmenuSignTextToolbarBinding((LinearLayout) rootView, bgColorToolbar, bold, cancel,
          color, confirm, dividerLeft, dividerRight, keyboard, textColorToolbar, underline);
    }
    // Reached only through a break; the message carries the full resource name of the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
