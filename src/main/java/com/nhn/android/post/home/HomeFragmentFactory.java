/*
 * Creates a HomeWebViewFragment whose arguments hold the given URL under
 * BaseHomeFragment.CURRENT_URL, where its onCreateView later reads it.
 */
package com.nhn.android.post.home;

import android.os.Bundle;

public class HomeFragmentFactory {

	public static HomeWebViewFragment getFragment(String url) {
		HomeWebViewFragment homeFragment = new HomeWebViewFragment();

		Bundle args = new Bundle();
		args.putString(BaseHomeFragment.CURRENT_URL, url);
		homeFragment.setArguments(args);

		return homeFragment;
	}
}
