/*
 * A full-screen translucent dialog that collects a link URL and, optionally, its display text.
 * onCreate inflates the layout, makes the window resize for the keyboard and sets the fade
 * animation. It then calls initViews to wire the buttons and the Enter key, and initContents to
 * prefill the fields. Callers register a complete listener and read the values back through
 * getUrlFromEditText and getTextFromEditText. The complete button only forwards to that listener,
 * while cancel forwards and also dismisses.
 */
package com.nhn.android.post.write;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.nhn.android.post.R;
import com.nhn.android.post.tools.StringUtils;

public class TagUrlDialog extends Dialog implements View.OnClickListener {

	private EditText editTextUrl = null;
	private EditText editTextContent = null;

	private String url = null;
	private String text = null;

	private View btnComplete = null;
	private View btnCancel = null;
	private View.OnClickListener clickCompleteListener = null;
	private View.OnClickListener clickCancelListener = null;

	/**
	 * When false, the content field is disabled and pressing Enter in the URL field acts like the
	 * complete button. When true, Enter only moves the content field's cursor to its start.
	 */
	boolean isNotSelection = false;

	public TagUrlDialog(Context context, String url, String text, boolean isNotSelection) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.url = url;
		this.text = text;
		this.isNotSelection = isNotSelection;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_post_editor_tag_url);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;

		// initViews must run first, because initContents writes into the EditText fields that
		// initViews looks up.
		initViews();
		initContents();
	}

	private void initContents() {
		// A blank URL (null, empty or whitespace) is prefilled with the https scheme. The cursor
		// is then placed after the last character, so typing appends to the prefix or to the given
		// URL.
		if (StringUtils.isBlank(url)) {
			this.editTextUrl.setText("https://");
		} else {
			this.editTextUrl.setText(url);
		}
		editTextUrl.setSelection(editTextUrl.getText().length());

		if (!StringUtils.isBlank(text)) {
			this.editTextContent.setText(text);
		}
	}

	private void initViews() {
		btnComplete = findViewById(R.id.btn_ok);
		btnCancel = findViewById(R.id.btn_cancel);
		editTextUrl = (EditText) findViewById(R.id.edittext_post_editor_input_url);
		editTextContent = (EditText) findViewById(R.id.edittext_post_editor_input_text);

		btnComplete.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		if (!isNotSelection) {
			editTextContent.setEnabled(false);
		}

		editTextUrl.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						if (isNotSelection) {
							editTextContent.setSelection(0);
						} else {
							// The URL field is passed as the view here, not the complete button.
							clickCompleteListener.onClick(v);
						}
						// Consuming the key-down stops the URL field from handling Enter itself.
						return true;
					}
				}
				return false;
			}
		});
	}

	public String getUrlFromEditText() {
		return this.editTextUrl.getText().toString();
	}

	public String getTextFromEditText() {
		return this.editTextContent.getText().toString();
	}

	@Override
	public void onClick(View view) {
		int nViewId = view.getId();
		switch (nViewId) {
		// The dialog stays open on complete; closing it is left to the registered listener.
		case R.id.btn_ok:
			if (clickCompleteListener != null) {
				clickCompleteListener.onClick(view);
			}
			break;
		case R.id.btn_cancel:
			if (clickCancelListener != null) {
				clickCancelListener.onClick(view);
			}
			dismiss();
			break;
		}
	}

	public void setOnClickCompleteListener(View.OnClickListener listener) {
		this.clickCompleteListener = listener;
	}

}
