/*
 * Gives typed access to seven child views of the dialog_post_editor_tag_url layout: two Buttons, a
 * LinearLayout, two EditTexts and two TextViews. inflate produces the layout root and bind
 * resolves each id in a fixed order. The binding is built through the private constructor only
 * when every lookup succeeds. On the first id not found, bind throws a NullPointerException
 * carrying that id's resource name, so no binding with null fields is ever returned.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogPostEditorTagUrlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout dialogPostEditorLayout;

  /**
   * The two EditText fields sit next to each other with the same type, as do the two TextView
   * fields, so the constructor call in bind must pass them in exactly this order.
   */
  @NonNull
  public final EditText edittextPostEditorInputText;

  @NonNull
  public final EditText edittextPostEditorInputUrl;

  @NonNull
  public final TextView tvPostEditorInputText;

  @NonNull
  public final TextView tvPostEditorInputUrl;

  private DialogPostEditorTagUrlBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk,
      @NonNull LinearLayout dialogPostEditorLayout, @NonNull EditText edittextPostEditorInputText,
      @NonNull EditText edittextPostEditorInputUrl, @NonNull TextView tvPostEditorInputText,
      @NonNull TextView tvPostEditorInputUrl) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.dialogPostEditorLayout = dialogPostEditorLayout;
    this.edittextPostEditorInputText = edittextPostEditorInputText;
    this.edittextPostEditorInputUrl = edittextPostEditorInputUrl;
    this.tvPostEditorInputText = tvPostEditorInputText;
    this.tvPostEditorInputUrl = tvPostEditorInputUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPostEditorTagUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPostEditorTagUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root, not the parent; when
    // attachToParent is true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.dialog_post_editor_tag_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostEditorTagUrlBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // Searched among the root's descendants like the other views, so this LinearLayout must sit
      // below the root RelativeLayout; an id on the root itself would not be found.
      id = R.id.dialog_post_editor_layout;
      LinearLayout dialogPostEditorLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogPostEditorLayout == null) {
        break missingId;
      }

      id = R.id.edittext_post_editor_input_text;
      EditText edittextPostEditorInputText = ViewBindings.findChildViewById(rootView, id);
      if (edittextPostEditorInputText == null) {
        break missingId;
      }

      id = R.id.edittext_post_editor_input_url;
      EditText edittextPostEditorInputUrl = ViewBindings.findChildViewById(rootView, id);
      if (edittextPostEditorInputUrl == null) {
        break missingId;
      }

      id = R.id.tv_post_editor_input_text;
      TextView tvPostEditorInputText = ViewBindings.findChildViewById(rootView, id);
      if (tvPostEditorInputText == null) {
        break missingId;
      }

      id = R.id.tv_post_editor_input_url;
      TextView tvPostEditorInputUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvPostEditorInputUrl == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded; casting the root to RelativeLayout throws
      // ClassCastException if the layout's top view is another class.
      return new DialogPostEditorTagUrlBinding((RelativeLayout) rootView, btnCancel, btnOk,
          dialogPostEditorLayout, edittextPostEditorInputText, edittextPostEditorInputUrl,
          tvPostEditorInputText, tvPostEditorInputUrl);
    }
    // id holds the last value assigned before the break. For example, with both buttons and the
    // LinearLayout found but no text EditText, it names edittext_post_editor_input_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
