/*
 * Gives typed access to a layout with a title bar, a search input and button, a results ListView,
 * a notice text and a cancel button, all under a LinearLayout root. The holder has eleven public
 * fields. Ten are found by id. The eleventh, content, is the root itself, so content and getRoot
 * return the same object. inflate delegates to bind, which checks the ten children in order and
 * throws a NullPointerException naming the first id not found.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivityLayoutMaterialDbListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExternalDbCancel;

  /**
   * This is the same LinearLayout as rootView, not a separate child, so changes through content
   * affect the whole layout root.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView externalDbListNotiText;

  /**
   * This is typed as a plain View, so the layout may use any view class for this id without
   * breaking bind.
   */
  @NonNull
  public final View externalHorizonline;

  @NonNull
  public final LinearLayout searchBg;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ListView searchList;

  @NonNull
  public final Button searchbutton;

  @NonNull
  public final RelativeLayout titleBg;

  @NonNull
  public final ImageView titleCancelButton;

  @NonNull
  public final TextView titleText;

  private ActivityLayoutMaterialDbListViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnExternalDbCancel, @NonNull LinearLayout content,
      @NonNull TextView externalDbListNotiText, @NonNull View externalHorizonline,
      @NonNull LinearLayout searchBg, @NonNull EditText searchEdit, @NonNull ListView searchList,
      @NonNull Button searchbutton, @NonNull RelativeLayout titleBg,
      @NonNull ImageView titleCancelButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnExternalDbCancel = btnExternalDbCancel;
    this.content = content;
    this.externalDbListNotiText = externalDbListNotiText;
    this.externalHorizonline = externalHorizonline;
    this.searchBg = searchBg;
    this.searchEdit = searchEdit;
    this.searchList = searchList;
    this.searchbutton = searchbutton;
    this.titleBg = titleBg;
    this.titleCancelButton = titleCancelButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLayoutMaterialDbListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLayoutMaterialDbListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and parent only provides layout params. Attaching is done
    // explicitly below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_layout_material_db_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLayoutMaterialDbListViewBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so a break can report which view was missing.
    int id;
    // Each null lookup breaks out of this labeled block and falls through to the throw. For
    // example, if search_edit is missing, id equals R.id.search_edit and the five later lookups
    // are skipped.
    missingId: {
      id = R.id.btn_external_db_cancel;
      Button btnExternalDbCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnExternalDbCancel == null) {
        break missingId;
      }

      // content comes from casting the root, not from a lookup, so id is not updated here. A root
      // that is not a LinearLayout throws ClassCastException at this point, after only
      // btn_external_db_cancel has been checked.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.external_db_list_noti_text;
      TextView externalDbListNotiText = ViewBindings.findChildViewById(rootView, id);
      if (externalDbListNotiText == null) {
        break missingId;
      }

      id = R.id.external_horizonline;
      View externalHorizonline = ViewBindings.findChildViewById(rootView, id);
      if (externalHorizonline == null) {
        break missingId;
      }

      id = R.id.search_bg;
      LinearLayout searchBg = ViewBindings.findChildViewById(rootView, id);
      if (searchBg == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_list;
      ListView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.searchbutton;
      Button searchbutton = ViewBindings.findChildViewById(rootView, id);
      if (searchbutton == null) {
        break missingId;
      }

      id = R.id.title_bg;
      RelativeLayout titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.title_cancel_button;
      ImageView titleCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (titleCancelButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This cast repeats the one made for content on the same object, so both rootView and
      // content refer to one view.
      return new ActivityLayoutMaterialDbListViewBinding((LinearLayout) rootView,
          btnExternalDbCancel, content, externalDbListNotiText, externalHorizonline, searchBg,
          searchEdit, searchList, searchbutton, titleBg, titleCancelButton, titleText);
    }
    // The failing id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
