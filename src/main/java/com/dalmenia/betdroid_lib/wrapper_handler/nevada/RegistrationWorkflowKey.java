package com.dalmenia.betdroid_lib.wrapper_handler.nevada;

/**
 * Values of the MobileService.App.RegistrationWorkflow setting that the login screen tells apart.
 * None means the app offers no registration, so the login screen hides its registration button.
 */
public enum RegistrationWorkflowKey {
    None
}
