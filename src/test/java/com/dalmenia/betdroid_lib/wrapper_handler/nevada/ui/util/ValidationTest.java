/*
 * Checks the static Validation rules. Email, digit and letter checks must match the whole input,
 * while the lower-case, upper-case and special-character checks succeed on a single matching
 * character anywhere.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the native login and password screens check before a request is sent. */
public class ValidationTest {

    @Test
    public void wholeInputMustMatchForEmailLettersAndDigits() {
        assertTrue(Validation.isValidEmail("player@example.com"));
        assertFalse(Validation.isValidEmail("player@"));
        // A valid address inside longer text fails, so the match spans the entire input.
        assertFalse(Validation.isValidEmail("contact player@example.com"));
        assertTrue(Validation.isValidNumeric("0123"));
        // Empty input is not numeric.
        assertFalse(Validation.isValidNumeric(""));
        assertFalse(Validation.isValidNumeric("12a"));
        assertTrue(Validation.isValidALphabet("Abc"));
        assertFalse(Validation.isValidALphabet("Ab1"));
    }

    @Test
    public void passwordRulesSearchAnywhereInTheInput() {
        assertTrue(Validation.isLowerCase("ABc1"));
        assertFalse(Validation.isLowerCase("ABC1"));
        assertTrue(Validation.isUpperCase("abC1"));
        assertFalse(Validation.isUpperCase("abc1"));
        assertTrue(Validation.hasSpecialCharacters("pass\"word"));
        assertTrue(Validation.hasSpecialCharacters("a<b"));
        // Hyphen, underscore and exclamation mark do not count as special, while a double quote
        // and "<" do.
        assertFalse(Validation.hasSpecialCharacters("pass-word_1!"));
    }
}
