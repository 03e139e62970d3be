/*
 * Binds the nid_view_footer layout to typed fields. inflate builds the view tree and passes it to
 * bind, which looks up footer_account, divider and footer_help under the root, in that order, and
 * wraps them with the root LinearLayout. A binding is built only when all three are found;
 * otherwise bind throws a NullPointerException naming the first id it could not find.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_view_footer. */
public final class NidViewFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView footerAccount;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView footerHelp;

  private NidViewFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView footerAccount, @NonNull View divider, @NonNull TextView footerHelp) {
    this.rootView = rootView;
    this.footerAccount = footerAccount;
    this.divider = divider;
    this.footerHelp = footerHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidViewFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params, then attaches
    // with addView below; passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.nid_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidViewFooterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so after a break it names the missing view: a layout
    // without divider leaves the block with id = R.id.divider.
    missingId: {
      id = R.id.footer_account;
      TextView footerAccount = ViewBindings.findChildViewById(rootView, id);
      if (footerAccount == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.footer_help;
      TextView footerHelp = ViewBindings.findChildViewById(rootView, id);
      if (footerHelp == null) {
        break missingId;
      }

      return new NidViewFooterBinding((LinearLayout) rootView, footerAccount, divider, footerHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
