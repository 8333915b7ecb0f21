package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util;

/**
 * What the player logs in with, as named by the MobileService.App.LoginType setting: an email
 * address or an account number. The setting's text must match a constant name exactly.
 */
public enum LoginType {
    Email,
    AcctNumber
}
