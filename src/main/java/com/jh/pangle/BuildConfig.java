package com.jh.pangle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "park.master.car.parking.games";
  public static final String BUILD_TYPE = "release";
}
