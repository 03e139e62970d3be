/*
 * Base fragment that implements ScrollBodyView with an empty setDisableScroll, keeps the
 * fragment's view in fragmentView for subclasses, and returns no dialog from its dialog hooks.
 */
package com.nhn.android.post;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.nhn.android.post.tools.ScrollBodyView;

public class PostFragment extends Fragment implements ScrollBodyView {

    private String fragmentId;

    private boolean activated;
    protected View fragmentView;

    @Override
    public void setDisableScroll(boolean isBottomScroll) {

    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the fragment does not keep the destroyed view hierarchy.
        this.fragmentView = null;
        super.onDestroyView();
    }

    @Deprecated
    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {

    }

    @Deprecated
    public Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }
}
