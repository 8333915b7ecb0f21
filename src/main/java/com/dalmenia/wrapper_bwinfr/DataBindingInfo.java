/*
 * Empty class with no members, annotated so it is not flagged as unreferenced.
 */
package com.dalmenia.wrapper_bwinfr;

@SuppressWarnings("unused")
public class DataBindingInfo {
}
