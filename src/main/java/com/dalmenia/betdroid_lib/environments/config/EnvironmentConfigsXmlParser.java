/*
 * Turns environment-config XML into a list of EnvironmentConfigData, either from a compiled
 * resource or from a text stream; both public entry points hand their pull parser to one shared
 * loop. The loop finds the parts by nesting depth: EnvConfig elements at depth 2, name, extends
 * and group elements at depth 3, and item elements at depth 4. It keeps two pieces of state, the
 * config being built and the open group tag. A config joins the result only when its closing
 * EnvConfig tag is read.
 */
package com.dalmenia.betdroid_lib.environments.config;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads environment configs in the form EnvironmentConfigManager.saveCustomConfig writes:
 * <pre>
 * &lt;EnvConfigs&gt;
 *     &lt;EnvConfig&gt;
 *         &lt;name&gt;QA2&lt;/name&gt;
 *         &lt;extends&gt;QA1&lt;/extends&gt;           (optional)
 *         &lt;POS&gt;&lt;partnerId&gt;...&lt;/partnerId&gt;&lt;/POS&gt;
 *         ...
 *     &lt;/EnvConfig&gt;
 * &lt;/EnvConfigs&gt;
 * </pre>
 * Group and item elements carry the EnvironmentConfigTemplate tags; unknown ones are skipped.
 * Values are trimmed. Every config is made with EnvironmentConfigTemplate.TAGS.
 */
public class EnvironmentConfigsXmlParser {

    private static final String CONFIG = "EnvConfig";
    private static final String NAME = "name";
    private static final String EXTENDS = "extends";

    /**
     * Reads a compiled XML resource such as R.xml.envs_prod.
     */
    public List<EnvironmentConfigData> parse(Context context, int xmlResId) throws XmlPullParserException, IOException {
        // The finally block closes the resource parser even when parsing throws.
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            return parse(parser);
        } finally {
            parser.close();
        }
    }

    /**
     * Reads UTF-8 XML text and closes the stream.
     */
    public List<EnvironmentConfigData> parse(InputStream in) throws XmlPullParserException, IOException {
        // The stream is closed in every case, including when the parser cannot be created or the
        // input fails to parse.
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            return parse(parser);
        } finally {
            in.close();
        }
    }

    /**
     * The config being built stays null outside an EnvConfig element, so stray depth-3 or depth-4
     * elements outside one are ignored. For example, EnvConfigs/EnvConfig/POS/partnerId has depths
     * 1, 2, 3 and 4.
     */
    private List<EnvironmentConfigData> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<EnvironmentConfigData> configs = new ArrayList<>();
        EnvironmentConfigData config = null;
        String groupTag = null;

        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                int depth = parser.getDepth();
                String tag = parser.getName();
                if (depth == 2 && CONFIG.equals(tag)) {
                    config = new EnvironmentConfigData(EnvironmentConfigTemplate.TAGS);
                } else if (depth == 3 && config != null) {
                    if (NAME.equals(tag)) {
                        // nextText() leaves the parser on the element's END_TAG, so the depth-3
                        // end branch never sees name or extends, and groupTag is left unchanged.
                        config.setName(parser.nextText().trim());
                    } else if (EXTENDS.equals(tag)) {
                        config.setExtendsConfig(parser.nextText().trim());
                    } else {
                        // Any other depth-3 element opens a group, even one with an unknown tag;
                        // its items then fail the findItem lookup.
                        groupTag = tag;
                    }
                } else if (depth == 4 && config != null && groupTag != null) {
                    ConfigTemplates.AbstractItem item = config.tags.findItem(groupTag, tag);
                    // Text is read before the null check, so the parser also moves past the end of
                    // an unknown item.
                    String value = parser.nextText().trim();
                    if (item != null) {
                        config.putValue(item, value);
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                int depth = parser.getDepth();
                // getDepth() on an END_TAG equals the depth of its START_TAG, so 2 here matches
                // the closing EnvConfig.
                if (depth == 2 && CONFIG.equals(parser.getName()) && config != null) {
                    configs.add(config);
                    config = null;
                } else if (depth == 3) {
                    // This closes the group, so depth-4 elements after it are not filed under the
                    // old group.
                    groupTag = null;
                }
            }
            event = parser.next();
        }
        return configs;
    }
}
