/*
 * Binds the fourteen views of nid_activity_simple_id_add, under a LinearLayout root, to typed
 * fields. inflate builds the layout and passes its root to bind, which looks each id up under that
 * root in a fixed order. The binding is constructed only after every lookup succeeds; the first
 * absent id ends the lookup with a NullPointerException carrying its resource name. The ids are
 * those of NidActivityLoginBinding without view_simple_login, recycler_view,
 * social_login_container and the three found-and-join and footer views.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/** View binding of nid_activity_simple_id_add. */
public final class NidActivitySimpleIdAddBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final LinearLayout viewId;

  @NonNull
  public final ImageView imageIdIcon;

  /**
   * findChildViewById's result is cast when assigned. If the layout puts another view type under
   * text_id, bind fails with ClassCastException instead of some later code failing.
   */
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

  /**
   * Like every field here, it is non-null once the binding exists, because bind constructs only
   * after each lookup found a view.
   */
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

  /**
   * Private, and bind is its only caller, so every argument has already been checked against null.
   */
  private NidActivitySimpleIdAddBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack, @NonNull LinearLayout viewId, @NonNull ImageView imageIdIcon, @NonNull EditText textId, @NonNull ImageView buttonDeleteId, @NonNull LinearLayout viewPw, @NonNull ImageView imagePwIcon, @NonNull EditText textPw, @NonNull ImageView buttonDeletePw, @NonNull TextView textErrorMessage, @NonNull Button buttonSignIn, @NonNull TextView viewKeyboardOpen, @NonNull LinearLayout viewKeyboard, @NonNull TextView viewKeyboardClose) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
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
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidActivitySimpleIdAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout parameters are not resolved against a container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidActivitySimpleIdAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout parameters but attached separately, so bind always
    // receives the layout's own root. If attachToParent is true and parent is null, the call fails
    // at addView.
    View root = inflater.inflate(R.layout.nid_activity_simple_id_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidActivitySimpleIdAddBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id that was not found.
    // Success returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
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

      // Lookups run in a fixed order. If both text_id and button_delete_id are absent, the error
      // names text_id.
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

      // The three keyboard ids are checked last. A layout lacking only one of them passes every
      // earlier lookup before failing here.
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

      // Reached only after all fourteen lookups succeeded.
      return new NidActivitySimpleIdAddBinding((LinearLayout) rootView, buttonBack, viewId, imageIdIcon, textId, buttonDeleteId, viewPw, imagePwIcon, textPw, buttonDeletePw, textErrorMessage, buttonSignIn, viewKeyboardOpen, viewKeyboard, viewKeyboardClose);
    }
    // The local string reuses the label's name, which Java allows because labels have their own
    // namespace. getResourceName gives the id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
