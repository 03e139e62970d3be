/*
 * Gives typed access to the child views of the dialog_ogtag_setting layout so callers don't have
 * to look ids up themselves. Either inflate overload inflates the layout and hands its root to
 * bind. bind looks up twenty child views in a fixed order and builds the binding through the
 * private constructor only when all of them are found. If a view is not found, bind throws a
 * NullPointerException naming that view's resource id, so a caller never receives a partly filled
 * binding. The class holds no state beyond these final references.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;
import com.nhn.android.post.R;

public final class DialogOgtagSettingBinding implements ViewBinding {
  /**
   * The layout's top view: the same object bind received, cast to LinearLayout, and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnOgtagSettingCancel;

  @NonNull
  public final ImageView btnOgtagSettingDone;

  @NonNull
  public final EditText edittextOgtagTarget;

  /**
   * This is Volley's NetworkImageView rather than a plain ImageView, as is
   * imgOgtagPreviewThumbThumbnail. bind takes the expected class only from this declared type, so
   * if the layout puts another class under this id, the assignment in bind fails with a
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final NetworkImageView imgOgtagPreviewListThumbnail;

  @NonNull
  public final ImageView imgOgtagPreviewListVideo;

  @NonNull
  public final NetworkImageView imgOgtagPreviewThumbThumbnail;

  @NonNull
  public final ImageView imgOgtagPreviewThumbVideo;

  @NonNull
  public final ImageView imgOgtagTargetCancel;

  /**
   * The preview containers are only referenced here; nothing in this class changes their
   * visibility or content, so which one shows is decided by the code using the binding.
   */
  @NonNull
  public final LinearLayout layoutOgtagPreviewEmpty;

  @NonNull
  public final LinearLayout layoutOgtagPreviewList;

  @NonNull
  public final LinearLayout layoutOgtagPreviewNone;

  @NonNull
  public final LinearLayout layoutOgtagPreviewThumb;

  @NonNull
  public final LinearLayout layoutOgtagPreviewThumbText;

  @NonNull
  public final RelativeLayout layoutOgtagPreviewThumbnail;

  @NonNull
  public final RelativeLayout layoutOgtagSettingHeader;

  @NonNull
  public final TextView txtOgtagPreviewListDomain;

  @NonNull
  public final TextView txtOgtagPreviewListTitle;

  @NonNull
  public final TextView txtOgtagPreviewThumbDomain;

  @NonNull
  public final TextView txtOgtagPreviewThumbTitle;

  @NonNull
  public final TextView txtOgtagSettingTitle;

  /**
   * Private, so instances come only from bind, after every view has been found non-null. The five
   * LinearLayouts and five TextViews sit next to each other in this list, so swapping two of them
   * at the call in bind would still compile; that call must follow this exact order.
   */
  private DialogOgtagSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnOgtagSettingCancel, @NonNull ImageView btnOgtagSettingDone,
      @NonNull EditText edittextOgtagTarget, @NonNull NetworkImageView imgOgtagPreviewListThumbnail,
      @NonNull ImageView imgOgtagPreviewListVideo,
      @NonNull NetworkImageView imgOgtagPreviewThumbThumbnail,
      @NonNull ImageView imgOgtagPreviewThumbVideo, @NonNull ImageView imgOgtagTargetCancel,
      @NonNull LinearLayout layoutOgtagPreviewEmpty,
      @NonNull LinearLayout layoutOgtagPreviewList, @NonNull LinearLayout layoutOgtagPreviewNone,
      @NonNull LinearLayout layoutOgtagPreviewThumb,
      @NonNull LinearLayout layoutOgtagPreviewThumbText,
      @NonNull RelativeLayout layoutOgtagPreviewThumbnail,
      @NonNull RelativeLayout layoutOgtagSettingHeader,
      @NonNull TextView txtOgtagPreviewListDomain, @NonNull TextView txtOgtagPreviewListTitle,
      @NonNull TextView txtOgtagPreviewThumbDomain,
      @NonNull TextView txtOgtagPreviewThumbTitle, @NonNull TextView txtOgtagSettingTitle) {
    this.rootView = rootView;
    this.btnOgtagSettingCancel = btnOgtagSettingCancel;
    this.btnOgtagSettingDone = btnOgtagSettingDone;
    this.edittextOgtagTarget = edittextOgtagTarget;
    this.imgOgtagPreviewListThumbnail = imgOgtagPreviewListThumbnail;
    this.imgOgtagPreviewListVideo = imgOgtagPreviewListVideo;
    this.imgOgtagPreviewThumbThumbnail = imgOgtagPreviewThumbThumbnail;
    this.imgOgtagPreviewThumbVideo = imgOgtagPreviewThumbVideo;
    this.imgOgtagTargetCancel = imgOgtagTargetCancel;
    this.layoutOgtagPreviewEmpty = layoutOgtagPreviewEmpty;
    this.layoutOgtagPreviewList = layoutOgtagPreviewList;
    this.layoutOgtagPreviewNone = layoutOgtagPreviewNone;
    this.layoutOgtagPreviewThumb = layoutOgtagPreviewThumb;
    this.layoutOgtagPreviewThumbText = layoutOgtagPreviewThumbText;
    this.layoutOgtagPreviewThumbnail = layoutOgtagPreviewThumbnail;
    this.layoutOgtagSettingHeader = layoutOgtagSettingHeader;
    this.txtOgtagPreviewListDomain = txtOgtagPreviewListDomain;
    this.txtOgtagPreviewListTitle = txtOgtagPreviewListTitle;
    this.txtOgtagPreviewThumbDomain = txtOgtagPreviewThumbDomain;
    this.txtOgtagPreviewThumbTitle = txtOgtagPreviewThumbTitle;
    this.txtOgtagSettingTitle = txtOgtagSettingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the root's layout_ attributes and the view
   * comes back detached.
   */
  @NonNull
  public static DialogOgtagSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent supplies layout params during inflation; attaching is done separately so that
   * the result is the layout's own root.
   */
  @NonNull
  public static DialogOgtagSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from returning the parent, which it does when attaching,
    // so bind gets the layout root it expects.
    View root = inflater.inflate(R.layout.dialog_ogtag_setting, parent, false);
    // A true flag needs a non-null parent, and the view is added before bind runs, so it stays
    // attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id not found, so only that one is reported even when several are absent.
   * The generic lookup casts each found view to its field's type, and the root must be a
   * LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static DialogOgtagSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported by name.
    int id;
    // id is set just before each lookup, so after a break it still holds the id that failed. For
    // example, if both buttons are found but the EditText is not, control leaves with id equal to
    // R.id.edittext_ogtag_target.
    missingId: {
      id = R.id.btn_ogtag_setting_cancel;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself. It
      // returns null when the root is not a ViewGroup, which makes this first id the one reported.
      ImageView btnOgtagSettingCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnOgtagSettingCancel == null) {
        break missingId;
      }

      id = R.id.btn_ogtag_setting_done;
      ImageView btnOgtagSettingDone = ViewBindings.findChildViewById(rootView, id);
      if (btnOgtagSettingDone == null) {
        break missingId;
      }

      id = R.id.edittext_ogtag_target;
      EditText edittextOgtagTarget = ViewBindings.findChildViewById(rootView, id);
      if (edittextOgtagTarget == null) {
        break missingId;
      }

      id = R.id.img_ogtag_preview_list_thumbnail;
      NetworkImageView imgOgtagPreviewListThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgOgtagPreviewListThumbnail == null) {
        break missingId;
      }

      id = R.id.img_ogtag_preview_list_video;
      ImageView imgOgtagPreviewListVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgOgtagPreviewListVideo == null) {
        break missingId;
      }

      id = R.id.img_ogtag_preview_thumb_thumbnail;
      NetworkImageView imgOgtagPreviewThumbThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgOgtagPreviewThumbThumbnail == null) {
        break missingId;
      }

      id = R.id.img_ogtag_preview_thumb_video;
      ImageView imgOgtagPreviewThumbVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgOgtagPreviewThumbVideo == null) {
        break missingId;
      }

      id = R.id.img_ogtag_target_cancel;
      ImageView imgOgtagTargetCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgOgtagTargetCancel == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_preview_empty;
      LinearLayout layoutOgtagPreviewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagPreviewEmpty == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_preview_list;
      LinearLayout layoutOgtagPreviewList = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagPreviewList == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_preview_none;
      LinearLayout layoutOgtagPreviewNone = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagPreviewNone == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_preview_thumb;
      LinearLayout layoutOgtagPreviewThumb = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagPreviewThumb == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_preview_thumb_text;
      LinearLayout layoutOgtagPreviewThumbText = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagPreviewThumbText == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_preview_thumbnail;
      RelativeLayout layoutOgtagPreviewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagPreviewThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_setting_header;
      RelativeLayout layoutOgtagSettingHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagSettingHeader == null) {
        break missingId;
      }

      id = R.id.txt_ogtag_preview_list_domain;
      TextView txtOgtagPreviewListDomain = ViewBindings.findChildViewById(rootView, id);
      if (txtOgtagPreviewListDomain == null) {
        break missingId;
      }

      id = R.id.txt_ogtag_preview_list_title;
      TextView txtOgtagPreviewListTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOgtagPreviewListTitle == null) {
        break missingId;
      }

      id = R.id.txt_ogtag_preview_thumb_domain;
      TextView txtOgtagPreviewThumbDomain = ViewBindings.findChildViewById(rootView, id);
      if (txtOgtagPreviewThumbDomain == null) {
        break missingId;
      }

      id = R.id.txt_ogtag_preview_thumb_title;
      TextView txtOgtagPreviewThumbTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOgtagPreviewThumbTitle == null) {
        break missingId;
      }

      id = R.id.txt_ogtag_setting_title;
      TextView txtOgtagSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOgtagSettingTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast throws ClassCastException if the
      // layout's root is another class.
      return new DialogOgtagSettingBinding((LinearLayout) rootView, btnOgtagSettingCancel,
          btnOgtagSettingDone, edittextOgtagTarget, imgOgtagPreviewListThumbnail,
          imgOgtagPreviewListVideo, imgOgtagPreviewThumbThumbnail, imgOgtagPreviewThumbVideo,
          imgOgtagTargetCancel, layoutOgtagPreviewEmpty, layoutOgtagPreviewList,
          layoutOgtagPreviewNone, layoutOgtagPreviewThumb, layoutOgtagPreviewThumbText,
          layoutOgtagPreviewThumbnail, layoutOgtagSettingHeader, txtOgtagPreviewListDomain,
          txtOgtagPreviewListTitle, txtOgtagPreviewThumbDomain, txtOgtagPreviewThumbTitle,
          txtOgtagSettingTitle);
    }
    // getResourceName gives the full package:type/entry name of the failed id, and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
