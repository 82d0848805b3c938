package it.ixdevex.jol;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welranix.explormi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "milan";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "1.5.6";
}
