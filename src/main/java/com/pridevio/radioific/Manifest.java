package com.pridevio.radioific;

/**
 * Stub class for the merged manifest file.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name is built from the application ID, not the Java package.
     */
    public static final String C2D_MESSAGE="com.pridevio.worldtalk.permission.C2D_MESSAGE";
  }
}
