package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.MyAlertsData;

import java.util.Map;

/**
 * A parser that turns a search answer into names keyed by id.
 */
public interface IResponseParserCategories extends ResponseParser {

    Map<Long, MyAlertsData> getCategories();
}
