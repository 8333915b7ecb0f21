/*
 * Exposes the app-specific C2D message permission name as a compile-time string constant.
 */
package com.dalmenia.wrapper_bwinfr;

public final class Manifest {
  public static final class permission {
    /**
     * For push notifications
     */
    public static final String C2D_MESSAGE = "com.dalmenia.betdroid_fr.permission.C2D_MESSAGE";
  }
}
