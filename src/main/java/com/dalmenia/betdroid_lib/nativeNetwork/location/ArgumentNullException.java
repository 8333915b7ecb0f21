package com.dalmenia.betdroid_lib.nativeNetwork.location;

/**
 * Thrown when a required argument is null. The message names the argument.
 */
public class ArgumentNullException extends Exception {

    public ArgumentNullException(String argumentName) {
        super("Value cannot be null: " + argumentName);
    }
}
