/*
 * Gives typed access to the views of the layout_setting_chceckbox layout: a LinearLayout root
 * holding a CheckBox, a RelativeLayout, two TextViews and two plain Views. inflate builds the tree
 * and hands its root to bind, which finds each of the six ids under the root in field order. bind
 * calls the private constructor only when all six are present. Otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutSettingChceckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbMenuOnOff;

  @NonNull
  public final RelativeLayout layoutMenu;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvMenuTitle;

  /**
   * Declared as plain View, so any view class under view_bottom_line is accepted without a
   * ClassCastException.
   */
  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final View viewHeaderLine;

  private LayoutSettingChceckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbMenuOnOff, @NonNull RelativeLayout layoutMenu,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvMenuTitle, @NonNull View viewBottomLine,
      @NonNull View viewHeaderLine) {
    this.rootView = rootView;
    this.cbMenuOnOff = cbMenuOnOff;
    this.layoutMenu = layoutMenu;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvMenuTitle = tvMenuTitle;
    this.viewBottomLine = viewBottomLine;
    this.viewHeaderLine = viewHeaderLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root element's layout attributes do not
   * produce layout params.
   */
  @NonNull
  public static LayoutSettingChceckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingChceckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater create layout params of
    // parent's type; addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_setting_chceckbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingChceckboxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If cb_menu_on_off exists but is not a CheckBox, the assignment throws ClassCastException
      // instead of reaching the null check.
      id = R.id.cb_menu_on_off;
      CheckBox cbMenuOnOff = ViewBindings.findChildViewById(rootView, id);
      if (cbMenuOnOff == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      RelativeLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_menu_title;
      TextView tvMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_line;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      id = R.id.view_header_line;
      View viewHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (viewHeaderLine == null) {
        break missingId;
      }

      // Runs only when every lookup found its view; the root cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new LayoutSettingChceckboxBinding((LinearLayout) rootView, cbMenuOnOff, layoutMenu,
          tvHeaderTitle, tvMenuTitle, viewBottomLine, viewHeaderLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
