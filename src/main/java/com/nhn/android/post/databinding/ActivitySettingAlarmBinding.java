/*
 * Provides typed fields for the sixteen required children of the R.layout.activity_setting_alarm
 * layout, whose root is a LinearLayout. Eleven of those fields are SettingNoticeView rows; the
 * rest are plain image, text and layout views. Both inflate overloads build the tree and pass its
 * root to bind, which may also take a tree inflated elsewhere. bind resolves each child by id
 * before constructing the binding, so fields are never null. A layout lacking any id makes bind
 * throw, naming the first one missing in field order.
 */
package com.nhn.android.post.databinding;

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

import com.nhn.android.post.R;
import com.nhn.android.post.setting.SettingNoticeView;

public final class ActivitySettingAlarmBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It refers to the same object bind was given, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewGoEtiquetteTimeSetting;

  @NonNull
  public final ImageView imgBack;

  /**
   * One of eleven SettingNoticeView fields. Each is resolved by its own id beneath the root, so
   * two fields never share a view unless the layout reuses an id.
   */
  @NonNull
  public final SettingNoticeView layoutAllPush;

  @NonNull
  public final SettingNoticeView layoutEtiquetteOnOff;

  /**
   * Typed LinearLayout, unlike the SettingNoticeView fields around it. A layout that gave this id
   * another view class would make bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutEtiquetteTimeSetting;

  @NonNull
  public final SettingNoticeView layoutNotiCollabo;

  @NonNull
  public final SettingNoticeView layoutNotiComment;

  @NonNull
  public final SettingNoticeView layoutNotiCommunityApp;

  @NonNull
  public final SettingNoticeView layoutNotiEvent;

  @NonNull
  public final SettingNoticeView layoutNotiFollow;

  @NonNull
  public final SettingNoticeView layoutNotiSeriesOrNewPost;

  @NonNull
  public final SettingNoticeView layoutPushContentsPreview;

  @NonNull
  public final SettingNoticeView layoutPushSound;

  @NonNull
  public final SettingNoticeView layoutPushVibration;

  @NonNull
  public final TextView textviewEtiquetteTimeSetting;

  @NonNull
  public final View viewSeparatorAlarm;

  /**
   * Parameters follow field order, and many neighbours share the SettingNoticeView type. A caller
   * that swapped two of them would still compile but wire the wrong views, so bind must pass
   * arguments in exactly this order.
   */
  private ActivitySettingAlarmBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewGoEtiquetteTimeSetting, @NonNull ImageView imgBack,
      @NonNull SettingNoticeView layoutAllPush, @NonNull SettingNoticeView layoutEtiquetteOnOff,
      @NonNull LinearLayout layoutEtiquetteTimeSetting,
      @NonNull SettingNoticeView layoutNotiCollabo,
      @NonNull SettingNoticeView layoutNotiComment,
      @NonNull SettingNoticeView layoutNotiCommunityApp,
      @NonNull SettingNoticeView layoutNotiEvent, @NonNull SettingNoticeView layoutNotiFollow,
      @NonNull SettingNoticeView layoutNotiSeriesOrNewPost,
      @NonNull SettingNoticeView layoutPushContentsPreview,
      @NonNull SettingNoticeView layoutPushSound,
      @NonNull SettingNoticeView layoutPushVibration,
      @NonNull TextView textviewEtiquetteTimeSetting, @NonNull View viewSeparatorAlarm) {
    this.rootView = rootView;
    this.imageviewGoEtiquetteTimeSetting = imageviewGoEtiquetteTimeSetting;
    this.imgBack = imgBack;
    this.layoutAllPush = layoutAllPush;
    this.layoutEtiquetteOnOff = layoutEtiquetteOnOff;
    this.layoutEtiquetteTimeSetting = layoutEtiquetteTimeSetting;
    this.layoutNotiCollabo = layoutNotiCollabo;
    this.layoutNotiComment = layoutNotiComment;
    this.layoutNotiCommunityApp = layoutNotiCommunityApp;
    this.layoutNotiEvent = layoutNotiEvent;
    this.layoutNotiFollow = layoutNotiFollow;
    this.layoutNotiSeriesOrNewPost = layoutNotiSeriesOrNewPost;
    this.layoutPushContentsPreview = layoutPushContentsPreview;
    this.layoutPushSound = layoutPushSound;
    this.layoutPushVibration = layoutPushVibration;
    this.textviewEtiquetteTimeSetting = textviewEtiquetteTimeSetting;
    this.viewSeparatorAlarm = viewSeparatorAlarm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved against any container; the
    // caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's LinearLayout root and not the parent.
    // Attaching happens afterwards through addView when requested.
    View root = inflater.inflate(R.layout.activity_setting_alarm, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first absent id. If layout_push_sound and
   * view_separator_alarm were both missing, only layout_push_sound would be reported.
   */
  @NonNull
  public static ActivitySettingAlarmBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.imageview_go_etiquette_time_setting;
      // The generic result is cast to ImageView on assignment. A view of another class under this
      // id throws ClassCastException rather than the missing-view error.
      ImageView imageviewGoEtiquetteTimeSetting = ViewBindings.findChildViewById(rootView, id);
      if (imageviewGoEtiquetteTimeSetting == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layout_all_push;
      SettingNoticeView layoutAllPush = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllPush == null) {
        break missingId;
      }

      id = R.id.layout_etiquette_on_off;
      SettingNoticeView layoutEtiquetteOnOff = ViewBindings.findChildViewById(rootView, id);
      if (layoutEtiquetteOnOff == null) {
        break missingId;
      }

      id = R.id.layout_etiquette_time_setting;
      LinearLayout layoutEtiquetteTimeSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutEtiquetteTimeSetting == null) {
        break missingId;
      }

      id = R.id.layout_noti_collabo;
      SettingNoticeView layoutNotiCollabo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotiCollabo == null) {
        break missingId;
      }

      id = R.id.layout_noti_comment;
      SettingNoticeView layoutNotiComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotiComment == null) {
        break missingId;
      }

      id = R.id.layout_noti_community_app;
      SettingNoticeView layoutNotiCommunityApp = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotiCommunityApp == null) {
        break missingId;
      }

      id = R.id.layout_noti_event;
      SettingNoticeView layoutNotiEvent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotiEvent == null) {
        break missingId;
      }

      id = R.id.layout_noti_follow;
      SettingNoticeView layoutNotiFollow = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotiFollow == null) {
        break missingId;
      }

      id = R.id.layout_noti_series_or_new_post;
      SettingNoticeView layoutNotiSeriesOrNewPost = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotiSeriesOrNewPost == null) {
        break missingId;
      }

      id = R.id.layout_push_contents_preview;
      SettingNoticeView layoutPushContentsPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPushContentsPreview == null) {
        break missingId;
      }

      id = R.id.layout_push_sound;
      SettingNoticeView layoutPushSound = ViewBindings.findChildViewById(rootView, id);
      if (layoutPushSound == null) {
        break missingId;
      }

      id = R.id.layout_push_vibration;
      SettingNoticeView layoutPushVibration = ViewBindings.findChildViewById(rootView, id);
      if (layoutPushVibration == null) {
        break missingId;
      }

      id = R.id.textview_etiquette_time_setting;
      TextView textviewEtiquetteTimeSetting = ViewBindings.findChildViewById(rootView, id);
      if (textviewEtiquetteTimeSetting == null) {
        break missingId;
      }

      id = R.id.view_separator_alarm;
      View viewSeparatorAlarm = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorAlarm == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The root must be a LinearLayout for this
      // cast. Argument order must match the constructor, because the compiler cannot catch two
      // swapped SettingNoticeView values.
      return new ActivitySettingAlarmBinding((LinearLayout) rootView,
          imageviewGoEtiquetteTimeSetting, imgBack, layoutAllPush, layoutEtiquetteOnOff,
          layoutEtiquetteTimeSetting, layoutNotiCollabo, layoutNotiComment, layoutNotiCommunityApp,
          layoutNotiEvent, layoutNotiFollow, layoutNotiSeriesOrNewPost, layoutPushContentsPreview,
          layoutPushSound, layoutPushVibration, textviewEtiquetteTimeSetting, viewSeparatorAlarm);
    }
    // Only a break reaches here, so id names the first view that was not found. getResourceName
    // resolves it to the package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that does not match this binding is reported as a NullPointerException carrying
    // that name, never as a null return or a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
