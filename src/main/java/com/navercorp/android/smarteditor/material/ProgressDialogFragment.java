/*
 * Full-window loading dialog that plays an animated drawable while it is shown. The list
 * activity's showLoading adds it under its class name, and hideLoading looks up that tag to
 * dismiss it.
 */
package com.navercorp.android.smarteditor.material;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.navercorp.android.smarteditor.R;

public class ProgressDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The style must be set before super.onCreate builds the dialog; subclasses change the
		// theme by overriding getStyle.
		super.setStyle(DialogFragment.STYLE_NORMAL, getStyle());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.se_layout_loading_dialog, container, false);
		View loadingImage = v.findViewById(R.id.se_dialog_loading);
		// The loading view's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
		anim.start();

		return v;
	}

	protected int getStyle() {
		return android.R.style.Theme_Translucent_NoTitleBar;
	}

	private boolean invalidateActivity() {
		return getActivity() == null || getActivity().isFinishing();
	}

	public void showValid(final FragmentManager fragmentManager, final String tag) {
		try {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// Allowing state loss lets the add go through after the activity has saved its state;
			// failures are swallowed, so the dialog may just not appear.
			ft.add(this, tag).commitAllowingStateLoss();

		} catch (Throwable t) {
		}
	}
}
