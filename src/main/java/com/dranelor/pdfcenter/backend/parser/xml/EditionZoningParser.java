/*
 * Reads an edition's zoning XML file into a SparseArray of PageEntry keyed by page position, each
 * page holding the rectangular ZoneEntry areas listed inside it. parseXML walks the <page>
 * children of <edition> and calls readPageEntry, which parses the page's numeric attributes and
 * collects its <zone> children through readZoneEntry. A missing or malformed attribute throws up
 * to parseXML, which logs it and returns null for the whole edition; the file stream is closed
 * whenever it was opened.
 */
package com.dranelor.pdfcenter.backend.parser.xml;

import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.zoning.PageEntry;
import com.dranelor.pdfcenter.backend.model.zoning.ZoneEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The xml has the following structure:
 * <edition>
 * <page position="..." width="..." height="...">
 * <zone type="..." value="..." x="..." y="..." width="..." height="..."/>
 * </page>
 * </edition>
 */
public class EditionZoningParser extends BaseXMLParser<SparseArray<PageEntry>> {

    private static final String TAG = "ZoningParser";

    private static final String EDITION_TAG = "edition";
    private static final String PAGE_TAG = "page";
    private static final String PAGE_TAG_ATTRIBUT_POSITION = "position";
    private static final String PAGE_TAG_ATTRIBUT_WIDTH = "width";
    private static final String PAGE_TAG_ATTRIBUT_HEIGHT = "height";
    private static final String ZONE_TAG = "zone";
    private static final String ZONE_TAG_ATTRIBUT_TYPE = "type";
    private static final String ZONE_TAG_ATTRIBUT_VALUE = "value";
    private static final String ZONE_TAG_ATTRIBUT_X = "x";
    private static final String ZONE_TAG_ATTRIBUT_Y = "y";
    private static final String ZONE_TAG_ATTRIBUT_WIDTH = "width";
    private static final String ZONE_TAG_ATTRIBUT_HEIGHT = "height";

    private String ns = null;
    private Edition edition = null;
    /**
     * Created once in the constructor and not cleared in parseXML, so a second parseXML call on
     * the same parser adds to, and overwrites entries in, the same array.
     */
    private SparseArray<PageEntry> zoning = null;

    public EditionZoningParser(Edition edition) {
        this.edition = edition;
        zoning = new SparseArray<PageEntry>();
    }

    @Override
    public SparseArray<PageEntry> parseXML() {

        FileInputStream fis = null;
        try {
            XmlPullParser parser = Xml.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            fis = new FileInputStream(this.edition.getZoningFilePath());
            parser.setInput(fis, "UTF-8");
            parser.nextTag();

            parser.require(XmlPullParser.START_TAG, ns, EDITION_TAG);
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                String name = parser.getName();
                if (name.equals(PAGE_TAG)) {
                    PageEntry pageEntry = readPageEntry(parser);
                    if (pageEntry != null) {
                        // SparseArray.put replaces an existing key, so if two pages share position
                        // 3 the one later in the file is kept.
                        zoning.put(pageEntry.position, pageEntry);
                    }
                }
            }

            return zoning;
        } catch (Exception e) {
            Log.e(TAG,
                    "Error while parsing xml for Edition: " + edition.getId());
            Log.e(TAG, "Reason: " + e.getLocalizedMessage());

            // One bad page or zone discards the zoning of every page: null is returned, not the
            // pages read so far.
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error while closing zoning file: " + e.getLocalizedMessage());
                }
            }
        }
    }

    private PageEntry readPageEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, PAGE_TAG);

        // read attributes
        String positionString = parser.getAttributeValue(ns, PAGE_TAG_ATTRIBUT_POSITION);
        String widthString = parser.getAttributeValue(ns, PAGE_TAG_ATTRIBUT_WIDTH);
        String heightString = parser.getAttributeValue(ns, PAGE_TAG_ATTRIBUT_HEIGHT);

        // Integer.parseInt throws NumberFormatException on a missing (null) or non-integer
        // position and Float.parseFloat throws NullPointerException on a missing size, so all
        // three attributes are required; "595.5" parses to 595.5f.
        int position = Integer.parseInt(positionString);
        float width = Float.parseFloat(widthString);
        float height = Float.parseFloat(heightString);

        // read child tags
        ArrayList<ZoneEntry> zones = new ArrayList<ZoneEntry>();
        // Only <zone> children are read; the loop stops at the first END_TAG at this depth, which
        // is </page> when each zone has been read through its end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals(ZONE_TAG)) {
                ZoneEntry zoneEntry = readZoneEntry(parser);
                if (zoneEntry != null) {
                    zones.add(zoneEntry);
                }
            }
        }

        //create new PageEntry
        PageEntry pageEntry = new PageEntry(position, width, height);
        pageEntry.zones = zones;

        return pageEntry;
    }

    private ZoneEntry readZoneEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, ZONE_TAG);

        String typeString = parser.getAttributeValue(ns, ZONE_TAG_ATTRIBUT_TYPE);
        String value = parser.getAttributeValue(ns, ZONE_TAG_ATTRIBUT_VALUE);
        String xString = parser.getAttributeValue(ns, ZONE_TAG_ATTRIBUT_X);
        String yString = parser.getAttributeValue(ns, ZONE_TAG_ATTRIBUT_Y);
        String widthString = parser.getAttributeValue(ns, ZONE_TAG_ATTRIBUT_WIDTH);
        String heightString = parser.getAttributeValue(ns, ZONE_TAG_ATTRIBUT_HEIGHT);

        // The coordinates and size follow the same parsing rules as the page attributes: each is
        // required and must be a valid float.
        ZoneEntry.Type type = ZoneEntry.Type.create(typeString);
        float x = Float.parseFloat(xString);
        float y = Float.parseFloat(yString);
        float width = Float.parseFloat(widthString);
        float height = Float.parseFloat(heightString);

        ZoneEntry zoneEntry = new ZoneEntry(type, value, x, y, width, height);

        // A zone must be an empty element: nextTag moves to the next tag, passing only whitespace,
        // and require fails unless that tag is </zone>, so child elements or text inside a zone
        // abort the whole parse.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, ns, ZONE_TAG);

        return zoneEntry;
    }
}
