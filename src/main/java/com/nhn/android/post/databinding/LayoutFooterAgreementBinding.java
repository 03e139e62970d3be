/*
 * Binds the layout_footer_agreement layout, a LinearLayout root holding three TextViews (agreeBtn,
 * agreementText and disagreeBtn), to final fields. The inflate overloads hand the inflated root to
 * bind, which checks all three IDs before building the instance.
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

public final class LayoutFooterAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeBtn;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView disagreeBtn;

  private LayoutFooterAgreementBinding(@NonNull LinearLayout rootView, @NonNull TextView agreeBtn,
      @NonNull TextView agreementText, @NonNull TextView disagreeBtn) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.agreementText = agreementText;
    this.disagreeBtn = disagreeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFooterAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFooterAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; attaching is done separately so the view given to bind
    // is the layout root, not the parent.
    View root = inflater.inflate(R.layout.layout_footer_agreement, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFooterAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order agree_btn, agreement_text, disagree_btn decides which ID is reported when more
      // than one is missing; with agreement_text and disagree_btn both absent, the message names
      // agreement_text.
      id = R.id.agree_btn;
      TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.disagree_btn;
      TextView disagreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (disagreeBtn == null) {
        break missingId;
      }

      return new LayoutFooterAgreementBinding((LinearLayout) rootView, agreeBtn, agreementText,
          disagreeBtn);
    }
    // id still holds the ID whose lookup returned null, turned here into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
