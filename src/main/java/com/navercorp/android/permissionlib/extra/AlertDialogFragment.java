/*
 * Shows a prebuilt AlertDialog inside a DialogFragment and forwards creation and dismissal to a
 * listener. pop stores the builder and listener on a new fragment and commits it, allowing state
 * loss. onCreateDialog later builds the dialog from that builder, and onDismiss relays to the
 * listener.
 */
package com.navercorp.android.permissionlib.extra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AlertDialogFragment extends DialogFragment {
	/**
	 * Never written to saved state and cleared by both dismiss paths; when it is null,
	 * onCreateDialog returns the base dialog instead.
	 */
	private AlertDialog.Builder builder;
	private DialogListener dialogListener;

	/**
	 * Fragment 를 추가하고 state loss 를 허용하여 commit 한다. 실패하면 예외를 로깅만 한다.
	 */
	@SuppressWarnings(value = {"all"})
	public static void showWithCatch(DialogFragment dialogFragment, FragmentTransaction ft, String tag) {
		try {
			ft.add(dialogFragment, tag).commitAllowingStateLoss();
		} catch (Throwable t) {
			Log.e(AlertDialogFragment.class.getSimpleName(), "error while show dialog", t);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The listener is gone after dismiss() clears it, so dismissing that way skips this
		// callback; dismissAllowingStateLoss keeps the listener.
		if (dialogListener != null) {
			dialogListener.onDismiss(dialog);
		}
	}

	/**
	 * 주어진 AlertDialog.Builder 로 다이얼로그를 띄운다.
	 *
	 * @param manager
	 * @param builder
	 * @param listener
	 */
	public static void pop(FragmentManager manager, AlertDialog.Builder builder, DialogListener listener) {
		FragmentTransaction ft = manager.beginTransaction();
		AlertDialogFragment alertPopup = new AlertDialogFragment();
		alertPopup.setBuilder(builder);
		alertPopup.setDialogListener(listener);

		// Every popup is added under the same fixed tag.
		showWithCatch(alertPopup, ft, "AlertDialogFragment");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// With no attached activity, or one that is finishing, the plain base dialog is returned
		// rather than the built one.
		if (invalidateActivity()) {
			return super.onCreateDialog(savedInstanceState);
		}
		if (builder == null) {
			return super.onCreateDialog(savedInstanceState);
		}

		AlertDialog dialog = builder.create();
		if (dialogListener != null) {
			dialogListener.onCreateDialog(dialog);
		}
		return dialog;
	}

	private boolean invalidateActivity() {
		return getActivity() == null || getActivity().isFinishing();
	}

	@Override
	public void dismiss() {
		builder = null;
		dialogListener = null;
		super.dismiss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		builder = null;
		super.dismissAllowingStateLoss();
	}

	private void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public void setBuilder(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	public interface DialogListener {
		void onCreateDialog(Dialog dialog);

		void onDismiss(DialogInterface dialog);
	}
}
