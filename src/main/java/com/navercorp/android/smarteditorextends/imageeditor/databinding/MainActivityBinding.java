/*
 * Wraps the views of the main_activity layout so callers reach them through typed fields instead
 * of id lookups. The inflate overloads inflate the layout and hand the root to bind. bind finds
 * each required child by id, turns the app bar view into a nested LayoutAppbarBinding and builds
 * the object. A missing child ends in a NullPointerException naming its id. Every field is final,
 * so it is fixed once the constructor runs.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind casts the root itself into this field rather than looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout activityMain;

  /**
   * Nested binding built from the view found under appbar_layout, so that layout's own children
   * are reached through it.
   */
  @NonNull
  public final LayoutAppbarBinding appbarLayout;

  @NonNull
  public final RelativeLayout bottomToolbarLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FrameLayout previewLayout;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull LayoutAppbarBinding appbarLayout,
      @NonNull RelativeLayout bottomToolbarLayout,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout previewLayout) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.appbarLayout = appbarLayout;
    this.bottomToolbarLayout = bottomToolbarLayout;
    this.fragmentContainer = fragmentContainer;
    this.previewLayout = previewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so parent only supplies layout params. Attaching is
    // done below by addView when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failure can report which view is missing.
    int id;
    // Any lookup that returns null breaks out of this labeled block, skipping the constructor and
    // falling through to the throw with id still set to the failed lookup. For example, if
    // bottom_toolbar_layout is absent, id is R.id.bottom_toolbar_layout and the message carries
    // its resource name.
    missingId: {
      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      id = R.id.appbar_layout;
      View appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so it never receives null.
      LayoutAppbarBinding binding_appbarLayout = LayoutAppbarBinding.bind(appbarLayout);

      id = R.id.bottom_toolbar_layout;
      RelativeLayout bottomToolbarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      FrameLayout previewLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      return new MainActivityBinding((ConstraintLayout) rootView, activityMain,
          binding_appbarLayout, bottomToolbarLayout, fragmentContainer, previewLayout);
    }
    // Converts the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
