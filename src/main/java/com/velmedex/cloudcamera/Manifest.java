package com.velmedex.cloudcamera;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Holds the GCM message permission name used by this application package.
   */
  public static final class permission {
    /**
     * Permission required to receive GCM messages.
     */
    public static final String C2D_MESSAGE="com.velmedex.cloudcamera.permission.C2D_MESSAGE";
  }
}
