/*
 * Reads a configuration document made of elem entries, each carrying key and value attributes,
 * into one Config. The Config is created at the document-start event. At each closing elem tag,
 * the key is compared with the known key constants and the value is stored in the matching field,
 * while unknown keys are ignored. Text nodes are not used at all. On any exception the error is
 * logged and the partly filled Config is returned, or null if the failure came before the document
 * start.
 */
package com.priveno.library.backend.parser;

import android.util.Log;

import com.priveno.library.backend.model.Config;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigParser {
	
	private static final String TAG = ConfigParser.class.getSimpleName();
	
	private String xml;
	
	/**
	 * Exact key strings recognised in the key attribute; each one fills exactly one Config field.
	 */
	private final static String MOT_DE_PASSE_OUBLIE_URL = "mot_passe_oublie_url";
	private final static String ACTIVATION_URL = "activation_url";
	private final static String ABONNEMENT_URL = "abonnement_url";
	private final static String CONTACT_EMAIL = "contact_email";
	private final static String IDENT_ABONNE_URL = "ident_abonne_url";
	private final static String CREATION_UTILISATEUR_URL = "creation_utilisateur_url";
	private final static String DEMANDE_ACTIVATION_URL = "demande_activation_url";
	private final static String ACHAT_INAPP_URL = "achat_inapp_url";
	private final static String ACTIVITIES_LISTE_URL = "activites_liste_url"; 
	
	public ConfigParser(String xml) {
		this.xml = xml;
	}

	public Config parseXml() {
		Config config = null;
		try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");

            // The first event is the document start, which creates the Config that the end-tag
            // branch writes into.
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                    	break;
                    }
                    case XmlPullParser.TEXT: {
                        break;
                    }
                    case XmlPullParser.START_DOCUMENT: {
                    	config = new Config();
                    	break;
                    }
                    case XmlPullParser.END_TAG: {
                        final String tagName = parser.getName();

                        // Only elements named elem are read; any wrapping or other elements pass
                        // through without effect.
                        if (tagName.equals("elem")) {
                        	// A missing key attribute gives null here, and key.equals then throws,
                        	// ending the parse with the fields read so far. A missing value
                        	// attribute stores null in the matched field.
                        	final String key = parser.getAttributeValue(null, "key");
                        	final String value = parser.getAttributeValue(null, "value");
                        	// Keys are compared case-sensitively, and when a key appears twice the
                        	// later value overwrites the earlier one.
                        	if (key.equals(MOT_DE_PASSE_OUBLIE_URL)) {	
                        		config.motDePasseOublieUrl = value;
                        	} else if (key.equals(ACTIVATION_URL)) {
                        		config.activationUrl = value;
                        	} else if (key.equals(ABONNEMENT_URL)) {
                        		config.abonnementUrl =value;
                        	} else if (key.equals(CONTACT_EMAIL)) {
                        		config.contactEmail = value;
                        	} else if (key.equals(IDENT_ABONNE_URL)) {
                        		config.identAbonneUrl = value;
                        	} else if (key.equals(CREATION_UTILISATEUR_URL)) {
                        		config.creationUtilisateurUrl = value;
                        	} else if (key.equals(DEMANDE_ACTIVATION_URL)) {
                        		config.demandeActivationUrl = value;
                        	} else if (key.equals(ACHAT_INAPP_URL)) {
                        		config.achatInappUrl = value;
                        	} else if (key.equals(ACTIVITIES_LISTE_URL)) {
                        		config.activitiesListeUrl = value;
                        	} 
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
        return config;
	}
	
}
