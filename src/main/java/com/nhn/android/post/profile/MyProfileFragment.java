/*
 * Base class for the profile screen fragments. onCreateView inflates the subclass's layout and
 * hands it to initFragment, so subclass setup runs each time the view is created. Subclasses use
 * the changer set from outside to switch screens, and getBaseActivity casts the host, so the host
 * must be a BaseActivity.
 */
package com.nhn.android.post.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.comm.ProfileInfoManager;

public abstract class MyProfileFragment extends Fragment {

    private View fragmentView;

    private MyProfileFragmentChanger fragmentChanger;

    public MyProfileFragmentChanger getFragmentChanger() {
        return fragmentChanger;
    }

    public void setFragmentChanger(MyProfileFragmentChanger fragmentChanger) {
        this.fragmentChanger = fragmentChanger;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before initFragment so that subclasses can call getFragmentView during setup.
        this.fragmentView = inflater.inflate(getFragmentLayoutId(), container, false);
        initFragment(getFragmentView(), savedInstanceState);

        return fragmentView;
    }

    protected abstract int getFragmentLayoutId();

    protected abstract void onBackPressed();

    protected abstract void initFragment(View rootView, Bundle savedInstanceState);

    protected abstract void fragmentChanged(Bundle extras);

    protected View getFragmentView() {
        return fragmentView;
    }

    /**
     * Default for dialog ids a subclass does not handle.
     */
    public Dialog onCreateDialog(int dialogType, Bundle info) {
        return null;
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected void refreshProfileInfo() {
        ProfileInfoManager.getIntance().refresh();
    }
}
