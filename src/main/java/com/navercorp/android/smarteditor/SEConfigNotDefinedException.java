/*
 * Checked exception type that carries no message or cause.
 */
package com.navercorp.android.smarteditor;

public class SEConfigNotDefinedException extends Exception {
	public SEConfigNotDefinedException() {
		super();
	}
}
