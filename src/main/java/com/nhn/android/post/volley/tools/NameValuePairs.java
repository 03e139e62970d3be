/*
 * Collects request parameters in insertion order, with repeated names and null values allowed.
 * addParams then copies them onto a VolleyRequest one by one.
 */
package com.nhn.android.post.volley.tools;

import com.nhn.android.post.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters in the order they are added; a name may repeat.
 */
public class NameValuePairs {
	private final List<NameValuePair<?>> pairs = new ArrayList<NameValuePair<?>>();

	public static NameValuePairs newIntance() {
		return new NameValuePairs();
	}

	public <V> NameValuePairs add(String name, V value) {
		// Returns this so calls chain, as in newIntance().add("x", 1).add("y", 2).
		pairs.add(new NameValuePair<V>(name, value));
		return this;
	}

	public void addParams(VolleyRequest<?> request) {
		for (NameValuePair<?> pair : pairs) {
			request.addParam(pair.getName(), pair.getValue());
		}
	}

	public boolean isEmpty() {
		return pairs.isEmpty();
	}

	public List<NameValuePair<?>> getList() {
		// Returns the live list, not a copy, so changes made through it show up in later addParams
		// calls.
		return pairs;
	}
}
