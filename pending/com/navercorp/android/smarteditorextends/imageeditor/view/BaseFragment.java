package com.navercorp.android.smarteditorextends.imageeditor.view;

import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditorextends.imageeditor.MainView;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;

/**
 * A fragment of the image editor screen: it reaches the editor's presenter through its activity.
 */
public abstract class BaseFragment extends Fragment {

    public MainPresenter getMainPresenter() {
        return ((MainView) requireActivity()).getPresenter();
    }
}
