/*
 * Binds the views of nid_activity_login to typed fields. inflate builds the layout and hands its
 * root to bind, which looks up twenty view ids under that root in a fixed order. The binding is
 * built only when every id is found. Otherwise the first absent id is reported by resource name in
 * a NullPointerException, so a layout that drops or renames any of these views fails at bind time.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.navercorp.nid.login.widget.NidFooterView;
import com.navercorp.nid.login.widget.NidFoundAndJoinView;
import com.navercorp.nid.login.widget.SocialLoginContainer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_activity_login. */
public final class NidActivityLoginBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts it to LinearLayout, so the layout's
   * root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is non-null because bind builds the binding only after each lookup
   * succeeded. The fields are final, so none of them can be reassigned afterwards.
   */
  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final LinearLayout viewSimpleLogin;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout viewId;

  @NonNull
  public final ImageView imageIdIcon;

  @NonNull
  public final EditText textId;

  @NonNull
  public final ImageView buttonDeleteId;

  @NonNull
  public final LinearLayout viewPw;

  @NonNull
  public final ImageView imagePwIcon;

  @NonNull
  public final EditText textPw;

  @NonNull
  public final ImageView buttonDeletePw;

  @NonNull
  public final TextView textErrorMessage;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final TextView viewKeyboardOpen;

  @NonNull
  public final LinearLayout viewKeyboard;

  @NonNull
  public final TextView viewKeyboardClose;

  @NonNull
  public final SocialLoginContainer socialLoginContainer;

  /**
   * This field and viewFooterFoundAndJoin have the same type but separate ids, and the layout must
   * contain both.
   */
  @NonNull
  public final NidFoundAndJoinView viewFoundAndJoin;

  @NonNull
  public final NidFoundAndJoinView viewFooterFoundAndJoin;

  @NonNull
  public final NidFooterView viewFooter;

  /**
   * Private, so a binding can only come from bind or inflate, and both check every view first.
   */
  private NidActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack, @NonNull LinearLayout viewSimpleLogin, @NonNull RecyclerView recyclerView, @NonNull LinearLayout viewId, @NonNull ImageView imageIdIcon, @NonNull EditText textId, @NonNull ImageView buttonDeleteId, @NonNull LinearLayout viewPw, @NonNull ImageView imagePwIcon, @NonNull EditText textPw, @NonNull ImageView buttonDeletePw, @NonNull TextView textErrorMessage, @NonNull Button buttonSignIn, @NonNull TextView viewKeyboardOpen, @NonNull LinearLayout viewKeyboard, @NonNull TextView viewKeyboardClose, @NonNull SocialLoginContainer socialLoginContainer, @NonNull NidFoundAndJoinView viewFoundAndJoin, @NonNull NidFoundAndJoinView viewFooterFoundAndJoin, @NonNull NidFooterView viewFooter) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.viewSimpleLogin = viewSimpleLogin;
    this.recyclerView = recyclerView;
    this.viewId = viewId;
    this.imageIdIcon = imageIdIcon;
    this.textId = textId;
    this.buttonDeleteId = buttonDeleteId;
    this.viewPw = viewPw;
    this.imagePwIcon = imagePwIcon;
    this.textPw = textPw;
    this.buttonDeletePw = buttonDeletePw;
    this.textErrorMessage = textErrorMessage;
    this.buttonSignIn = buttonSignIn;
    this.viewKeyboardOpen = viewKeyboardOpen;
    this.viewKeyboard = viewKeyboard;
    this.viewKeyboardClose = viewKeyboardClose;
    this.socialLoginContainer = socialLoginContainer;
    this.viewFoundAndJoin = viewFoundAndJoin;
    this.viewFooterFoundAndJoin = viewFooterFoundAndJoin;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attaching happens through addView, so bind always
    // receives the layout's own root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.nid_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error below. The block
    // ends in a return, so the code after it runs only on failure.
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.view_simple_login;
      LinearLayout viewSimpleLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewSimpleLogin == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_id;
      LinearLayout viewId = ViewBindings.findChildViewById(rootView, id);
      if (viewId == null) {
        break missingId;
      }

      id = R.id.image_id_icon;
      ImageView imageIdIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIdIcon == null) {
        break missingId;
      }

      // Order matters only for the error message. If both text_id and text_pw are absent, the
      // message names text_id because it is checked first.
      id = R.id.text_id;
      EditText textId = ViewBindings.findChildViewById(rootView, id);
      if (textId == null) {
        break missingId;
      }

      id = R.id.button_delete_id;
      ImageView buttonDeleteId = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteId == null) {
        break missingId;
      }

      id = R.id.view_pw;
      LinearLayout viewPw = ViewBindings.findChildViewById(rootView, id);
      if (viewPw == null) {
        break missingId;
      }

      id = R.id.image_pw_icon;
      ImageView imagePwIcon = ViewBindings.findChildViewById(rootView, id);
      if (imagePwIcon == null) {
        break missingId;
      }

      id = R.id.text_pw;
      EditText textPw = ViewBindings.findChildViewById(rootView, id);
      if (textPw == null) {
        break missingId;
      }

      id = R.id.button_delete_pw;
      ImageView buttonDeletePw = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeletePw == null) {
        break missingId;
      }

      id = R.id.text_error_message;
      TextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.button_sign_in;
      Button buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.view_keyboard_open;
      TextView viewKeyboardOpen = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardOpen == null) {
        break missingId;
      }

      id = R.id.view_keyboard;
      LinearLayout viewKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboard == null) {
        break missingId;
      }

      id = R.id.view_keyboard_close;
      TextView viewKeyboardClose = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardClose == null) {
        break missingId;
      }

      id = R.id.social_login_container;
      SocialLoginContainer socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainer == null) {
        break missingId;
      }

      // The two NidFoundAndJoinView lookups are told apart by id alone. A layout with only one of
      // them fails on the other.
      id = R.id.view_found_and_join;
      NidFoundAndJoinView viewFoundAndJoin = ViewBindings.findChildViewById(rootView, id);
      if (viewFoundAndJoin == null) {
        break missingId;
      }

      id = R.id.view_footer_found_and_join;
      NidFoundAndJoinView viewFooterFoundAndJoin = ViewBindings.findChildViewById(rootView, id);
      if (viewFooterFoundAndJoin == null) {
        break missingId;
      }

      id = R.id.view_footer;
      NidFooterView viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view. The root cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new NidActivityLoginBinding((LinearLayout) rootView, buttonBack, viewSimpleLogin, recyclerView, viewId, imageIdIcon, textId, buttonDeleteId, viewPw, imagePwIcon, textPw, buttonDeletePw, textErrorMessage, buttonSignIn, viewKeyboardOpen, viewKeyboard, viewKeyboardClose, socialLoginContainer, viewFoundAndJoin, viewFooterFoundAndJoin, viewFooter);
    }
    // The local string shares its name with the label, which Java allows because labels have their
    // own namespace. getResourceName gives the id in package:type/entry form, for example one
    // ending in id/button_back.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
