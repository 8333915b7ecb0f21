package com.dalmenia.betdroid_lib.search.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the bet search parsers: reads the whole body as one JSON document and hands its root to
 * parseRoot. An empty body gives no call to parseRoot, so the parser keeps its empty results.
 */
abstract class TreeResponseParser implements ResponseParser {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public void parse(InputStream inputStream) throws IOException {
        JsonParser parser = MAPPER.getFactory().createParser(inputStream);
        // This Jackson version throws on a body without content instead of giving a null root.
        JsonNode root = parser.nextToken() != null ? MAPPER.<JsonNode>readTree(parser) : null;
        if (root != null) {
            parseRoot(root);
        }
    }

    protected abstract void parseRoot(JsonNode root);

    /**
     * Text of a field, or null when it is missing or JSON null.
     */
    static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return (value == null || value.isNull()) ? null : value.asText();
    }
}
