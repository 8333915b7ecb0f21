package com.dalmenia.betdroid_lib.util;

/**
 * The library's name for {@link com.dalmenia.common_lib.Logger}. It adds nothing: the static
 * methods and the nested {@code Type} enum are inherited, so {@code Logger.i(Logger.Type.Web, ...)}
 * written against this class logs exactly as the common logger does.
 */
public class Logger extends com.dalmenia.common_lib.Logger {
}
