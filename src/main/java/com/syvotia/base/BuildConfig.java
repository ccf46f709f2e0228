/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.syvotia.base;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.syvotia.base";
    public static final String BUILD_TYPE = "release";
}
