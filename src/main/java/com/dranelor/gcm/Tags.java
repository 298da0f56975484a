/*
 * Keeps a list of tag bundles, each with an identifier, a name and a subscribed flag, and stores
 * it as a JSON array in the app-private file "tags". readTags builds a new Tags from that file.
 * modifySubscriptionToTag changes the flag on one bundle and then calls saveTags, which rewrites
 * the whole file from the current list. The two private converters map each bundle to a JSON
 * object with the same three keys and back, so those keys define the file's format.
 */
package com.dranelor.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribed tag entity represented as a {@code Bundle} ArrayList and abstracting Subscribe modality
 */
public class Tags extends ArrayList<Bundle> {

	private static final long serialVersionUID = -1417594252117507795L;
	/**
	 * Keys used both in the bundles and in the JSON objects of the tags file.
	 */
	public static final String ID_KEY = "tag_identifier";
	public static final String NAME_KEY = "tag_name";
	public static final String IS_SUBSCRIBED_KEY = "is_subscribed";
	public static final String MESSAGE_KEY = "message";
	public static final String CONTENT_KEY = "content";
	public static final String PAYLOAD_KEY = "payload";
	
	/**
	 * Change the subscription modality to a selected tag and save the tags.
	 * 
	 * @param context
	 * @param identifier
	 * @param isSubscribed
	 */
	public void modifySubscriptionToTag(Context context, String identifier, boolean isSubscribed) {
		for (Bundle b : this) {
			// identifier must not be null. A bundle without an ID_KEY yields null here and does
			// not match.
			if (identifier.equals(b.getString(ID_KEY))) {
				b.putBoolean(IS_SUBSCRIBED_KEY, isSubscribed);
				// Only the first bundle with this identifier is changed.
				break;
			}
		}
		// Runs even when no bundle matched, so the file is rewritten with the same content.
		saveTags(context);
	}

	/**
	 * Converts the tags into the JSON array stored in the tags file.
	 * 
	 * @param aboutSubscribedTagsList
	 */
	private static JSONArray arrayListOfBundleTojsonArray(ArrayList<Bundle> aboutSubscribedTagsList) {
		JSONArray jsonAboutSubscribedTagsList = new JSONArray();

		for (int i = 0; i < aboutSubscribedTagsList.size(); ++i) {
			JSONObject jsonBundle = new JSONObject();
			Bundle b = aboutSubscribedTagsList.get(i);
			try {
				jsonBundle.put(ID_KEY, b.getString(ID_KEY));
				jsonBundle.put(NAME_KEY, b.getString(NAME_KEY));
				// Bundle.getBoolean gives false when the key is absent, so such a tag is saved as
				// unsubscribed.
				jsonBundle.put(IS_SUBSCRIBED_KEY, b.getBoolean(IS_SUBSCRIBED_KEY));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The object is appended even if a put failed, so it may lack some keys.
			jsonAboutSubscribedTagsList.put(jsonBundle);
		}

		return jsonAboutSubscribedTagsList;
	}

	private static Tags jsonArrayToArrayListOfBundle(JSONArray jsonAboutSubscribedTagsList) {
		Tags aboutSubscribedTagsList = new Tags();

		for (int i = 0; i < jsonAboutSubscribedTagsList.length(); ++i) {
			try {
				// An element missing any of the three keys, or holding the wrong type, throws
				// JSONException. That one element is skipped and the rest still load.
				JSONObject j = (JSONObject) jsonAboutSubscribedTagsList.get(i);
				Bundle b = new Bundle();
				b.putString(ID_KEY, j.getString(ID_KEY));
				b.putString(NAME_KEY, j.getString(NAME_KEY));
				b.putBoolean(IS_SUBSCRIBED_KEY, j.getBoolean(IS_SUBSCRIBED_KEY));
				aboutSubscribedTagsList.add(b);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return aboutSubscribedTagsList;
	}

	public static Tags readTags(Context context) {
		JSONArray jsonAboutSubscribedTagsListForFile = null;
		// The file is read in chunks of up to 1024 bytes and collected in a ByteArrayOutputStream
		// until read returns -1.
		int length = 1024;
		byte[] bytes = new byte[length];
		String jsonArrayFromFile = new String();
		try {
			FileInputStream ios = context.openFileInput("tags");
			// A file reporting no available bytes is treated as empty and gives an empty list
			// without parsing.
			if (ios.available() == 0) {
				return new Tags();
			} else {
				int value;
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				while ((value = ios.read(bytes, 0, length)) != -1) {
					content.write(bytes, 0, value);
				}
				// Decodes with the platform default charset, the same one saveTags uses through
				// getBytes.
				jsonArrayFromFile = new String(content.toByteArray());
				ios.close();
				jsonAboutSubscribedTagsListForFile = new JSONArray(jsonArrayFromFile);
			}
		} catch (FileNotFoundException f) {
			// A missing file means nothing was saved yet, so the result is an empty list.
			return new Tags();
		} catch (IOException i) {
			i.printStackTrace();
		} catch (JSONException j) {
			// Content that is not a JSON array is dropped and an empty list is returned.
			return new Tags();
		}
		return jsonArrayToArrayListOfBundle(jsonAboutSubscribedTagsListForFile);
	}

	public void saveTags(Context context) {
		try {
			// MODE_PRIVATE replaces any earlier content instead of appending.
			FileOutputStream oos = context.openFileOutput("tags", Context.MODE_PRIVATE);
			JSONArray jsonAboutSubscribedTagsListForFile = arrayListOfBundleTojsonArray(Tags.this);
			oos.write(jsonAboutSubscribedTagsListForFile.toString().getBytes());
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
