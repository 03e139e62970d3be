/*
 * Shows a subclass-supplied layout as a full-screen translucent dialog that closes on a tap
 * outside its content or on the back key. onCreate picks the window style, onCreateDialog builds
 * the dialog with that theme, and onCreateView inflates getLayoutResId(), wires background taps
 * and then calls initView(). Both ways of closing go through dismiss(), which also notifies the
 * listener set with setOnDismissListener.
 */
package com.nhn.android.post.comm.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.nhn.android.post.R;
import com.nhn.android.soundplatform.utils.SPWindowHelper;

/**
 * Theme_Translucent_NoTitleBar 를 적용한 커스텀 Dialog 용 DialogFragment
 * (배경을 누르거나 back 버튼을 누르면 닫힘)
 */
public abstract class TransparentDialogFragment extends DialogFragment {
	protected ViewGroup dialogView;
	private boolean dismissOnClickBackground = true;
    DialogInterface.OnDismissListener onDismissListener;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The style must be set before super.onCreate so that getTheme() returns it when
		// onCreateDialog builds the window; subclasses change it by overriding getStyle().
		setStyle(STYLE_NORMAL, getStyle());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().getAttributes().windowAnimations = getDialogAnimationResId();
		dialogView = (ViewGroup) inflater.inflate(getLayoutResId(), null);
		// The root acts as the background; making its first child clickable lets the child consume
		// taps, so only taps outside the content reach the dismiss listener below.
		dialogView.getChildAt(0).setClickable(true);
		dialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismissOnClickBackground) {
					dismiss();
				}
			}
		});

		// Runs only after dialogView is assigned, so subclasses can call findViewById here.
		initView();

		SPWindowHelper.changeStatusbarColor(getActivity(), getStatusBarColorString());

		return dialogView;
	}

	@Override
	public void dismiss() {
		super.dismiss();
        // The back key reaches this point too, because onBackPressed calls this dismiss rather
        // than the dialog's own.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(getDialog());
        }
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {
				// hw back 버튼 처리
				TransparentDialogFragment.this.dismiss();
			}
		};
	}

	protected String getStatusBarColorString() {
		return "#000000"; // 기본 검은색
	}

	protected int getStyle() {
		return android.R.style.Theme_Translucent_NoTitleBar;
	}

	protected int getDialogAnimationResId() {
		return R.style.DialogFadeAnimation;
	}

	public abstract int getLayoutResId();
	public abstract void initView();

	public final < E extends View > E findViewById(int resourceId){
		if(dialogView == null)
			return null;
		return dialogView.findViewById(resourceId);
	}

	/**
	 * Attaches this fragment as the click listener only when a subclass implements
	 * View.OnClickListener; otherwise, and for a null or empty array, nothing happens, and null
	 * entries are skipped.
	 */
	public void setViewsOnClickListeners(View... views) {
		if (views == null || views.length == 0) {
			return;
		}

		if (!(this instanceof View.OnClickListener)) {
			return;
		}

		for (View view : views) {
			if (view != null) {
				view.setOnClickListener((View.OnClickListener)this);
			}
		}
	}

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

	public boolean isActivityFinished() {
		return getActivity() == null || getActivity().isFinishing();
	}
}
