/*
 * Gives typed access to the login setting layout. Its LinearLayout root holds five required views:
 * an ImageView, a CheckBox, two RelativeLayouts and a TextView. Both inflate overloads end in
 * bind. bind looks the children up in field order and either returns a holder with every field set
 * or throws a NullPointerException naming the first absent id.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivityLoginSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gotologininfo;

  @NonNull
  public final CheckBox settingsAutologinCheckbox;

  @NonNull
  public final RelativeLayout settingsAutologinLayout;

  @NonNull
  public final RelativeLayout settingsLoginTextView;

  @NonNull
  public final TextView settingsLoginid;

  /**
   * The constructor is private, so holders come only from bind, which passes views already checked
   * for null.
   */
  private ActivityLoginSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView gotologininfo, @NonNull CheckBox settingsAutologinCheckbox,
      @NonNull RelativeLayout settingsAutologinLayout,
      @NonNull RelativeLayout settingsLoginTextView, @NonNull TextView settingsLoginid) {
    this.rootView = rootView;
    this.gotologininfo = gotologininfo;
    this.settingsAutologinCheckbox = settingsAutologinCheckbox;
    this.settingsAutologinLayout = settingsAutologinLayout;
    this.settingsLoginTextView = settingsLoginTextView;
    this.settingsLoginid = settingsLoginid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached below only on request. parent supplies layout
    // params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSettingBinding bind(@NonNull View rootView) {
    // Records which id is being searched, so that after a break the message names the right view.
    int id;
    // Every null result breaks to the end of this block and reaches the throw. For example, if
    // gotologininfo is found but settings_autologin_checkbox is not, id is
    // R.id.settings_autologin_checkbox, and the last three views are never searched.
    missingId: {
      id = R.id.gotologininfo;
      ImageView gotologininfo = ViewBindings.findChildViewById(rootView, id);
      if (gotologininfo == null) {
        break missingId;
      }

      id = R.id.settings_autologin_checkbox;
      // The result is cast to CheckBox when assigned, so the layout's view for this id must be a
      // CheckBox or a subclass, or bind throws ClassCastException.
      CheckBox settingsAutologinCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (settingsAutologinCheckbox == null) {
        break missingId;
      }

      id = R.id.settings_autologin_layout;
      RelativeLayout settingsAutologinLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsAutologinLayout == null) {
        break missingId;
      }

      // Unlike the other ids here, this id is written in camel case. The field and the R.id
      // reference follow that spelling, so renaming the id in the layout requires changing this
      // line too.
      id = R.id.settingsLoginTextView;
      RelativeLayout settingsLoginTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoginTextView == null) {
        break missingId;
      }

      id = R.id.settings_loginid;
      TextView settingsLoginid = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoginid == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A root of another type then fails
      // with ClassCastException rather than the missing-view message.
      return new ActivityLoginSettingBinding((LinearLayout) rootView, gotologininfo,
          settingsAutologinCheckbox, settingsAutologinLayout, settingsLoginTextView,
          settingsLoginid);
    }
    // The numeric id is turned into its resource name, so the exception tells which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
