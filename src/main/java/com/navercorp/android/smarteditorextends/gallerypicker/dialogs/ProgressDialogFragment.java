/*
 * Shows a full-screen translucent loading dialog and starts the background animation of its layout
 * as soon as the view is built. Subclasses can change the theme through getStyle. showValid adds
 * the dialog with a commit that tolerates state loss.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.dialogs;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

public class ProgressDialogFragment extends DialogFragment {



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme comes from getStyle, so a subclass can change it without overriding onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, getStyle());
        super.onCreate(savedInstanceState);
    }

    protected int getStyle() {
        return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.se_layout_loading_dialog, container, false);

        // The loading view's background must be an AnimationDrawable, because any other drawable
        // makes this cast throw.
        final AnimationDrawable animationDrawable = (AnimationDrawable) v.findViewById(R.id.se_dialog_loading).getBackground();
        animationDrawable.start();

        return v;
    }

    /**
     * Does nothing here; ResizeProgressDialogFragment overrides it to move its bar.
     */
    public void setProgress(int current) {
    }

    public void showValid(FragmentManager fm, String tag) {
        try {
            // commitAllowingStateLoss lets the add go through after the host has saved its state.
            // Any throwable from the transaction is swallowed and not reported.
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Throwable e) {
            // ignore
        }
    }
}
