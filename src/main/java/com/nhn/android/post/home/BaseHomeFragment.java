/*
 * Base for home-screen fragments. onCreateView reads the page URL from the arguments, inflates the
 * shared fragment_home frame, then asks the subclass for its body through inflateBody. Subclasses
 * supply the body, a web view reload and dialog creation. The URL, the outer view and the body
 * view are kept in fields with getters and setters, and a weak reference to the hosting
 * HomeActivity is refreshed on attach.
 */
package com.nhn.android.post.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.OnLoadPageCallback;

import java.lang.ref.WeakReference;

public abstract class BaseHomeFragment extends Fragment {

	/**
	 * Argument key under which the page URL is stored; HomeFragmentFactory puts the URL there and
	 * setPageInformation reads it back.
	 */
	public static final String CURRENT_URL = "url";
	protected View bodyView;
	protected String currentUrl;
	private View fragmentView;
	/**
	 * Starts as OnLoadPageCallback's placeholder so the field is not null before anything else is
	 * set.
	 */
	private OnLoadPageCallback onLoadPageCallback = OnLoadPageCallback.DUMMY_ON_LOAD_PAGE_CALLBACK;

	/**
	 * Weak so the fragment does not keep the activity reachable after the activity is gone.
	 */
	protected WeakReference<HomeActivity> homeActivityReference;

	public BaseHomeFragment() {
		super();

		// At construction the fragment is not yet attached, so getActivity returns null and this
		// reference holds null until onAttach replaces it.
		homeActivityReference = new WeakReference<HomeActivity>((HomeActivity) getActivity());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host activity is not a HomeActivity.
		homeActivityReference = new WeakReference<HomeActivity>((HomeActivity) getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before inflateBody so that a subclass can use currentUrl while building its body.
		setPageInformation();
		// container supplies layout params only; the view is not attached here, and the returned
		// view is added by the fragment framework.
		setFragmentView(inflater.inflate(R.layout.fragment_home, container, false));
		setBodyView(inflateBody());
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	protected void setPageInformation() {
		// getArguments is null when no arguments were set, which throws here, so instances need
		// arguments such as those HomeFragmentFactory sets.
		currentUrl = getArguments().getString(CURRENT_URL);
	}

	/**
	 * Called from onCreateView after the outer frame is stored, so getFragmentView already returns
	 * it here; the result becomes bodyView.
	 */
	protected abstract View inflateBody();

	protected abstract void reloadWebView();

	public abstract Dialog onCreateDialog(int position, Bundle bundle);

	/**
	 * Empty here, so a call on a subclass that does not override it has no effect.
	 */
	public void callJavaScriptFunction(String actionName) {
	}

	public View getBodyView() {
		return bodyView;
	}

	public void setBodyView(View bodyView) {
		this.bodyView = bodyView;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public View getFragmentView() {
		return fragmentView;
	}

	public void setFragmentView(View fragmentView) {
		this.fragmentView = fragmentView;
	}

}
