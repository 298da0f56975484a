/*
 * Turns an XML account response into a single Account by pull-parsing it. The Account is created
 * at the document-start event. The trimmed content of every text node is remembered, and at each
 * closing tag whose name matches one of the tag constants, that remembered text is stored in the
 * matching field. Date tags go through hackDateFormatError, while numeric tags are converted with
 * Integer.valueOf and mapped through the model's valueAt lookups. Any exception ends the loop and
 * is logged, and the fields filled so far are returned; null is returned only if failure comes
 * before the document start.
 */
package com.priveno.library.backend.parser;

import android.util.Log;

import com.priveno.library.backend.model.Account;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AccountParser {
	
	private static final String TAG = AccountParser.class.getSimpleName();
	
	/**
	 * Raw XML from the constructor; it is reparsed from the start on every parseXml call, and each
	 * call yields a new Account.
	 */
	private String xml;
	
	private final static String MESSAGE = "message";
	private final static String ERREUR = "erreur";
	
	private final static String TOKEN = "token";
	private final static String START_DATE = "start_date";
	private final static String END_DATE = "end_date";
	/**
	 * Tag names are matched with equals, so this exact spelling is the one recognised.
	 */
	private final static String USER_ACCESS = "user_acces";
	private final static String USER_ACCOUNT = "user_account";
	private final static String SUBSCRIPTION_NAME = "subscription_name";
	private final static String SUBSCRIPTION_TYPE = "subscription_type";
	private final static String FIRST_NAME = "first_name";
	private final static String LAST_NAME = "last_name";
	private final static String URL = "url";
	
	public AccountParser(String xml) {
		this.xml = xml;
	}

	public Account parseXml() {
		Account account = null;
		try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            // The pull parser reads bytes, so the string is turned back into bytes here and the
            // parser is told to decode them as UTF-8.
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");

            int eventType = parser.getEventType();
            // Never reset between tags, so a closing tag with no text of its own receives whatever
            // text was read last, including the empty string left by whitespace between elements.
            String currentText = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                    	break;
                    }
                    case XmlPullParser.TEXT: {
                        currentText = parser.getText();
                        // Indentation between tags also arrives as a TEXT event, which trims to an
                        // empty string; for <token>abc</token> the text event just before the
                        // closing tag holds abc.
                        currentText = currentText!= null ? currentText.trim() : null;
                        break;
                    }
                    case XmlPullParser.START_DOCUMENT: {
                    	// The only place the model is created: the parser's first event is the
                    	// document start, so every later tag handler fills this one instance.
                    	account = new Account();
                    	break;
                    }
                    case XmlPullParser.END_TAG: {
                        final String tagName = parser.getName();

                        if (tagName.equals(LAST_NAME)) {
                            account.lastName = currentText;
                        } else if (tagName.equals(FIRST_NAME)) {
                        	account.firstName = currentText;
                        } else if (tagName.equals(TOKEN)) {
                        	account.token = currentText;
                        } else if (tagName.equals(START_DATE)) {
                        	// A value that does not fit the pattern, including an empty string,
                        	// leaves startDate null instead of ending the whole parse.
                        	try {
                        		account.startDate = hackDateFormatError(currentText);
                        		Log.d(TAG, "!!!!!! starDate is :" + account.startDate.toLocaleString() + " ,raw :" + currentText);
                        	} catch (ParseException e) {
                        		Log.d(TAG, "!!!!!! Errror while parsing starDate :" + currentText);
                        		account.startDate = null;
                        	}
                        } else if (tagName.equals(END_DATE)) {
                        	// Same handling as start_date: an unparseable value leaves endDate
                        	// null and parsing continues.
                        	try {
                        		account.endDate = hackDateFormatError(currentText);
                        	} catch (ParseException e) {
                        		account.endDate = null;
                        	}
                        } else if (tagName.equals(USER_ACCESS)) {
                        		// Integer.valueOf throws NumberFormatException on empty or
                        		// non-numeric text; the outer catch then stops parsing and the
                        		// Account is returned with only the fields read before this tag.
                        		Integer userAccess = Integer.valueOf(currentText); 
                        		account.access = Account.Access.valueAt(userAccess);
                        } else if (tagName.equals(USER_ACCOUNT)) {
                        	Integer userAccount = Integer.valueOf(currentText); 
                        	account.result = Account.Result.valueAt(userAccount);
                        } else if (tagName.equals(SUBSCRIPTION_NAME)) {
                        	account.subscriptionName = currentText;
                        } else if (tagName.equals(SUBSCRIPTION_TYPE)) {
                        	Integer subscriptionType = Integer.valueOf(currentText);
                        	account.subcriptionType = Account.Subcription.valueAt(subscriptionType);
                        } else if (tagName.equals(MESSAGE)) {
                        	account.message = currentText;
                        } else if (tagName.equals(URL)) {
                        	account.url = currentText;
                        } else if (tagName.equals(ERREUR)) {
                        	account.erreur = currentText;
                        }
                        break;
                    }
                    default:
                    	break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        	// Exceptions without a message are not logged; either way execution falls through and
        	// returns the partly filled account.
        	if (e!= null && e.getLocalizedMessage() != null) {
        		Log.e(TAG, e.getLocalizedMessage());
        	}
        }
        return account;
	}
	
	/**
	 * Shared by all instances; it expects a four-digit year, month and day, a literal T, then
	 * hours, minutes and seconds, and it is parsed with the device's default locale and time zone.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
	
	/**
	 * Returns null for null text; otherwise it parses with format. A 16-character value is date
	 * plus hours and minutes (4+1+2+1+2+1+2+1+2 = 16), and appending three characters gives the
	 * 19-character form the pattern needs. Any other length is parsed as-is and throws
	 * ParseException if it does not match.
	 */
	private Date hackDateFormatError(String txtDate) throws ParseException {
		Date res = null;
		if (txtDate == null) {
			res = null;
		} else {
			// dates sent without seconds get ":00" appended
			if (txtDate.length() == 16) {
				txtDate += ":00";
			}
			res = format.parse(txtDate);
		}

		return res;
	}

}
