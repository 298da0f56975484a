/*
 * Pull-parses an XML list of activite elements into a List of Activity, taking the id attribute as
 * id and the trimmed element text as name. The list is created at the document-start event. A new
 * Activity is created at every opening tag and added to the list when an activite tag closes. On
 * any exception the error is logged and the list built so far is returned, or null if the list was
 * never created.
 */
package com.priveno.library.backend.parser;

import android.util.Log;

import com.priveno.library.backend.model.Activity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ActivityListParser {
	
	private static final String TAG = ActivityListParser.class.getSimpleName();
	
	private String xml;
	
	/**
	 * Element name matched exactly at both the opening and the closing tag.
	 */
	private static final String ITEM_ACTIVITE = "activite";
	private static final String ATTRIBUTE_ID = "id";
	
	public ActivityListParser(String xml) {
		this.xml = xml;
	}

	public List<Activity> parseXml() {
		List<Activity> listActivity = null;
		Activity activity = null;
		try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");

            int eventType = parser.getEventType();
            String currentText = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                    	// A fresh Activity replaces the previous one at every opening tag, not
                    	// only at activite. The object added at a closing activite tag is
                    	// therefore the one from the most recent opening tag, which for a flat
                    	// <activite id="3">Yoga</activite> is that same element.
                    	activity = new Activity();
                		String currentName = parser.getName();
                    	if (currentName.equals(ITEM_ACTIVITE)) {
                    		// getAttributeValue with a null namespace matches the plain attribute
                    		// name, because namespace processing is switched off above; a missing
                    		// id leaves id null.
                    		activity.id = parser.getAttributeValue(null, ATTRIBUTE_ID);
                    	}
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        currentText = parser.getText();
                        currentText = currentText!= null ? currentText.trim() : null;
                        break;
                    }
                    case XmlPullParser.START_DOCUMENT: {
                        // create array
                    	listActivity = new ArrayList<Activity>();
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        final String tagName = parser.getName();
                        if (tagName.equals(ITEM_ACTIVITE)) {
                        	// Name is the last trimmed text seen; for <activite
                        	// id="3">Yoga</activite> it is Yoga, and for an empty element it is
                        	// whatever text came before.
                        	activity.name = currentText;
                        	listActivity.add(activity);
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        	Log.e(TAG, e.getLocalizedMessage());
        }
        return listActivity;
	}

}
