/*
 * Gives typed access to the views of the profile edit layout, so callers avoid repeated lookups.
 * Callers either call inflate, which inflates the layout and passes its root to bind, or call bind
 * on a view they already have. bind finds six descendant views in a fixed order and wraps the
 * included title layout in its own LayoutTitleProfileBinding. It builds the holder only when every
 * lookup succeeds, so each public field is set exactly once and is never null.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class FragmentMyProfileEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittextProfileInputBox;

  @NonNull
  public final RelativeLayout inputByteLayout;

  @NonNull
  public final LayoutTitleProfileBinding layoutTitleProfile;

  @NonNull
  public final TextView txtByte;

  @NonNull
  public final TextView txtCurrentByte;

  @NonNull
  public final TextView txtMaxByte;

  private FragmentMyProfileEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittextProfileInputBox, @NonNull RelativeLayout inputByteLayout,
      @NonNull LayoutTitleProfileBinding layoutTitleProfile, @NonNull TextView txtByte,
      @NonNull TextView txtCurrentByte, @NonNull TextView txtMaxByte) {
    this.rootView = rootView;
    this.edittextProfileInputBox = edittextProfileInputBox;
    this.inputByteLayout = inputByteLayout;
    this.layoutTitleProfile = layoutTitleProfile;
    this.txtByte = txtByte;
    this.txtCurrentByte = txtCurrentByte;
    this.txtMaxByte = txtMaxByte;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's
    // layout_ attributes are dropped and the caller must size the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. A given parent only supplies layout params, and
    // the attach is done by hand below. If attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_my_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileEditBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.edittext_profile_input_box;
      EditText edittextProfileInputBox = ViewBindings.findChildViewById(rootView, id);
      if (edittextProfileInputBox == null) {
        break missingId;
      }

      id = R.id.input_byte_layout;
      RelativeLayout inputByteLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputByteLayout == null) {
        break missingId;
      }

      id = R.id.layout_title_profile;
      View layoutTitleProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleProfile == null) {
        break missingId;
      }
      // The include's root is found as a plain View and handed to LayoutTitleProfileBinding.bind,
      // which resolves the views inside it.
      LayoutTitleProfileBinding binding_layoutTitleProfile = LayoutTitleProfileBinding.bind(layoutTitleProfile);

      id = R.id.txt_byte;
      TextView txtByte = ViewBindings.findChildViewById(rootView, id);
      if (txtByte == null) {
        break missingId;
      }

      id = R.id.txt_current_byte;
      TextView txtCurrentByte = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentByte == null) {
        break missingId;
      }

      id = R.id.txt_max_byte;
      TextView txtMaxByte = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxByte == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, and the null checks above do not catch that.
      return new FragmentMyProfileEditBinding((LinearLayout) rootView, edittextProfileInputBox,
          inputByteLayout, binding_layoutTitleProfile, txtByte, txtCurrentByte, txtMaxByte);
    }
    // Reached only through a break, so only the first absent view in lookup order is reported.
    // getResourceName gives a package:type/entry name, so a missing txt_byte yields a message
    // ending in id/txt_byte.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
