/*
 * Gives typed access to the sign_text_fragment layout: a SignEditText and a TextToolbar under a
 * ConstraintLayout root. inflate creates the tree and calls bind, which looks up both views by id
 * in order. bind builds the binding, or throws a NullPointerException carrying the resource name
 * of the first view it could not find.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.SignEditText;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextToolbar;

public final class SignTextFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SignEditText signEditText;

  @NonNull
  public final TextToolbar textEditorToolbar;

  private SignTextFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SignEditText signEditText, @NonNull TextToolbar textEditorToolbar) {
    this.rootView = rootView;
    this.signEditText = signEditText;
    this.textEditorToolbar = textEditorToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignTextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is a separate step below and needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.sign_text_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignTextFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failure can report which view is missing.
    int id;
    // If signEditText is absent, the chain stops there and textEditorToolbar is never looked up,
    // so only the first missing id is reported.
    missingId: {
      id = R.id.signEditText;
      SignEditText signEditText = (SignEditText) ViewBindings.findChildViewById(rootView, id);
      if (signEditText == null) {
        break missingId;
      }

      id = R.id.textEditorToolbar;
      // Both custom views are cast directly. A layout that declares another type for this id
      // throws ClassCastException instead of the missing-view error.
      TextToolbar textEditorToolbar = (TextToolbar) ViewBindings.findChildViewById(rootView, id);
      if (textEditorToolbar == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails only after both
      // children were found.
      return new SignTextFragmentBinding((ConstraintLayout) rootView, signEditText,
          textEditorToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
