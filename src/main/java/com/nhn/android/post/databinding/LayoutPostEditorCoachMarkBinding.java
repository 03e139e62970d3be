/*
 * Binds the editor coach mark layout: a LinearLayout root holding an ImageView and two
 * RelativeLayout children found by id. The inflate overloads inflate that layout, optionally add
 * it to a parent, and hand the result to bind, which can also be used on a view inflated
 * elsewhere. bind checks the three ids in declaration order and returns a binding only when every
 * one resolves. The first unresolved id is turned into its resource name and thrown as a
 * NullPointerException.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutPostEditorCoachMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCoach1Adr;

  @NonNull
  public final RelativeLayout layoutCloseCoachMark;

  @NonNull
  public final RelativeLayout layoutCoachMarkMain;

  private LayoutPostEditorCoachMarkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCoach1Adr, @NonNull RelativeLayout layoutCloseCoachMark,
      @NonNull RelativeLayout layoutCoachMarkMain) {
    this.rootView = rootView;
    this.ivCoach1Adr = ivCoach1Adr;
    this.layoutCloseCoachMark = layoutCloseCoachMark;
    this.layoutCoachMarkMain = layoutCoachMarkMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostEditorCoachMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostEditorCoachMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root get layout params suited to
    // that parent, while the addView call below decides attachment; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_post_editor_coach_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostEditorCoachMarkBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.iv_coach_1_adr;
      ImageView ivCoach1Adr = ViewBindings.findChildViewById(rootView, id);
      if (ivCoach1Adr == null) {
        break missingId;
      }

      id = R.id.layout_close_coach_mark;
      RelativeLayout layoutCloseCoachMark = ViewBindings.findChildViewById(rootView, id);
      if (layoutCloseCoachMark == null) {
        break missingId;
      }

      id = R.id.layout_coach_mark_main;
      RelativeLayout layoutCoachMarkMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoachMarkMain == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views. The root is cast to
      // LinearLayout at this point, so a root of another class throws ClassCastException here.
      return new LayoutPostEditorCoachMarkBinding((LinearLayout) rootView, ivCoach1Adr,
          layoutCloseCoachMark, layoutCoachMarkMain);
    }
    // id still holds the failed lookup's id, so the message names that view; for example, it is
    // R.id.layout_close_coach_mark when only the image was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
