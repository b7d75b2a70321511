package com.zenberel.speedtest;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zenberel.speedtest";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.1";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 12;
}
