/*
 * Reads one article of an edition from its XML file into a PDFArticle. The constructor resolves
 * the file path through the edition. parseXML checks for the root <article>, takes its id and
 * language attributes, and sends each child tag to a read...Entry helper, skipping unknown tags.
 * The <files> child yields a list of PDFArticleFile, where a nested <targets> block can replace a
 * file's url with the one listed for the best Target among those looked up in the ObjectStore. Any
 * exception is logged and makes parseXML return null, and the file stream is closed whenever it
 * was opened.
 */
package com.dranelor.pdfcenter.backend.parser.xml;

import android.util.Log;
import android.util.Xml;

import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.PDFArticle;
import com.dranelor.pdfcenter.backend.model.PDFArticleFile;
import com.dranelor.pdfcenter.backend.model.Target;
import com.dranelor.pdfcenter.backend.util.DateUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PDFArticleParser extends BaseXMLParser<PDFArticle> {

    private static final String ARTICLE_TAG = "article";
    private static final String ARTICLE_TAG_ATTRIBUT_ID = "id";
    private static final String ARTICLE_TAG_ATTRIBUT_LANGUAGE = "language";
    private static final String STATUS_TAG = "status";
    private static final String SURTITLE_TAG = "surtitle";
    private static final String TITLE_TAG = "title";
    private static final String PUBLICATION_DATE_TAG = "date_publication";
    private static final String CHAPO_TAG = "chapo";
    private static final String HTML_TAG = "html";
    private static final String AUTHOR_NAME_TAG = "author_name";
    private static final String TEXT_TAG = "text";
    private static final String LEGEND_TAG = "legend";
    private static final String FILES_TAG = "files";
    private static final String FILE_TAG = "file";
    private static final String FILE_TAG_ATTRIBUT_TYPE = "type";
    private static final String FILE_TAG_ATTRIBUT_URL = "url";
    private static final String FILE_TAG_ATTRIBUT_TARGET = "target";
    private static final String TARGETS_TAG = "targets";

    /**
     * Null namespace: namespace processing is turned off, so tags are matched by their plain name.
     */
    private static final String ns = null;
    private static final String TAG = "PDFArticleParser";

    private Edition edition = null;
    private String articleId = null;

    private String articlePath = null;
    /**
     * Replaced with a new PDFArticle on each parseXML call before any child is read; after a
     * failure it keeps the partly filled article even though null is returned.
     */
    private PDFArticle pdfArticle = null;

    public PDFArticleParser(Edition edition, String articleId) {
        this.edition = edition;
        this.articleId = articleId;

        // The path is resolved only when both edition and articleId are given; otherwise it stays
        // null and parseXML returns null without opening a file.
        if (this.edition != null && this.articleId != null) {
            articlePath = this.edition.getArticlePath(articleId);
        }
    }

    @Override
    public PDFArticle parseXML() {
        if (articlePath == null) {
            return null;
        }

        FileInputStream fis = null;
        try {
            XmlPullParser parser = Xml.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            fis = new FileInputStream(articlePath);
            parser.setInput(fis, "UTF-8");
            parser.nextTag();

            parser.require(XmlPullParser.START_TAG, ns, ARTICLE_TAG);

            this.pdfArticle = new PDFArticle();
            // The id and language attributes are read right away, while the parser is still on the
            // <article> start tag; the literal names are the same strings as
            // ARTICLE_TAG_ATTRIBUT_ID and ARTICLE_TAG_ATTRIBUT_LANGUAGE.
            this.pdfArticle.id = parser.getAttributeValue(ns, "id");
            this.pdfArticle.language = parser.getAttributeValue(ns, "language");

            // Each helper must leave the parser on its element's end tag so that the next END_TAG
            // seen here is </article>; a tag that appears twice overwrites the earlier value.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                String name = parser.getName();
                if (name.equals(STATUS_TAG)) {
                    this.pdfArticle.status = readStatusEntry(parser);
                } else if (name.equals(SURTITLE_TAG)) {
                    this.pdfArticle.surTitle = readSurTitleEntry(parser);
                } else if (name.equals(TITLE_TAG)) {
                    this.pdfArticle.title = readTitleEntry(parser);
                } else if (name.equals(PUBLICATION_DATE_TAG)) {
                    this.pdfArticle.publicationDate = readPublicationDateEntry(parser);
                } else if (name.equals(CHAPO_TAG)) {
                    this.pdfArticle.chapo = readChapoEntry(parser);
                } else if (name.equals(HTML_TAG)) {
                    this.pdfArticle.htmlContent = readHTMLEntry(parser);
                } else if (name.equals(AUTHOR_NAME_TAG)) {
                    this.pdfArticle.authorName = readAuthorNameEntry(parser);
                } else if (name.equals(TEXT_TAG)) {
                    this.pdfArticle.text = readTextEntry(parser);
                } else if (name.equals(FILES_TAG)) {
                    this.pdfArticle.files = readFilesEntry(parser);
                } else {
                    skip(parser);
                }
            }

            return this.pdfArticle;
        } catch (Exception e) {
            // edition is non-null here, since articlePath is set only when edition is.
            Log.e(TAG,
                    "Error while parsing xml for Edition: " + edition.getId());
            Log.e(TAG, "Reason: " + e.getLocalizedMessage());

            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error while closing article file: " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Status text "3" gives 3; non-numeric text such as "draft" is logged and gives -1 instead of
     * aborting the article.
     */
    private int readStatusEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, STATUS_TAG);
        String statusString = readText(parser);
        int status;

        try {
            status = Integer.parseInt(statusString);
        } catch (Exception e) {
            Log.e(TAG, "Error while parsing status value: " + e.getLocalizedMessage());
            status = -1;
        }

        return status;
    }

    private String readSurTitleEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, SURTITLE_TAG);
        String surTitle = readText(parser);

        return surTitle;
    }

    private String readTitleEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, TITLE_TAG);
        String title = readText(parser);

        return title;
    }

    /**
     * Publication dates go through the same DateUtil.parseFromJson as the JSON date deserializer,
     * so XML and JSON dates are read by one parser.
     */
    private Date readPublicationDateEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, PUBLICATION_DATE_TAG);
        String publicationDateString = readText(parser);

        return DateUtil.parseFromJson(publicationDateString);
    }

    private String readChapoEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, CHAPO_TAG);
        String chapo = readText(parser);

        return chapo;
    }

    private String readHTMLEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, HTML_TAG);
        String html = readText(parser);

        return html;
    }

    private String readAuthorNameEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, AUTHOR_NAME_TAG);
        String authorName = readText(parser);

        return authorName;
    }

    private String readTextEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, TEXT_TAG);
        String text = readText(parser);

        return text;
    }

    private String readLegendEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, LEGEND_TAG);
        String legend = readText(parser);

        return legend;
    }

    private ArrayList<PDFArticleFile> readFilesEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, FILES_TAG);

        ArrayList<PDFArticleFile> files = new ArrayList<PDFArticleFile>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals(FILE_TAG)) {
                PDFArticleFile file = readFileEntry(parser);
                if (file != null) {
                    files.add(file);
                }
            } else {
                skip(parser);
            }
        }

        return files;
    }

    /**
     * The file's own type and url attributes are read first, while the parser is on the start tag;
     * child <targets> and <legend> tags may then refine it.
     */
    private PDFArticleFile readFileEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, FILE_TAG);

        PDFArticleFile pdfArticleFile = new PDFArticleFile();

        // read the attributes
        String typeString = parser.getAttributeValue(ns, FILE_TAG_ATTRIBUT_TYPE);
        String urlString = parser.getAttributeValue(ns, FILE_TAG_ATTRIBUT_URL);

        pdfArticleFile.type = PDFArticleFile.Type.create(typeString);
        pdfArticleFile.url = urlString;

        // read the child tags
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals(TARGETS_TAG)) {
                PDFArticleFile targetFile = readTargetsEntry(parser);

                // The chosen target's url replaces the file's own only when the types match: a
                // file of one type with url a becomes url b if the chosen target file has that
                // same type and url b, and keeps a if that file has another type. With no target
                // file chosen, the url listed on the file itself is kept.
                if (targetFile != null && pdfArticleFile.type == targetFile.type) {
                    pdfArticleFile.url = targetFile.url;
                }
            } else if (name.equals(LEGEND_TAG)) {
                pdfArticleFile.legend = readLegendEntry(parser);
            } else {
                skip(parser);
            }
        }

        return pdfArticleFile;
    }

    private PDFArticleFile readTargetsEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, TARGETS_TAG);

        // collect one file per target, then keep the file of the best target
        HashMap<String, PDFArticleFile> pdfArticleFiles = new HashMap<>();
        ArrayList<Target> targets = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals(FILE_TAG)) {
                // The target id is resolved through the ObjectStore singleton; the result must be
                // non-null, since getId is called on it below and any exception fails the whole
                // article parse.
                String targetIdString = parser.getAttributeValue(ns, FILE_TAG_ATTRIBUT_TARGET);
                Target target = ObjectStore.getInstance().fetchTarget(targetIdString);
                String typeString = parser.getAttributeValue(ns, FILE_TAG_ATTRIBUT_TYPE);
                String urlString = parser.getAttributeValue(ns, FILE_TAG_ATTRIBUT_URL);
                PDFArticleFile pdfArticleFile = new PDFArticleFile();
                pdfArticleFile.type = PDFArticleFile.Type.create(typeString);
                pdfArticleFile.url = urlString;

                targets.add(target);
                // The map is keyed by target id, so a second file for the same target replaces the
                // first, while the target is added to the list again.
                pdfArticleFiles.put(target.getId(), pdfArticleFile);

                parser.next();
            } else {
                skip(parser);
            }
        }

        // The lookup uses the chosen target's id, so the file returned is the last one listed for
        // that target.
        Target target = Target.getBestTarget(targets);
        PDFArticleFile pdfArticleFile = null;

        if (target != null) {
            pdfArticleFile = pdfArticleFiles.get(target.getId());
        }

        return pdfArticleFile;
    }
}
