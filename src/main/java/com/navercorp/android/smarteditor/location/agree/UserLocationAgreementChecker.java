/*
 * Holds only a static instance reference, shared across the process.
 */
package com.navercorp.android.smarteditor.location.agree;

public class UserLocationAgreementChecker {

	public static UserLocationAgreementChecker instance;

}
