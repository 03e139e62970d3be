/*
 * Binds the views of the dialog_sound_platform_button_coach layout to typed fields on one object.
 * Both inflate methods end in bind, and bind can also take a root that is already inflated. bind
 * looks up each id in a fixed order and builds the object only when every view is found, so a
 * binding never holds a missing view.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.soundplatform.view.AnimatedImageView;

public final class DialogSoundPlatformButtonCoachBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnimatedImageView btnSoundPlatformAttach;

  @NonNull
  public final ImageView btnSoundPlatformAttachCoach;

  @NonNull
  public final AnimatedImageView btnSoundPlatformRecord;

  @NonNull
  public final ImageView btnSoundPlatformRecordCoach;

  @NonNull
  public final AnimatedImageView btnSoundPlatformToggle;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private DialogSoundPlatformButtonCoachBinding(@NonNull RelativeLayout rootView,
      @NonNull AnimatedImageView btnSoundPlatformAttach,
      @NonNull ImageView btnSoundPlatformAttachCoach,
      @NonNull AnimatedImageView btnSoundPlatformRecord,
      @NonNull ImageView btnSoundPlatformRecordCoach,
      @NonNull AnimatedImageView btnSoundPlatformToggle) {
    this.rootView = rootView;
    this.btnSoundPlatformAttach = btnSoundPlatformAttach;
    this.btnSoundPlatformAttachCoach = btnSoundPlatformAttachCoach;
    this.btnSoundPlatformRecord = btnSoundPlatformRecord;
    this.btnSoundPlatformRecordCoach = btnSoundPlatformRecordCoach;
    this.btnSoundPlatformToggle = btnSoundPlatformToggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSoundPlatformButtonCoachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSoundPlatformButtonCoachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is always false here and is
    // done by hand below, so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_sound_platform_button_coach, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoundPlatformButtonCoachBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each break leaves id holding the lookup that failed. For example, if the record button is
    // absent, the attach and attach coach lookups pass, id is left as btn_sound_platform_record,
    // and the code after this block reports that name.
    missingId: {
      id = R.id.btn_sound_platform_attach;
      AnimatedImageView btnSoundPlatformAttach = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundPlatformAttach == null) {
        break missingId;
      }

      id = R.id.btn_sound_platform_attach_coach;
      ImageView btnSoundPlatformAttachCoach = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundPlatformAttachCoach == null) {
        break missingId;
      }

      id = R.id.btn_sound_platform_record;
      AnimatedImageView btnSoundPlatformRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundPlatformRecord == null) {
        break missingId;
      }

      id = R.id.btn_sound_platform_record_coach;
      ImageView btnSoundPlatformRecordCoach = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundPlatformRecordCoach == null) {
        break missingId;
      }

      id = R.id.btn_sound_platform_toggle;
      AnimatedImageView btnSoundPlatformToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundPlatformToggle == null) {
        break missingId;
      }

      // The cast runs only after all five views are found; a root that is not a RelativeLayout
      // fails here with a ClassCastException.
      return new DialogSoundPlatformButtonCoachBinding((RelativeLayout) rootView,
          btnSoundPlatformAttach, btnSoundPlatformAttachCoach, btnSoundPlatformRecord,
          btnSoundPlatformRecordCoach, btnSoundPlatformToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
