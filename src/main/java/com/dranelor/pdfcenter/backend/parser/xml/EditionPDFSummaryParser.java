/*
 * Reads an Edition's summary XML file and returns, in document order, the articles flagged
 * is_summary="true" as ArticleEntry objects with title, page and id. parseXML opens the file at
 * the edition's summary path, checks that the root is <edition>, and hands each <article> to
 * readArticleEntry. readArticleEntry skips unflagged articles and gets the <title> child through
 * readTitle. Any failure is logged and makes the whole result null, and the input stream is closed
 * on every path that opened it.
 */
package com.dranelor.pdfcenter.backend.parser.xml;

import android.util.Log;
import android.util.Xml;

import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.summary.ArticleEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EditionPDFSummaryParser extends BaseXMLParser<List<ArticleEntry>> {

    private static final String TAG = "EditionPDFSummaryParser";
    private String ns = null;
    private Edition edition = null;
    /**
     * Public and filled as parsing goes, so after a failed parse it can hold a partial list even
     * though parseXML returned null.
     */
    public List<ArticleEntry> summary = null;

    public EditionPDFSummaryParser(Edition edition) {
        this.edition = edition;
    }

    @Override
    public List<ArticleEntry> parseXML() {
        if (edition == null) {
            Log.d (TAG, "Cannot parser summary for an empty edition");
            return null;
        }

        FileInputStream fis = null;
        try {
            XmlPullParser parser = Xml.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            fis = new FileInputStream(this.edition.getPDFSummaryFilePath());
            parser.setInput(fis, "UTF-8");
            parser.nextTag();

            summary = new ArrayList<ArticleEntry>();
            parser.require(XmlPullParser.START_TAG, ns, "edition");

            // The loop ends at the first END_TAG at this depth, so it reaches </edition> only if
            // each child was read through its own end tag, as readArticleEntry does.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("article")) {
                    ArticleEntry articleEntry = readArticleEntry(parser);
                    // Articles left out of the summary come back null and are not listed.
                    if (articleEntry != null) {
                        summary.add(articleEntry);
                    }
                }
            }
            return summary;
        } catch (Exception e) {
            Log.e(TAG,
                    "Error while parsing xml for Edition: " + edition.getId());
            Log.e(TAG, "Reason: " + e.getLocalizedMessage());

            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error while closing summary file: " + e.getLocalizedMessage());
                }
            }
        }
    }

    private ArticleEntry readArticleEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "article");

        // read atributes
        String isSummaryString = parser.getAttributeValue(ns, "is_summary");
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing attribute
        // (null) or a value such as "1" or "yes" keeps the article out of the summary.
        boolean isSummary = Boolean.parseBoolean(isSummaryString);
        if (!isSummary) {
            skip(parser);
            return null;
        }

        String title = null;
        // Attributes are read before the loop because the parser exposes them only while it sits
        // on the article's start tag.
        String pageString = parser.getAttributeValue(ns, "page");
        String id = parser.getAttributeValue(ns, "id");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("title")) {
                title = readTitle(parser);
            } else {
                skip(parser);
            }
        }

        ArticleEntry article = new ArticleEntry();
        article.title = title;
        // With no page attribute the entry's page is left untouched; a value such as "12a" fails
        // Integer.parseInt and is stored as -1 instead of aborting the parse.
        if (pageString != null) {
            try {
                article.page = Integer.parseInt(pageString);
            } catch (Exception exception) {
                Log.e (TAG, "Could not parse article page: " + pageString + "\nReason: " + exception.getLocalizedMessage());
                article.page = -1;
            }
        }
        article.id = id;
        return article;
    }

    // Processes text title entities in the 'article' element.
    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "title");
        String title = readText(parser);
        // Requiring the end tag checks that readText stopped on </title>, which keeps the caller's
        // loop aligned with the element nesting.
        parser.require(XmlPullParser.END_TAG, ns, "title");
        return title;
    }
}
