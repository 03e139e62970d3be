package com.navercorp.nid;

/** Build constants of the sign-in library (what its build would generate). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
