/*
 * Holds typed references to the five TextView entries of the SNS list layout, whose root is a
 * LinearLayout. Either inflate overload builds the view tree and passes it to bind. bind finds
 * each TextView by id below the root in a fixed order and constructs the holder only when all five
 * are present.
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

public final class LayoutSnsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSnsBlogInput;

  @NonNull
  public final TextView tvSnsCafeInput;

  @NonNull
  public final TextView tvSnsFacebookInput;

  @NonNull
  public final TextView tvSnsInstagramInput;

  @NonNull
  public final TextView tvSnsTvcastInput;

  private LayoutSnsListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSnsBlogInput,
      @NonNull TextView tvSnsCafeInput, @NonNull TextView tvSnsFacebookInput,
      @NonNull TextView tvSnsInstagramInput, @NonNull TextView tvSnsTvcastInput) {
    this.rootView = rootView;
    this.tvSnsBlogInput = tvSnsBlogInput;
    this.tvSnsCafeInput = tvSnsCafeInput;
    this.tvSnsFacebookInput = tvSnsFacebookInput;
    this.tvSnsInstagramInput = tvSnsInstagramInput;
    this.tvSnsTvcastInput = tvSnsTvcastInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sns_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so breaking out of this block leaves id naming
    // the first view not found. For example, if tv_sns_cafe_input is absent, the blog lookup
    // succeeds, id is then R.id.tv_sns_cafe_input, and the remaining lookups are skipped.
    missingId: {
      id = R.id.tv_sns_blog_input;
      TextView tvSnsBlogInput = ViewBindings.findChildViewById(rootView, id);
      if (tvSnsBlogInput == null) {
        break missingId;
      }

      id = R.id.tv_sns_cafe_input;
      TextView tvSnsCafeInput = ViewBindings.findChildViewById(rootView, id);
      if (tvSnsCafeInput == null) {
        break missingId;
      }

      id = R.id.tv_sns_facebook_input;
      TextView tvSnsFacebookInput = ViewBindings.findChildViewById(rootView, id);
      if (tvSnsFacebookInput == null) {
        break missingId;
      }

      id = R.id.tv_sns_instagram_input;
      TextView tvSnsInstagramInput = ViewBindings.findChildViewById(rootView, id);
      if (tvSnsInstagramInput == null) {
        break missingId;
      }

      id = R.id.tv_sns_tvcast_input;
      TextView tvSnsTvcastInput = ViewBindings.findChildViewById(rootView, id);
      if (tvSnsTvcastInput == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new LayoutSnsListBinding((LinearLayout) rootView, tvSnsBlogInput, tvSnsCafeInput,
          tvSnsFacebookInput, tvSnsInstagramInput, tvSnsTvcastInput);
    }
    // Converts the numeric id into its resource name so the exception message names the missing
    // view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
