/*
 * Binds the activity_etiquette_time_setting layout: a LinearLayout root holding an ImageView, two
 * RelativeLayout rows and five TextViews, reached through final fields. inflate builds the tree
 * and always routes it through bind. bind resolves the eight children by ID in a fixed order and
 * creates the binding only when every one is found; otherwise a NullPointerException names the
 * first missing ID.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityEtiquetteTimeSettingBinding implements ViewBinding {
  // Returned by getRoot; it is the same view object that was given to bind.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonSaveEndFinish;

  @NonNull
  public final RelativeLayout layoutSettingEtiquetteEndTime;

  @NonNull
  public final RelativeLayout layoutSettingEtiquetteStartTime;

  // Distinct from textviewSettingEtiquetteEndTime: each is found by its own ID, so they are
  // separate views in the layout.
  @NonNull
  public final TextView textviewEtiquetteEndTime;

  @NonNull
  public final TextView textviewEtiquetteStartTime;

  @NonNull
  public final TextView textviewSettingEtiquetteEndTime;

  @NonNull
  public final TextView textviewSettingEtiquetteStartTime;

  @NonNull
  public final TextView textviewSettingsLogin;

  // Private, so bind is the only way in. The argument order must match the call in bind: five
  // parameters share the TextView type, so a swap would still compile.
  private ActivityEtiquetteTimeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonSaveEndFinish,
      @NonNull RelativeLayout layoutSettingEtiquetteEndTime,
      @NonNull RelativeLayout layoutSettingEtiquetteStartTime,
      @NonNull TextView textviewEtiquetteEndTime, @NonNull TextView textviewEtiquetteStartTime,
      @NonNull TextView textviewSettingEtiquetteEndTime,
      @NonNull TextView textviewSettingEtiquetteStartTime, @NonNull TextView textviewSettingsLogin) {
    this.rootView = rootView;
    this.buttonSaveEndFinish = buttonSaveEndFinish;
    this.layoutSettingEtiquetteEndTime = layoutSettingEtiquetteEndTime;
    this.layoutSettingEtiquetteStartTime = layoutSettingEtiquetteStartTime;
    this.textviewEtiquetteEndTime = textviewEtiquetteEndTime;
    this.textviewEtiquetteStartTime = textviewEtiquetteStartTime;
    this.textviewSettingEtiquetteEndTime = textviewSettingEtiquetteEndTime;
    this.textviewSettingEtiquetteStartTime = textviewSettingEtiquetteStartTime;
    this.textviewSettingsLogin = textviewSettingsLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  // Delegates with a null parent and attachToParent false, leaving the root unattached for the
  // caller to place.
  @NonNull
  public static ActivityEtiquetteTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // Parent only informs inflation and is attached by addView afterwards. A null parent with
  // attachToParent true throws NullPointerException there, after the tree has been built.
  @NonNull
  public static ActivityEtiquetteTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_etiquette_time_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEtiquetteTimeSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break reports exactly the view that failed and no later
    // lookup runs. Example: if textview_etiquette_start_time is absent, the first four lookups
    // succeed, the fifth breaks, and the message names that ID.
    missingId: {
      id = R.id.button_save_end_finish;
      ImageView buttonSaveEndFinish = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveEndFinish == null) {
        break missingId;
      }

      id = R.id.layout_setting_etiquette_end_time;
      RelativeLayout layoutSettingEtiquetteEndTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingEtiquetteEndTime == null) {
        break missingId;
      }

      id = R.id.layout_setting_etiquette_start_time;
      RelativeLayout layoutSettingEtiquetteStartTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingEtiquetteStartTime == null) {
        break missingId;
      }

      id = R.id.textview_etiquette_end_time;
      TextView textviewEtiquetteEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewEtiquetteEndTime == null) {
        break missingId;
      }

      id = R.id.textview_etiquette_start_time;
      TextView textviewEtiquetteStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewEtiquetteStartTime == null) {
        break missingId;
      }

      id = R.id.textview_setting_etiquette_end_time;
      TextView textviewSettingEtiquetteEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewSettingEtiquetteEndTime == null) {
        break missingId;
      }

      id = R.id.textview_setting_etiquette_start_time;
      TextView textviewSettingEtiquetteStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewSettingEtiquetteStartTime == null) {
        break missingId;
      }

      id = R.id.textview_settings_login;
      TextView textviewSettingsLogin = ViewBindings.findChildViewById(rootView, id);
      if (textviewSettingsLogin == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The LinearLayout cast fails with
      // ClassCastException if the root is of another type.
      return new ActivityEtiquetteTimeSettingBinding((LinearLayout) rootView, buttonSaveEndFinish,
          layoutSettingEtiquetteEndTime, layoutSettingEtiquetteStartTime, textviewEtiquetteEndTime,
          textviewEtiquetteStartTime, textviewSettingEtiquetteEndTime,
          textviewSettingEtiquetteStartTime, textviewSettingsLogin);
    }
    // Reached only via break; the failed id's resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
