package com.dalmenia.betdroid_lib.nativeNetwork.model;

/**
 * The "FormFields" object of the Play+ pre-enrollment response. Its keys vary, so the app reads
 * them from the raw JSON object instead; no fields are mapped here.
 */
public class FormFields {
}
