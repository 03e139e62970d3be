package com.navercorp.android.smarteditorextends.imageeditor.view;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditorextends.imageeditor.MainView;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * A fragment of the image editor screen: it reaches the editor's presenter through its activity,
 * and binds its streams to its own lifecycle.
 */
public abstract class BaseFragment extends RxFragment {

    public interface MainPresenterTask {
        void run(MainPresenter presenter);
    }

    /**
     * The editor's presenter, or null while the fragment is not on the editor screen.
     */
    public MainPresenter getMainPresenter() {
        FragmentActivity activity = getActivity();
        return activity instanceof MainView ? ((MainView) activity).getPresenter() : null;
    }

    /**
     * Runs the task with the editor's presenter; does nothing without one.
     */
    protected void doTaskWithMainPresenter(MainPresenterTask task) {
        MainPresenter presenter = getMainPresenter();
        if (presenter != null) {
            task.run(presenter);
        }
    }
}
