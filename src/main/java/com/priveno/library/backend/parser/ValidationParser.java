/*
 * Extracts one user-facing string from a validation response. It collects the text of a message
 * element and of an erreur element, and the erreur text takes precedence when it is non-empty. If
 * neither yields text, including after a parse failure, a default string from the application
 * resources is returned.
 */
package com.priveno.library.backend.parser;

import android.content.Context;
import android.util.Log;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ValidationParser {
	
	private static final String TAG = ValidationParser.class.getSimpleName();
	private String xml;
	
	private final static String MESSAGE = "message";
	private final static String ERREUR = "erreur";
	
	public ValidationParser(String xml) {
		this.xml = xml;
	}

	public String parseXml() {
		String messageOk = null;
		String message = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = factory.newPullParser();
	        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	
	        parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
	
	        int eventType = parser.getEventType();
	
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_TAG: {
	            	final String tagName = parser.getName();
	                if (tagName.equals(MESSAGE)) {
	                	// Steps into the element and takes its content only when the next event is
	                	// text, then nextTag moves to the closing tag. An empty <message/> gives
	                	// END_TAG instead and leaves the value unset. Unlike the other parsers,
	                	// the text is not trimmed.
	                	if (parser.next() == XmlPullParser.TEXT) {
	                		messageOk = parser.getText();
	                		parser.nextTag();
	                	}
	                } else if (tagName.equals(ERREUR)) {
	                	// Same pattern for the error element; its text is kept in message, which
	                	// takes precedence below.
	                	if (parser.next() == XmlPullParser.TEXT) {
	                		message = parser.getText();
	                		parser.nextTag();
	                	}
	                }
	                break;
	            }
	            default:
	                break;
	        	}
	               // After a text branch this moves past the closing tag that nextTag stopped on.
	               eventType = parser.next();
	       }
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
		// Order of choice: non-empty erreur text, then non-empty message text, then the resource
		// default. For example, message OK together with erreur Bad mail returns Bad mail.
		if (message != null && message.length() > 0) {
			messageOk = message;
		} else if (messageOk == null || messageOk.length() == 0) {
			Context context = PDFCenterApplication.getContext();
			messageOk = context.getResources().getString(R.string.validation_send_default);
		}
		
		return messageOk;
	}
	
}
