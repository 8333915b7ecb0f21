package com.dalmenia.betdroid_lib.util;

/**
 * Shared empty and zero values, so callers need not allocate their own.
 */
public interface Empty {

    String[] STRING_ARRAY = new String[0];

    double ZERO_DOUBLE = 0d;
}
