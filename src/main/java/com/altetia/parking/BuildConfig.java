package com.altetia.parking;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.altetia.parking";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "SE360";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "1.2";
}
