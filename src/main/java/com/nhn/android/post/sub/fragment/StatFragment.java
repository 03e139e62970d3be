/*
 * Wraps a StatWebViewFragment in a screen with its own back button. onCreateView inflates the
 * layout, wires the back button, and adds the child with this fragment's arguments under the tag
 * "StatFragment". reload finds the child by that tag and forwards the call, so the tag must match
 * in both places.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.post.R;
import com.nhn.android.post.tools.ActivityUtils;

public class StatFragment extends SubFragment {

	private View btnBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_stat, container, false);
		
		btnBack = fragmentView.findViewById(R.id.img_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ActivityUtils.isFragmentActivityFinished(getActivity(), StatFragment.this)) {
					return;
				}
				getActivity().finish();
			}
		});
		
		Bundle bundle = getArguments();
		
		// A new child is built on every call but added only when no fragment with the tag exists
		// yet; otherwise it is dropped.
		StatWebViewFragment statFragment = new StatWebViewFragment();
		statFragment.setArguments(bundle);
		
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTranscation = fragmentManager.beginTransaction();
		if (fragmentManager.findFragmentByTag("StatFragment") == null) {
			fragmentTranscation.add(R.id.fragment_stat_container, statFragment, "StatFragment");
			// commitAllowingStateLoss lets the add go through even after the activity state is
			// saved, but the add may then be lost when that state is restored.
			fragmentTranscation.commitAllowingStateLoss();
		}
		
		return fragmentView;
	}

	@Override
	public void reload() {
		// getFragmentManager() is null while the fragment is detached, which makes reload a no-op.
		if (getFragmentManager() != null) {
			Fragment fragment = getFragmentManager().findFragmentByTag("StatFragment");
			
			// The instanceof check also covers a missing fragment, since null is never an
			// instance.
			if (fragment instanceof StatWebViewFragment) {
				((StatWebViewFragment)fragment).reload();
			}
		}
	}

	@Override
	protected int getTitleLayoutResourceId() {
		return 0;
	}

	@Override
	protected void initTitleLayoutChileViews(View layoutView) {}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}
}
