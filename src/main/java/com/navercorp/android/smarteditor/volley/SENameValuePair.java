/*
 * An immutable name and value pair whose value may be of any type. set is a generic factory that
 * is the same as calling the constructor.
 */
package com.navercorp.android.smarteditor.volley;

public class SENameValuePair<V> {

	private final String name;
	private final V value;

	public SENameValuePair(final String name, final V value) {
		this.name = name;
		this.value = value;
	}

	public static <V> SENameValuePair<V> set(final String name, final V value) {
		return new SENameValuePair<V>(name, value);
	}

	public String getName() {
		return name;
	}

	public V getValue() {
		return value;
	}
}
