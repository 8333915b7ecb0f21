/*
 * Integer ids for bindable properties; DataBinderMapperImpl maps these same numbers back to names.
 */
package com.dalmenia.wrapper_bwinfr;

public class BR {
  public static final int _all = 0;

  public static final int stringResources = 1;

  public static final int isVisible = 2;

  public static final int depositInfo = 3;
}
