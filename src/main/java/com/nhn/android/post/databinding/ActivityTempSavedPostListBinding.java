/*
 * Binds the LinearLayout-rooted layout activity_temp_saved_post_list and holds typed references to
 * its sixteen child views, among them a ListView, the app's PagerSlidingTabStrip and several text
 * and layout views. Both inflate overloads pass the inflated root to bind. bind resolves the ids
 * one by one and builds the binding through the private constructor only when none is missing;
 * otherwise it throws with the first missing id's name. The fields are final, so each binding
 * stays tied to one view tree.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nhn.android.post.home.PagerSlidingTabStrip;

public final class ActivityTempSavedPostListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnDelete is typed LinearLayout and btnDeleteAll TextView, so the views under btn_delete and
   * btn_delete_all must match those classes or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final TextView btnDeleteAll;

  @NonNull
  public final ImageView finishBtn;

  @NonNull
  public final LinearLayout layoutEditBtn;

  @NonNull
  public final LinearLayout layoutHeaderMessage;

  @NonNull
  public final RelativeLayout layoutListEmpty;

  @NonNull
  public final RelativeLayout layoutTempSavedEdit;

  @NonNull
  public final RelativeLayout layoutTitleTempSaved;

  @NonNull
  public final ListView listViewTemp;

  /**
   * Declared as the app's PagerSlidingTabStrip, so the view with id tabs must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final PagerSlidingTabStrip tabs;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEditBtn;

  @NonNull
  public final TextView tvGnbTitle;

  @NonNull
  public final TextView tvHeaderMessage;

  @NonNull
  public final TextView tvMobileTempSavedListEmpty;

  @NonNull
  public final TextView tvSelectCount;

  /**
   * Private, so instances come only from bind after all sixteen lookups pass; the arguments follow
   * the field order.
   */
  private ActivityTempSavedPostListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDelete, @NonNull TextView btnDeleteAll, @NonNull ImageView finishBtn,
      @NonNull LinearLayout layoutEditBtn, @NonNull LinearLayout layoutHeaderMessage,
      @NonNull RelativeLayout layoutListEmpty, @NonNull RelativeLayout layoutTempSavedEdit,
      @NonNull RelativeLayout layoutTitleTempSaved, @NonNull ListView listViewTemp,
      @NonNull PagerSlidingTabStrip tabs, @NonNull TextView tvDelete, @NonNull TextView tvEditBtn,
      @NonNull TextView tvGnbTitle, @NonNull TextView tvHeaderMessage,
      @NonNull TextView tvMobileTempSavedListEmpty, @NonNull TextView tvSelectCount) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDeleteAll = btnDeleteAll;
    this.finishBtn = finishBtn;
    this.layoutEditBtn = layoutEditBtn;
    this.layoutHeaderMessage = layoutHeaderMessage;
    this.layoutListEmpty = layoutListEmpty;
    this.layoutTempSavedEdit = layoutTempSavedEdit;
    this.layoutTitleTempSaved = layoutTitleTempSaved;
    this.listViewTemp = listViewTemp;
    this.tabs = tabs;
    this.tvDelete = tvDelete;
    this.tvEditBtn = tvEditBtn;
    this.tvGnbTitle = tvGnbTitle;
    this.tvHeaderMessage = tvHeaderMessage;
    this.tvMobileTempSavedListEmpty = tvMobileTempSavedListEmpty;
    this.tvSelectCount = tvSelectCount;
  }

  /**
   * Returns the LinearLayout given to the constructor, already typed so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root element's layout_ attributes are ignored for lack of
   * a parent to build layout params from.
   */
  @NonNull
  public static ActivityTempSavedPostListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true requires a non-null parent, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityTempSavedPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false because with true the inflater would return the parent, not
    // the LinearLayout that bind casts; parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_temp_saved_post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; the cast runs only after all child lookups pass, so a wrong
   * root type shows up as ClassCastException rather than a missing-view error.
   */
  @NonNull
  public static ActivityTempSavedPostListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Code after this block runs only on a break, when id holds the lookup that failed.
    missingId: {
      // The order of lookups decides which id is reported; if both tabs and tv_delete were
      // missing, the message would name tabs, because it is looked up first.
      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_delete_all;
      TextView btnDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAll == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      ImageView finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.layout_edit_btn;
      LinearLayout layoutEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditBtn == null) {
        break missingId;
      }

      id = R.id.layout_header_message;
      LinearLayout layoutHeaderMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderMessage == null) {
        break missingId;
      }

      id = R.id.layout_list_empty;
      RelativeLayout layoutListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutListEmpty == null) {
        break missingId;
      }

      id = R.id.layout_temp_saved_edit;
      RelativeLayout layoutTempSavedEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutTempSavedEdit == null) {
        break missingId;
      }

      id = R.id.layout_title_temp_saved;
      RelativeLayout layoutTitleTempSaved = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleTempSaved == null) {
        break missingId;
      }

      id = R.id.list_view_temp;
      ListView listViewTemp = ViewBindings.findChildViewById(rootView, id);
      if (listViewTemp == null) {
        break missingId;
      }

      id = R.id.tabs;
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit_btn;
      TextView tvEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvEditBtn == null) {
        break missingId;
      }

      id = R.id.tv_gnb_title;
      TextView tvGnbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGnbTitle == null) {
        break missingId;
      }

      id = R.id.tv_header_message;
      TextView tvHeaderMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderMessage == null) {
        break missingId;
      }

      id = R.id.tv_mobile_temp_saved_list_empty;
      TextView tvMobileTempSavedListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileTempSavedListEmpty == null) {
        break missingId;
      }

      id = R.id.tv_select_count;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivityTempSavedPostListBinding((LinearLayout) rootView, btnDelete, btnDeleteAll,
          finishBtn, layoutEditBtn, layoutHeaderMessage, layoutListEmpty, layoutTempSavedEdit,
          layoutTitleTempSaved, listViewTemp, tabs, tvDelete, tvEditBtn, tvGnbTitle,
          tvHeaderMessage, tvMobileTempSavedListEmpty, tvSelectCount);
    }
    // The resource name has the form <package>:id/<entry>; a missing list_view_temp produces
    // "Missing required view with ID: <package>:id/list_view_temp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
