/*
 * Immutable pairing of a string name with a value of any type; either may be null.
 */
package com.navercorp.android.grafolio.tools;

public class GFNameValuePair<V> {

    public final String name;

    public final V value;

    public GFNameValuePair(final String name, final V value) {

        this.name = name;
        this.value = value;
    }
}
