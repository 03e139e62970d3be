/*
 * Dialog fragment for a link: a URL field and a field for the text shown for it. newInstance packs
 * the URL, the text and whether editor text is selected into the arguments, and onCreateView fills
 * the fields from them. OK forwards the click to the complete listener. That listener reads
 * getUrlFromEditText and getTextFromEditText; the other button dismisses. Both getters and
 * setTextToEditText use fields made in onCreateView, so they work only once the view exists.
 */
package com.navercorp.android.smarteditor.rich;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.navercorp.android.smarteditor.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Asks for a link URL and, when nothing is selected, the text to show for it. Complete is left
 * to the listener, which dismisses; cancel dismisses.
 */
public class SEUrlDialog extends DialogFragment implements View.OnClickListener {
	private static final String KEY_URL = "url";
	private static final String KEY_TEXT = "text";
	/**
	 * Stored with putBoolean. When the key is missing, getBoolean reads false, which leaves the
	 * text field editable.
	 */
	private static final String KEY_SELECTED = "isSelected";

	private EditText editTextUrl;
	private EditText editTextContent;
	private View.OnClickListener clickCompleteListener;

	public static SEUrlDialog newInstance(String url, String text, boolean isSelected) {
		SEUrlDialog dialog = new SEUrlDialog();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		args.putString(KEY_TEXT, text);
		args.putBoolean(KEY_SELECTED, isSelected);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.se_dialog_url, container, false);
		editTextUrl = view.findViewById(R.id.se_url_dialog_url);
		editTextContent = view.findViewById(R.id.se_url_dialog_text);
		view.findViewById(R.id.se_url_dialog_ok).setOnClickListener(this);
		view.findViewById(R.id.se_url_dialog_cancel).setOnClickListener(this);

		String url = getArguments().getString(KEY_URL);
		editTextUrl.setText(StringUtils.isBlank(url) ? "https://" : url);
		editTextUrl.setSelection(editTextUrl.getText().length());
		String text = getArguments().getString(KEY_TEXT);
		// A blank text leaves the field empty instead of writing spaces into it.
		if (!StringUtils.isBlank(text)) {
			editTextContent.setText(text);
		}
		// Selected text is the link text itself, so it is not edited here.
		editTextContent.setEnabled(!getArguments().getBoolean(KEY_SELECTED));
		return view;
	}

	public String getUrlFromEditText() {
		return editTextUrl.getText().toString();
	}

	/**
	 * Returns the field's content even when the field is disabled, that is, the text passed in
	 * newInstance or set later.
	 */
	public String getTextFromEditText() {
		return editTextContent.getText().toString();
	}

	/**
	 * Puts the text into the text field and returns it.
	 */
	public String setTextToEditText(String text) {
		// Replaces whatever the text field holds. The same string is returned unchanged, so a
		// caller can set it and go on using the value in one expression.
		editTextContent.setText(text);
		return text;
	}

	public void setOnClickCompleteListener(View.OnClickListener listener) {
		this.clickCompleteListener = listener;
	}

	@Override
	public void onClick(View view) {
		// With no listener set, OK has no effect and the dialog remains. Any other click
		// dismisses.
		if (view.getId() == R.id.se_url_dialog_ok) {
			if (clickCompleteListener != null) {
				clickCompleteListener.onClick(view);
			}
		} else {
			dismiss();
		}
	}
}
