/*
 * Builds a two-level summary from an XML string: each <article> under the root <edition> adds its
 * <title> as a leaf under a group item named after its <category>. readArticleEntry reads one
 * article and attaches the leaf through findCategory, which searches the groups already in the
 * shared summary list, so groups keep the order in which their category first appears. Any parse
 * error is logged together with the full XML text and yields null.
 */
package com.dranelor.pdfcenter.backend.parser.xml;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.dranelor.pdfcenter.backend.model.summary.SummaryItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EditionSummaryParser extends BaseXMLParser<List<SummaryItem>> {

    private static final String TAG = "EditionSummaryParser";
    private String ns = null;
    /**
     * Shared by parseXML, readArticleEntry and findCategory; parseXML replaces it with a new list
     * before any article is read, so each call starts with no groups.
     */
    private ArrayList<SummaryItem> summary = null;
    private String xmlToParse = null;

    public EditionSummaryParser(String xmlToParse) {
        this.xmlToParse = xmlToParse;
    }

    @Override
    public List<SummaryItem> parseXML() {
        if (xmlToParse == null) {
            Log.e (TAG, "Cannot parse an emtpy xml");
            return null;
        }

        try {
            XmlPullParser parser = Xml.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            parser.setInput(new StringReader(xmlToParse));
            parser.nextTag();

            summary = new ArrayList<SummaryItem>();
            parser.require(XmlPullParser.START_TAG, ns, "edition");

            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                String name = parser.getName();
                if (name.equals("article")) {
                    // The returned group is not needed here, because the call has already added
                    // the article to summary.
                    readArticleEntry(parser);
                }
            }

            return summary;
        } catch (Exception e) {
            Log.e(TAG,
                    "Error while parsing xml: " + xmlToParse);
            Log.e(TAG, "Reason: " + e.getLocalizedMessage());

            return null;
        }
    }

    private SummaryItem readArticleEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "article");

        String title = null;
        String category = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("title")) {
                title = readTitle(parser);
            } else if (name.equals("category")) {
                category = readCategory(parser);
            } else {
                skip(parser);
            }
        }

        // Leaves get a null sub-item list; only group items get a list.
        SummaryItem child = new SummaryItem(title, null);
        SummaryItem item = findCategory(category);
        SummaryItem parent = item;

        // For articles (A, Sport), (B, Politics), (C, Sport) this yields [Sport: A, C] and
        // [Politics: B]; an article without a category joins a group named null.
        if (parent == null) {
            parent = new SummaryItem(category, new ArrayList<SummaryItem>());
            summary.add(parent);
        }

        parent.getSubItems().add (child);
        return parent;
    }

    // Processes text title entities in the 'article' element.
    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "title");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "title");
        return title;
    }

    // Processes text category entities in the 'article' element.
    private String readCategory(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "category");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "category");
        return title;
    }

    private SummaryItem findCategory(String category) {
        SummaryItem item = null;

        for (SummaryItem article : summary) {
            // TextUtils.equals treats two nulls as equal, so all articles lacking a category share
            // one group; the first matching group is taken.
            if (TextUtils.equals(article.getName(), category)) {
                item = article;
                break;
            }
        }

        return item;
    }
}
