package com.navercorp.nid.login;

/** Configuration of the sign-in library that the app may change. */
public class NLoginConfigurator {
    private static boolean otherSigningApp = false;

    /**
     * True when the simple-login accounts belong to an app signed by another key, which this app
     * must then not write; this app keeps its own accounts.
     */
    public static boolean isOtherSigningApp() {
        return otherSigningApp;
    }
}
