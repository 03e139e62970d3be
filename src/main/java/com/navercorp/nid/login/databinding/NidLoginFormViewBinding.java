/*
 * Binds nid_login_form_view, a LinearLayout root holding two parallel groups of views, one
 * prefixed id and one prefixed password. Each group has a LinearLayout container, an ImageView
 * icon, an AutoCompleteTextView and a delete ImageView, with a plain View called divider between
 * the groups. bind looks up all nine ids in that order. It either returns an instance with every
 * field set or throws, naming the first id that is absent. The inflate overloads only create the
 * tree and pass it to bind, and the private constructor leaves bind as the single way to obtain an
 * instance.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_login_form_view. */
public final class NidLoginFormViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idLayout;

  @NonNull
  public final ImageView idIcon;

  @NonNull
  public final AutoCompleteTextView idText;

  @NonNull
  public final ImageView deleteId;

  /**
   * Typed as plain View, so any widget class under R.id.divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final ImageView passwordIcon;

  @NonNull
  public final AutoCompleteTextView passwordText;

  @NonNull
  public final ImageView deletePassword;

  /**
   * Takes ten views: the root first, then the nine children in the same order bind finds them.
   */
  private NidLoginFormViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout idLayout, @NonNull ImageView idIcon, @NonNull AutoCompleteTextView idText, @NonNull ImageView deleteId, @NonNull View divider, @NonNull LinearLayout passwordLayout, @NonNull ImageView passwordIcon, @NonNull AutoCompleteTextView passwordText, @NonNull ImageView deletePassword) {
    this.rootView = rootView;
    this.idLayout = idLayout;
    this.idIcon = idIcon;
    this.idText = idText;
    this.deleteId = deleteId;
    this.divider = divider;
    this.passwordLayout = passwordLayout;
    this.passwordIcon = passwordIcon;
    this.passwordText = passwordText;
    this.deletePassword = deletePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidLoginFormViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidLoginFormViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches. addView below does that
    // only when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.nid_login_form_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidLoginFormViewBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nine steps sets id before searching. If, say, id_text and delete_id exist but
    // divider does not, the break leaves id equal to R.id.divider, and the four password ids after
    // it are never searched.
    missingId: {
      id = R.id.id_layout;
      LinearLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.id_icon;
      ImageView idIcon = ViewBindings.findChildViewById(rootView, id);
      if (idIcon == null) {
        break missingId;
      }

      id = R.id.id_text;
      AutoCompleteTextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.delete_id;
      ImageView deleteId = ViewBindings.findChildViewById(rootView, id);
      if (deleteId == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.password_layout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_icon;
      ImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = R.id.password_text;
      AutoCompleteTextView passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.delete_password;
      ImageView deletePassword = ViewBindings.findChildViewById(rootView, id);
      if (deletePassword == null) {
        break missingId;
      }

      return new NidLoginFormViewBinding((LinearLayout) rootView, idLayout, idIcon, idText, deleteId, divider, passwordLayout, passwordIcon, passwordText, deletePassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
