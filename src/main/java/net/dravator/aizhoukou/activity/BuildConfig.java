package net.dravator.aizhoukou.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.dravator.aizhoukou.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "3.0.1";
  public static final String Bugly_AppId = "YOUR_BUGLY_APP_ID";
  public static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
  public static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
}
