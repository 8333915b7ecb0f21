/*
 * Fixed integer ids for named binding properties, with _all being 0.
 */
package com.dalmenia.betdroid_lib;

public class BR {
    @SuppressWarnings("UnusedDeclaration")
    public static final int _all = 0;

    public static final int depositInfo = 3;
    public static final int isVisible = 2;
    public static final int stringResources = 1;
}
