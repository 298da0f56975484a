/*
 * Base for pull parsers: subclasses implement parseXML and walk elements with readText and skip.
 */
package com.dranelor.pdfcenter.backend.parser.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the kiosk's XML parsers: parseXML gives the parsed value, or null when the XML cannot
 * be read.
 */
public abstract class BaseXMLParser<T> {

    public abstract T parseXML();

    /**
     * Reads the text of the current element and moves to its end tag; an empty element gives "".
     */
    protected String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Starts as "" so that an element with no text, whose next event is its end tag, gives ""
        // and leaves the parser already on that end tag.
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // After the text, nextTag moves to the element's end tag, so both paths leave the
            // parser on the end tag.
            parser.nextTag();
        }
        return result;
    }

    /**
     * Skips the current element with all that it holds.
     */
    protected void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts open tags. Example: starting on <a> in <a><b/></a>, START b raises the count to
        // 2, END b lowers it to 1, and END a lowers it to 0, so the loop stops on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
