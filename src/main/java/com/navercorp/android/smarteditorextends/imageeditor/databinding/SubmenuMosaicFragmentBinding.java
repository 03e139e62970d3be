/*
 * Binds the mosaic submenu layout to typed references. inflate builds the view tree from
 * R.layout.submenu_mosaic_fragment and hands it to bind. bind resolves the border view, the
 * recycler view, the seek bar and the inner LinearLayout by id, and keeps them together with the
 * FrameLayout root. The constructor is private, so a binding comes only from inflate or bind, and
 * callers then read its public final fields.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.OutsideView;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.UnitVisibleSeekBar;

public final class SubmenuMosaicFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OutsideView borderView;

  @NonNull
  public final RecyclerView mosaicRecyclerview;

  @NonNull
  public final UnitVisibleSeekBar progress;

  @NonNull
  public final LinearLayout submenuMosaic;

  private SubmenuMosaicFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull OutsideView borderView, @NonNull RecyclerView mosaicRecyclerview,
      @NonNull UnitVisibleSeekBar progress, @NonNull LinearLayout submenuMosaic) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.mosaicRecyclerview = mosaicRecyclerview;
    this.progress = progress;
    this.submenuMosaic = submenuMosaic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuMosaicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuMosaicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view with addView afterwards, so root
    // is the layout's own root rather than the parent. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.submenu_mosaic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuMosaicFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching. On the first null, the break leaves id
    // naming the missing view, and the views after it are not searched.
    missingId: {
      id = R.id.border_view;
      OutsideView borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.mosaic_recyclerview;
      RecyclerView mosaicRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mosaicRecyclerview == null) {
        break missingId;
      }

      id = R.id.progress;
      UnitVisibleSeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.submenu_mosaic;
      LinearLayout submenuMosaic = ViewBindings.findChildViewById(rootView, id);
      if (submenuMosaic == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new SubmenuMosaicFragmentBinding((FrameLayout) rootView, borderView, mosaicRecyclerview,
          progress, submenuMosaic);
    }
    // Turns the numeric id into its resource name in the form package:id/progress, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
