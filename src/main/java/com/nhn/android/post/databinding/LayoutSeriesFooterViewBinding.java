/*
 * Gives typed access to the views of the layout_series_footer_view layout: the LinearLayout root
 * and six TextViews. inflate creates the tree from R.layout.layout_series_footer_view and passes
 * its root to bind. bind looks the six ids up in order and builds the binding only when each one
 * is present. The root is kept twice, as rootView for getRoot and as layoutFooterView. A missing
 * id makes bind throw a NullPointerException naming the first one absent.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutSeriesFooterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the root itself rather than finding a child by id.
   */
  @NonNull
  public final LinearLayout layoutFooterView;

  @NonNull
  public final TextView txtCollaboPost;

  @NonNull
  public final TextView txtEventPost;

  @NonNull
  public final TextView txtFundingPost;

  @NonNull
  public final TextView txtMagazinePost;

  @NonNull
  public final TextView txtOfficialPost;

  @NonNull
  public final TextView txtSoundPost;

  /**
   * Reachable only from bind, which passes views it has already found under the root.
   */
  private LayoutSeriesFooterViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutFooterView, @NonNull TextView txtCollaboPost,
      @NonNull TextView txtEventPost, @NonNull TextView txtFundingPost,
      @NonNull TextView txtMagazinePost, @NonNull TextView txtOfficialPost,
      @NonNull TextView txtSoundPost) {
    this.rootView = rootView;
    this.layoutFooterView = layoutFooterView;
    this.txtCollaboPost = txtCollaboPost;
    this.txtEventPost = txtEventPost;
    this.txtFundingPost = txtFundingPost;
    this.txtMagazinePost = txtMagazinePost;
    this.txtOfficialPost = txtOfficialPost;
    this.txtSoundPost = txtSoundPost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeriesFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSeriesFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_series_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSeriesFooterViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken as layoutFooterView without a lookup, so this step has no id to report;
      // a root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout layoutFooterView = (LinearLayout) rootView;

      // Lookups run in field order; if txt_collabo_post and txt_sound_post are both missing, the
      // message names txt_collabo_post and the rest are not checked.
      id = R.id.txt_collabo_post;
      TextView txtCollaboPost = ViewBindings.findChildViewById(rootView, id);
      if (txtCollaboPost == null) {
        break missingId;
      }

      id = R.id.txt_event_post;
      TextView txtEventPost = ViewBindings.findChildViewById(rootView, id);
      if (txtEventPost == null) {
        break missingId;
      }

      id = R.id.txt_funding_post;
      TextView txtFundingPost = ViewBindings.findChildViewById(rootView, id);
      if (txtFundingPost == null) {
        break missingId;
      }

      id = R.id.txt_magazine_post;
      TextView txtMagazinePost = ViewBindings.findChildViewById(rootView, id);
      if (txtMagazinePost == null) {
        break missingId;
      }

      id = R.id.txt_official_post;
      TextView txtOfficialPost = ViewBindings.findChildViewById(rootView, id);
      if (txtOfficialPost == null) {
        break missingId;
      }

      id = R.id.txt_sound_post;
      TextView txtSoundPost = ViewBindings.findChildViewById(rootView, id);
      if (txtSoundPost == null) {
        break missingId;
      }

      return new LayoutSeriesFooterViewBinding((LinearLayout) rootView, layoutFooterView,
          txtCollaboPost, txtEventPost, txtFundingPost, txtMagazinePost, txtOfficialPost,
          txtSoundPost);
    }
    // id holds the id whose lookup returned null; getResourceName expands it into the full
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
