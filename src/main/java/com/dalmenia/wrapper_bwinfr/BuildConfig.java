package com.dalmenia.wrapper_bwinfr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalmenia.betdroid_fr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 410000286;
  public static final String VERSION_NAME = "";
  public static final boolean isProdReleaseTypeOfBuild = true;
  public static final String WEBDEMO_USER = "demo_user";
  public static final String WEBDEMO_PASSWORD = "";
  public static final String apps_flyer_dev_key = "";
  public static final String apps_flyer_dev_key_playmarket = "";
  public static final String apps_flyer_dev_key_test = "";
  public static final String google_analytics_tracking_id = "";
  public static final String google_analytics_tracking_id_test = "";
  public static final String other_levels_app_key = "";
  public static final String other_levels_app_key_test = "";
}
