/*
 * Binds the four views of nid_activity_one_time_number to typed fields. bind looks up each id
 * under the given root in order and builds the binding only when all four are found. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_activity_one_time_number. */
public final class NidActivityOneTimeNumberBinding implements ViewBinding {
  /**
   * Returned by getRoot. Because bind casts the root, the layout's top view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final TextView textNumber;

  /**
   * findChildViewById's result is cast when assigned, so if the layout puts another view type
   * under this id, bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textExpires;

  private NidActivityOneTimeNumberBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack, @NonNull TextView textNumber, @NonNull ProgressBar progress, @NonNull TextView textExpires) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.textNumber = textNumber;
    this.progress = progress;
    this.textExpires = textExpires;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidActivityOneTimeNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidActivityOneTimeNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent, without attaching, so it takes the parent's layout parameters.
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_activity_one_time_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidActivityOneTimeNumberBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup. If text_number and progress are both absent, the error names
    // text_number, the earlier one.
    int id;
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.text_number;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_expires;
      TextView textExpires = ViewBindings.findChildViewById(rootView, id);
      if (textExpires == null) {
        break missingId;
      }

      // Reached only after all four lookups found their view.
      return new NidActivityOneTimeNumberBinding((LinearLayout) rootView, buttonBack, textNumber, progress, textExpires);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into its package:type/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
