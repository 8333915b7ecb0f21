/*
 * Converts the edited environment pages, held as ConfigPageHolder<ItemStringValue>, to and from
 * the XML text stored in EnvPrefs. toXml writes pages in list order with fields grouped, and
 * parseQuiet reads them back by nesting depth. Each page read back comes from
 * ConfigPageHolder.create(), so every field holds a value object. The parser matches fields by
 * "Group.tag", so names must match the holder's field names. Read values are trimmed, so outer
 * whitespace does not survive a round trip.
 */
package com.dalmenia.betdroid_lib.environments.config_holder;

import android.text.TextUtils;
import android.util.Xml;

import com.dalmenia.common_lib.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Text form of the edited environment pages kept in EnvPrefs:
 * <pre>
 * &lt;EnvPages&gt;
 *     &lt;EnvPage&gt;
 *         &lt;Header&gt;&lt;name&gt;QA1&lt;/name&gt;&lt;/Header&gt;
 *         &lt;POS&gt;&lt;partnerId&gt;...&lt;/partnerId&gt;&lt;baseUrlAccount&gt;...&lt;/baseUrlAccount&gt;&lt;/POS&gt;
 *         ...
 *     &lt;/EnvPage&gt;
 * &lt;/EnvPages&gt;
 * </pre>
 * Group and field elements carry the ConfigPageHolder names. A field left out stays null.
 */
public class HoldersXml {

    private static final String TAG = "HoldersXml";
    private static final String ROOT = "EnvPages";
    private static final String PAGE = "EnvPage";

    /**
     * Null, empty or unreadable text gives an empty list; the error is only logged.
     */
    public static List<ConfigPageHolder<ItemStringValue>> parseQuiet(String xml) {
        // No stored text yet, for example on first start, gives an empty list without a warning.
        if (TextUtils.isEmpty(xml)) {
            return new ArrayList<>();
        }
        try {
            return parse(xml);
        } catch (XmlPullParserException | IOException e) {
            // A malformed document loses all pages, including any read before the error.
            Logger.w(TAG, "Cannot read edited environment data", e);
            return new ArrayList<>();
        }
    }

    private static List<ConfigPageHolder<ItemStringValue>> parse(String xml) throws XmlPullParserException, IOException {
        List<ConfigPageHolder<ItemStringValue>> holders = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        // With a Reader there is no encoding to set; the text is already decoded.
        parser.setInput(new StringReader(xml));

        ConfigPageHolder<ItemStringValue> holder = null;
        String groupTag = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                int depth = parser.getDepth();
                if (depth == 2 && PAGE.equals(parser.getName())) {
                    // create() fills every field with an empty ItemStringValue, so item.get()
                    // below is never null.
                    holder = ConfigPageHolder.create();
                } else if (depth == 3 && holder != null) {
                    // Any depth-3 element is taken as a group name, including Header.
                    groupTag = parser.getName();
                } else if (depth == 4 && holder != null && groupTag != null) {
                    // An unknown group or field name gives null from getItemHolder, and the
                    // element is skipped.
                    ItemHolder<ItemStringValue> item = holder.getItemHolder(groupTag + "." + parser.getName());
                    // nextText() ends on the field's END_TAG, so only the group's closing tag at
                    // depth 3 clears groupTag.
                    String value = parser.nextText().trim();
                    if (item != null) {
                        item.get().setValue(value);
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                int depth = parser.getDepth();
                // A page joins the list only when its closing EnvPage tag arrives.
                if (depth == 2 && PAGE.equals(parser.getName()) && holder != null) {
                    holders.add(holder);
                    holder = null;
                } else if (depth == 3) {
                    groupTag = null;
                }
            }
            event = parser.next();
        }
        return holders;
    }

    /**
     * Writes every field that holds a non-null value; values are escaped for XML.
     */
    public static String toXml(List<ConfigPageHolder<ItemStringValue>> holders) {
        StringBuilder xml = new StringBuilder();
        xml.append('<').append(ROOT).append(">\n");
        for (ConfigPageHolder<ItemStringValue> holder : holders) {
            xml.append("\t<").append(PAGE).append(">\n");
            String openGroup = null;
            // getItems() lists fields in declaration order, so fields of one group are adjacent
            // and each group opens once per page.
            for (ItemHolder<ItemStringValue> item : holder.getItems()) {
                String value = item.getValue();
                // Only a null value is skipped; an empty string is written as an empty element and
                // reads back as "".
                if (value == null) {
                    continue;
                }
                // When the group changes, the previous group is closed before the new one opens.
                // For example, Header.name then POS.partnerId writes Header, closes it, then opens
                // POS.
                if (!item.getGroupTag().equals(openGroup)) {
                    if (openGroup != null) {
                        xml.append("\t\t</").append(openGroup).append(">\n");
                    }
                    openGroup = item.getGroupTag();
                    xml.append("\t\t<").append(openGroup).append(">\n");
                }
                // htmlEncode escapes characters such as < and &, so a value like a&b is written as
                // a&amp;b and reads back unchanged.
                xml.append("\t\t\t<").append(item.getTagName()).append('>')
                        .append(TextUtils.htmlEncode(value))
                        .append("</").append(item.getTagName()).append(">\n");
            }
            // This closes the last group of the page; a page with no values gets an empty EnvPage
            // element.
            if (openGroup != null) {
                xml.append("\t\t</").append(openGroup).append(">\n");
            }
            xml.append("\t</").append(PAGE).append(">\n");
        }
        xml.append("</").append(ROOT).append('>');
        return xml.toString();
    }
}
