package com.zalvino.genealogy;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalvino.genealogy";
  public static final String BUILD_TYPE = "release";
  public static final String API_BASE_URL = "https://genealogy.example/";
  public static final String WEB_BASE_URL = "https://genealogy.example/";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.1.12";
}
