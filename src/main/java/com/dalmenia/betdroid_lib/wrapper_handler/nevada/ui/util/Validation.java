/*
 * Static regex helpers for form input checks, whose pattern strings ValidationType also refers to.
 * Whole-input checks use Pattern.matches, while the remaining checks search with find.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util;

import android.util.Patterns;

import java.util.regex.Pattern;

public class Validation {

    public static final String EmailAddressValidationPattern = Patterns.EMAIL_ADDRESS.toString();
    public static final String MinMaxlengthRule = "";
    public static final String EmailNameRule = "";
    public static final String NumericRegex = "[0-9]+";
    public static final String LowercaseRegex = "(?=.*[a-z])";
    public static final String UppercaseRegex = "(?=.*[A-Z])";
    public static final String SpecialCharactersRegex = "[<>&%']|[\"]";
    public static final String AlphabetsRegex = "[a-zA-Z]+";

    public  static  boolean isValidEmail(String txt){
        // Whole-string match against the platform email pattern text, so surrounding spaces make
        // it fail.
        return Pattern.matches(EmailAddressValidationPattern,txt);
    }

    public  static  boolean isValidALphabet(String txt){
        return Pattern.matches(AlphabetsRegex,txt);
    }

    /**
     * For example "123" passes but "" and "12a" fail, since + needs at least one digit and matches
     * must cover the whole input.
     */
    public  static  boolean isValidNumeric(String txt){
        return Pattern.matches(NumericRegex,txt);
    }
    // The lookahead patterns consume nothing, so they are searched for rather than matched against the whole input
    public  static  boolean isLowerCase(String txt){
        return Pattern.compile(LowercaseRegex).matcher(txt).find();
    }
    public  static  boolean isUpperCase(String txt){
        return Pattern.compile(UppercaseRegex).matcher(txt).find();
    }
    public  static  boolean hasSpecialCharacters(String txt){
        // True if any one of < > & % ' or a double quote appears anywhere in the text.
        return Pattern.compile(SpecialCharactersRegex).matcher(txt).find();
    }

}
