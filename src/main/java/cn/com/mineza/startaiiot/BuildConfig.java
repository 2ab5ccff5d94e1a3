package cn.com.mineza.startaiiot;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.com.mineza.startaiiot";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 102;
    public static final String VERSION_NAME = "1.0.2";
}
