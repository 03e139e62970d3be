/*
 * Checked exception with no fields or message, declared by insert lookups.
 */
package com.navercorp.android.smarteditor.componentViewLayout;

public class SENoItemPositionException extends Exception {
}
