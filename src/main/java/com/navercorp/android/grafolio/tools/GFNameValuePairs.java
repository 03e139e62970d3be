/*
 * Holds a mutable, ordered list of name-value pairs whose values can be of different types.
 */
package com.navercorp.android.grafolio.tools;

import java.util.ArrayList;
import java.util.List;

public class GFNameValuePairs {

	public List<GFNameValuePair<?>> pairs = new ArrayList<GFNameValuePair<?>>();

	public GFNameValuePairs() {
	}

}
