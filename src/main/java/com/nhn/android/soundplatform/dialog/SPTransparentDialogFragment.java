/*
 * Base for full-screen transparent dialog fragments whose subclasses supply a layout and an
 * initView step. onCreate applies the theme from getStyle. onCreateDialog builds a Dialog whose
 * back press goes through this class's dismiss. onCreateView sets the window animation, inflates
 * the layout, wires a dismiss on background taps, runs initView and optionally recolours the
 * status bar. dismiss tolerates state loss and then reports to an optional dismiss listener.
 */
package com.nhn.android.soundplatform.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.utils.SPWindowHelper;

public abstract class SPTransparentDialogFragment extends DialogFragment {

    protected ViewGroup dialogView;

    private boolean dismissOnClickBackground = true;
    private boolean changeStatusBarColor = true;

    DialogInterface.OnDismissListener onDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle must run before super.onCreate so the theme from getStyle is used when the
        // dialog is built.
        setStyle(STYLE_NORMAL, getStyle());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = getDialogAnimationResId();
        dialogView = (ViewGroup) inflater.inflate(getLayoutResId(), null);
        // The root must be a ViewGroup with at least one child. Making that child clickable keeps
        // taps on the content from reaching the root's listener, so only taps on the background
        // dismiss.
        dialogView.getChildAt(0).setClickable(true);
        dialogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(dismissOnClickBackground)
                    dismiss();
            }
        });
        // Runs after dialogView is assigned, so findViewById calls in subclasses can find their
        // views.
        initView();

        if(changeStatusBarColor) {
            SPWindowHelper.changeStatusbarColor(getActivity(), getStatusBarColorString());
        }

        return dialogView;
    }

    @Override
    public void dismiss() {
        // The listener is called here directly, and background taps and back presses both come
        // through this method.
        super.dismissAllowingStateLoss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(getDialog());
        }
    }

    protected int getDialogAnimationResId() {
        return R.style.DialogFadeAnimation;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                SPTransparentDialogFragment.this.dismiss();
            }
        };

        return dialog;
    }

    protected String getStatusBarColorString(){
        return "#000000";
    }

    /**
     * Returns null before onCreateView. The cast is unchecked, so asking for the wrong type fails
     * with ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public final <E extends View> E findViewById(int id) {
        if (dialogView == null) {
            return null;
        }

        return (E)dialogView.findViewById(id);
    }

    protected int getStyle() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    public abstract int getLayoutResId();
    public abstract void initView();

    public void setDismissOnClickBackground(boolean dismissOnClickBackground) {
        this.dismissOnClickBackground = dismissOnClickBackground;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setChangeStatusBarColor(boolean changeStatusBarColor) {
        this.changeStatusBarColor = changeStatusBarColor;
    }
}
