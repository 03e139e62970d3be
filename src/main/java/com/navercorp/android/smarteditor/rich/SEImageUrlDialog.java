/*
 * Dialog fragment with one URL field. newInstance stores the starting link in the fragment
 * arguments, and onCreateView reads it back from there. The OK button only forwards the click to
 * the complete listener. The listener is expected to read getUrlFromEditText and do the rest; any
 * other button closes the dialog.
 */
package com.navercorp.android.smarteditor.rich;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.navercorp.android.smarteditor.R;

/**
 * Asks for the link of an image. Complete is left to the listener, which dismisses; cancel
 * dismisses.
 */
public class SEImageUrlDialog extends DialogFragment implements View.OnClickListener {
	private static final String KEY_LINK = "link";

	private EditText editTextUrl;
	private View.OnClickListener clickCompleteListener;

	public static SEImageUrlDialog newInstance(String link) {
		SEImageUrlDialog dialog = new SEImageUrlDialog();
		Bundle args = new Bundle();
		// The link goes into the arguments rather than a field, so it is still there when the
		// framework recreates the fragment.
		args.putString(KEY_LINK, link);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.se_dialog_image_url, container, false);
		editTextUrl = view.findViewById(R.id.se_url_dialog_url);
		view.findViewById(R.id.se_url_dialog_ok).setOnClickListener(this);
		view.findViewById(R.id.se_url_dialog_cancel).setOnClickListener(this);
		// Relies on newInstance having set the arguments. A null link leaves the field as the
		// layout defines it.
		String link = getArguments().getString(KEY_LINK);
		if (link != null) {
			editTextUrl.setText(link);
			// Puts the cursor after the prefilled link so typing continues at its end.
			editTextUrl.setSelection(link.length());
		}
		return view;
	}

	/**
	 * editTextUrl is assigned only in onCreateView, so this can be called only once the view has
	 * been created.
	 */
	public String getUrlFromEditText() {
		return editTextUrl.getText().toString();
	}

	public void setOnClickCompleteListener(View.OnClickListener listener) {
		this.clickCompleteListener = listener;
	}

	@Override
	public void onClick(View view) {
		// Without a listener set, OK does nothing and the dialog stays open. Every other click,
		// which here means cancel, dismisses.
		if (view.getId() == R.id.se_url_dialog_ok) {
			if (clickCompleteListener != null) {
				clickCompleteListener.onClick(view);
			}
		} else {
			dismiss();
		}
	}
}
