package app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.stickerapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.1.1";
  public static final String ENVIRONMENT = "production";
  public static final String PARSE_CLIENT_ID = "YOUR_PARSE_CLIENT_KEY";
  public static final String PARSE_APP_ID = "YOUR_PARSE_APP_ID";
  public static final String PARSE_SERVER_URL = "https://api.example/parse";
}
