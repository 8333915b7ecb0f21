package com.dalmenia.betdroid_lib.exceptions;

/**
 * A server answer arrived but could not be read, for example JSON without an expected field.
 */
public class ParserException extends Exception {

    public ParserException(Throwable cause) {
        super(cause);
    }
}
