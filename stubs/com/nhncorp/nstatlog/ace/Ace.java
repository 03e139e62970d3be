// Stand-in for the Ace page-view statistics SDK, which no registry serves.
package com.nhncorp.nstatlog.ace;

import android.util.Log;

/**
 * Page-view statistics client: each screen reports the site (page) it shows. With no statistics
 * server here, the page views are written to the log.
 */
public class Ace {

	private static final String TAG = "Ace";
	private static final Ace CLIENT = new Ace();

	public static Ace client() {
		return CLIENT;
	}

	public void site(String site) {
		Log.i(TAG, "site " + site);
	}
}
