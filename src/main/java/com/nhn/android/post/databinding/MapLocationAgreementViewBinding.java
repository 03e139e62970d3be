/*
 * Wraps the map_location_agreement_view layout, a LinearLayout root holding one WebView, in a
 * holder. Both inflate methods build the tree and pass it to bind. bind finds the WebView by id
 * and returns the holder, or throws a NullPointerException naming the id if the WebView is absent.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class MapLocationAgreementViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView mapLocationAgreementViewview;

  private MapLocationAgreementViewBinding(@NonNull LinearLayout rootView,
      @NonNull WebView mapLocationAgreementViewview) {
    this.rootView = rootView;
    this.mapLocationAgreementViewview = mapLocationAgreementViewview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLocationAgreementViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLocationAgreementViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout parameters. The addView below
    // attaches the view and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.map_location_agreement_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLocationAgreementViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set first so that, after the break, the message below can name the id that was not
      // found among the root's descendants.
      id = R.id.map_location_agreement_viewview;
      WebView mapLocationAgreementViewview = ViewBindings.findChildViewById(rootView, id);
      if (mapLocationAgreementViewview == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException instead of the NullPointerException below.
      return new MapLocationAgreementViewBinding((LinearLayout) rootView,
          mapLocationAgreementViewview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
