/*
 * Wraps one sign-in form row, the EditText plus its container, icon and delete button, and keeps
 * them in step. The constructor sets the input type from Type, hides the delete button, and wires
 * the listeners. Text changes show the delete button only while the field is non-empty and
 * enabled. A click on the container focuses the field and opens the keyboard. Gaining focus sends
 * the click-statistics code when one is set. setEnabledGlobalEditView changes the enabled state of
 * all the row's views together.
 */
package com.navercorp.nid.login.simple;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.navercorp.nid.nclicks.NidNClicks;

/**
 * One input row of the sign-in form (ID or password): the field, its icon, and a delete button that
 * shows while the field holds text.
 */
public class NidEditText {
    public enum Type {
        ID,
        PW
    }

    private final Activity activity;
    private final View container;
    private final ImageView icon;
    private final EditText editText;
    private final View deleteButton;
    private String nClicksCode;

    public NidEditText(Activity activity, Type type, View container, ImageView icon, EditText editText, View deleteButton) {
        this.activity = activity;
        this.container = container;
        this.icon = icon;
        this.editText = editText;
        this.deleteButton = deleteButton;
        // PW hides the typed characters; ID turns off suggestions so the keyboard does not offer
        // word completions.
        if (type == Type.PW) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        deleteButton.setVisibility(View.GONE);
        // Setting an empty text fires afterTextChanged, which hides the button again.
        deleteButton.setOnClickListener(v -> setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, for example typing one character into an empty enabled field
                // shows the button and clearing it hides it; a disabled field never shows it.
                deleteButton.setVisibility(s.length() > 0 && editText.isEnabled() ? View.VISIBLE : View.GONE);
            }
        });
        container.setOnClickListener(v -> setFocus(true));
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // No code is sent until setNClicksCode has given one; it is sent on each gain of
            // focus.
            if (hasFocus && nClicksCode != null) {
                NidNClicks.send(nClicksCode);
            }
        });
    }

    /** Click-statistics code sent when the field takes focus. */
    public void setNClicksCode(String code) {
        nClicksCode = code;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * requestFocus comes first so the keyboard has a focused field to attach to. SHOW_IMPLICIT
     * asks for the keyboard without forcing it.
     */
    public void setFocus(boolean showKeyboard) {
        editText.requestFocus();
        if (showKeyboard) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Whether the field takes input (a fixed id is shown disabled). */
    public void setEnabledGlobalEditView(boolean enabled) {
        editText.setEnabled(enabled);
        container.setEnabled(enabled);
        icon.setEnabled(enabled);
        // Visibility is recomputed here because the text watcher only reacts to edits, not to
        // enabled changes.
        deleteButton.setVisibility(enabled && editText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setEnableAutofill() {
        editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public void setDisableAutofill() {
        editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }
}
