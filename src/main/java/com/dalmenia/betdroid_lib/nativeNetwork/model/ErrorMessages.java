package com.dalmenia.betdroid_lib.nativeNetwork.model;

/**
 * One entry of the "ErrorMessages" list of a geolocation position validation. Nothing in the
 * app reads its fields, so none are mapped.
 */
public class ErrorMessages {
}
