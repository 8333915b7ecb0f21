package com.dalmenia.betdroid_lib.search.jackson;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the body of an HTTP answer. HttpHelper hands the body stream of a successful answer to
 * parse(); the parser keeps what it read for its caller.
 */
public interface ResponseParser {

    void parse(InputStream inputStream) throws IOException;
}
