/*
 * An empty marker annotation with no members and no retention or target set.
 */
package com.navercorp.android.smarteditor.volley;

public @interface SEIgnoreProguard {
}
