package com.navercorp.cineditor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.navercorp.cineditor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "real";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "0.5.31";
  public static final String PRISM_HOST = "https://api.example/%s/prism-sync-api/";
}
