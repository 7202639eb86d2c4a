package com.android.game;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.android.game";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.117";
  public static final String TUBE_MODE = "off";
  public static final String DEFAULT_CHANNEL = "default";
  public static final String CHANNEL_PREFIX = "maxtube-max-";
  public static final String CHANNEL_SUFFIX = "";
  public static final int LIBRARY_VERSION_CODE = 1;
  public static final String LIBRARY_VERSION_NAME = "1.0.117";
  public static final String LIBRARY_STATE = "off";
  public static final String LIBRARY_NAME = "maxtube";
  public static final String EXTRA_ONE = "";
  public static final String EXTRA_TWO = "";
}
