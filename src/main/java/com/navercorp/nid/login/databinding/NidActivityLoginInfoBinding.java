/*
 * Binds the views of nid_activity_login_info. inflate builds that layout and passes its root to
 * bind, which looks up six ids under the root in order. A binding is returned only when each id is
 * found; otherwise bind throws a NullPointerException naming the first absent id. The root itself
 * must be a LinearLayout, because bind casts it.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.navercorp.nid.login.widget.NidFooterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_activity_login_info. */
public final class NidActivityLoginInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null by construction, since bind passes only views it found.
   */
  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView viewConfidentIdInfo;

  @NonNull
  public final TextView viewAdd;

  @NonNull
  public final TextView viewJoin;

  @NonNull
  public final NidFooterView viewFooter;

  /**
   * Only bind calls this constructor, and only after all six lookups succeeded.
   */
  private NidActivityLoginInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack, @NonNull RecyclerView recyclerView, @NonNull TextView viewConfidentIdInfo, @NonNull TextView viewAdd, @NonNull TextView viewJoin, @NonNull NidFooterView viewFooter) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.recyclerView = recyclerView;
    this.viewConfidentIdInfo = viewConfidentIdInfo;
    this.viewAdd = viewAdd;
    this.viewJoin = viewJoin;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidActivityLoginInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidActivityLoginInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and addView does the attaching, so the root
    // stays the inflated layout's own view. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.nid_activity_login_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidActivityLoginInfoBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error after a break can name it. For example, a
    // layout without view_add fails with that id's resource name even if view_join is also absent.
    int id;
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_confident_id_info;
      TextView viewConfidentIdInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewConfidentIdInfo == null) {
        break missingId;
      }

      id = R.id.view_add;
      TextView viewAdd = ViewBindings.findChildViewById(rootView, id);
      if (viewAdd == null) {
        break missingId;
      }

      id = R.id.view_join;
      TextView viewJoin = ViewBindings.findChildViewById(rootView, id);
      if (viewJoin == null) {
        break missingId;
      }

      id = R.id.view_footer;
      NidFooterView viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      // All six views were found. The cast throws ClassCastException if the layout's root is some
      // other view type.
      return new NidActivityLoginInfoBinding((LinearLayout) rootView, buttonBack, recyclerView, viewConfidentIdInfo, viewAdd, viewJoin, viewFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller can get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
