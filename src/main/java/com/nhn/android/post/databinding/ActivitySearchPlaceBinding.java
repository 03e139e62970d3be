/*
 * Gives typed access to the seven required children of the R.layout.activity_search_place layout,
 * whose root is a LinearLayout. Both inflate overloads create the tree and end in bind, as does a
 * direct bind on a tree inflated elsewhere. bind resolves every child by id before constructing
 * the binding, so no instance ever holds a null field. A layout lacking one of the ids makes bind
 * throw, naming the first such id in field order.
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
import com.nhn.android.post.write.location.searchview.SearchEditTextView;

public final class ActivitySearchPlaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvSearchPlaceList;

  @NonNull
  public final ImageView mapBtnCancel;

  @NonNull
  public final LinearLayout mapLlSearchPlaceEmpty;

  @NonNull
  public final LinearLayout mapLlSearchPlaceNoUseLocation;

  @NonNull
  public final SearchEditTextView mapSearchEditView;

  @NonNull
  public final TextView mapTvTitle;

  @NonNull
  public final RelativeLayout postWriteHeader;

  /**
   * Private; reachable only from bind. It copies each reference unchanged, so a field and the view
   * found in the tree are the same object.
   */
  private ActivitySearchPlaceBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvSearchPlaceList, @NonNull ImageView mapBtnCancel,
      @NonNull LinearLayout mapLlSearchPlaceEmpty,
      @NonNull LinearLayout mapLlSearchPlaceNoUseLocation,
      @NonNull SearchEditTextView mapSearchEditView, @NonNull TextView mapTvTitle,
      @NonNull RelativeLayout postWriteHeader) {
    this.rootView = rootView;
    this.lvSearchPlaceList = lvSearchPlaceList;
    this.mapBtnCancel = mapBtnCancel;
    this.mapLlSearchPlaceEmpty = mapLlSearchPlaceEmpty;
    this.mapLlSearchPlaceNoUseLocation = mapLlSearchPlaceNoUseLocation;
    this.mapSearchEditView = mapSearchEditView;
    this.mapTvTitle = mapTvTitle;
    this.postWriteHeader = postWriteHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, with attaching off. bind then
    // always receives the layout's own LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.activity_search_place, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search stops at the first absent id, so if map_btn_cancel and post_write_header are both
   * missing, the message names only map_btn_cancel.
   */
  @NonNull
  public static ActivitySearchPlaceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.lv_search_place_list;
      ListView lvSearchPlaceList = ViewBindings.findChildViewById(rootView, id);
      if (lvSearchPlaceList == null) {
        break missingId;
      }

      id = R.id.map_btn_cancel;
      ImageView mapBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (mapBtnCancel == null) {
        break missingId;
      }

      id = R.id.map_ll_search_place_empty;
      LinearLayout mapLlSearchPlaceEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mapLlSearchPlaceEmpty == null) {
        break missingId;
      }

      id = R.id.map_ll_search_place_no_use_location;
      LinearLayout mapLlSearchPlaceNoUseLocation = ViewBindings.findChildViewById(rootView, id);
      if (mapLlSearchPlaceNoUseLocation == null) {
        break missingId;
      }

      id = R.id.map_searchEditView;
      // SearchEditTextView is the app's own class. The generic lookup result is cast to it on
      // assignment, so a view of another class under this id throws ClassCastException instead of
      // the missing-view error.
      SearchEditTextView mapSearchEditView = ViewBindings.findChildViewById(rootView, id);
      if (mapSearchEditView == null) {
        break missingId;
      }

      id = R.id.map_tv_title;
      TextView mapTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapTvTitle == null) {
        break missingId;
      }

      id = R.id.post_write_header;
      RelativeLayout postWriteHeader = ViewBindings.findChildViewById(rootView, id);
      if (postWriteHeader == null) {
        break missingId;
      }

      // Runs only once all seven children were found. The root must itself be a LinearLayout, or
      // this cast throws.
      return new ActivitySearchPlaceBinding((LinearLayout) rootView, lvSearchPlaceList,
          mapBtnCancel, mapLlSearchPlaceEmpty, mapLlSearchPlaceNoUseLocation, mapSearchEditView,
          mapTvTitle, postWriteHeader);
    }
    // id keeps the value assigned just before the failing lookup, so the name resolved here is
    // exactly that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
