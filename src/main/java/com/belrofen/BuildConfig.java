package com.belrofen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.belrofen.prod";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 30002;
  public static final String VERSION_NAME = "3.0.2";
  public static final long BUILD_TIMESTAMP = 111L;
  public static final boolean PLAY_STORE_DISABLED = false;
  public static final String[] LANGUAGES = new String[]{""};
}
