package com.nhn.android.post.volley.tools;

/**
 * One request parameter: a name and a value, either may be null.
 */
public class NameValuePair<V> {
	private final String name;
	private final V value;

	public NameValuePair(String name, V value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public V getValue() {
		return value;
	}
}
