/*
 * Builds URLs and identifiers for the app from configuration saved by PreferencesSingleton, from
 * string resources and from device services. Article, image, contact and vote values are read from
 * the web-service configuration preferences by EnumConfiguration key, with an empty string as
 * default, and are then trimmed or joined with ids. The YouTube helpers cut the video id out of an
 * embed or watch URL at fixed offsets, and getUrlThumbsYoutube chains the embed parser into a
 * thumbnail template. md5 and getUniqueId produce a hash and a device identifier; every method is
 * static and no state is kept between calls.
 */
package com.priveno.library.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.priveno.library.R;
import com.priveno.library.constante.EnumConfiguration;
import com.priveno.library.preferences.PreferencesSingleton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringFormat {

	static String TAG = "StringFormat";
	/**
	 * idRubrique never appears in the URL: a linked article opened from the front page has none.
	 * The configured article URL must contain "{", or subSequence throws.
	 */
	public static String getUrlArticle(Context c, String idArticle, String idRubrique) {
		String url = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(c).getString(EnumConfiguration.ARTICLE_URL.getValeur(), "");
		if(idArticle != null){
			// keep the configured URL up to its first placeholder and append the article id
			return String.format("%s%s", url.subSequence(0, url.indexOf("{")), idArticle);
		}
		// A null article id yields null rather than a URL.
		return null;
	}
	
	public static String getUrlImage(Context c, String fileName, String extension) {
			String baseUrl = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(c).getString(EnumConfiguration.IMAGE_BASE_URL.getValeur(), "");
			// No separator is added between the base and the extension, so the base must end with
			// its own: base "B/", extension "E" and file "F" give "B/E/F".
			String urlFile = String.format("%s%s/%s",baseUrl,extension,fileName);
		return urlFile;
	}

	/**
	 * Returns an empty string when the configuration holds no contact email.
	 */
	public static String  getContactEmail(Context c) {
		String contactEmail = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(c).getString(EnumConfiguration.CONTACT_EMAIL.getValeur(), "");
		return contactEmail;
	}
	/**
	 * Returns the MD5 digest of the given string as hex, or an empty string if MD5 is unavailable.
	 */
	public static String md5(String s) {
		MessageDigest digest;
		String calculatedDigest = "";
		try {
			digest = MessageDigest.getInstance("MD5");
			// getBytes() encodes with the platform default charset, so for non-ASCII input the
			// digest depends on that charset.
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0..255 so %02x always prints two
				// digits: byte -1 becomes "ff" and byte 5 becomes "05". The 16 MD5 bytes give 32
				// characters.
				hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
			}
			calculatedDigest = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return calculatedDigest;

	}
	
	
	/**
	 * Prefers the telephony device id and falls back to the secure ANDROID_ID setting when there
	 * is no telephony service or it returns null or empty.
	 */
	public static String  getUniqueId(Context c) {
		String ret = "";
		
		TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		if( tm != null){
			ret =tm.getDeviceId();
		}
		if(ret == null || ret.length() == 0 ){
			ret = Settings.Secure.getString(c.getContentResolver(),Settings.Secure.ANDROID_ID); 
		}
		return ret;
	}
	
	public static String getUrlVoteArticleOfDay(Context c, String id, int vote) {
						
		String urlCreationOfDayVote = PreferencesSingleton.getSharedPreferencesConfigurationFromWS(c).getString(EnumConfiguration.CREATIONDUJOUR_SET_VOTE_URL.getValeur(), "");
		//remove suffix
		urlCreationOfDayVote = urlCreationOfDayVote.substring(0,urlCreationOfDayVote.indexOf("/{") );
		String urlFile = String.format("%s/%s/%s/",urlCreationOfDayVote, id, vote);
		return urlFile;
	}

	/**
	 * Returns the text after the first "?", so "x?42" gives "42". With no "?", indexOf is -1 and
	 * the whole string comes back.
	 */
	public static String getIdArticleNotificationSelf(String id) {

		String articleID = id.substring(id.indexOf("?")+1);
		return articleID;
	}

	/**
	 * Skips the 7 characters of "/embed/" and keeps everything after them, including any query
	 * that follows the id.
	 */
	public static String getIdYoutubeFromUrlYouTubeEmbed(String youTubeUrl) {
		int indexWatch = youTubeUrl.indexOf("/embed/");
		String videoIdYouTube = youTubeUrl.substring(indexWatch + 7, youTubeUrl.length());
		return videoIdYouTube;
	}
	/**
	 * Skips the 8 characters of "watch?v=". Anything after the id, such as further parameters,
	 * stays in the result.
	 */
	public static String getIdYoutubeFromUrlYouTube(String youTubeUrl) {
		int indexWatch = youTubeUrl.indexOf("watch?v=");
		String videoIdYouTube = youTubeUrl.substring(indexWatch + 8, youTubeUrl.length());
		return videoIdYouTube;
	}
	/**
	 * Puts the id parsed by the embed-URL helper in place of "XXXX" in the thumbnail template
	 * resource, so urlYouTube must be in embed form.
	 */
	public static String getUrlThumbsYoutube(Context context,String urlYouTube){
		String urlThumbsYouTubeBase = context.getResources().getString(R.string.youtube_base_url_thumbs_hqdefault); 
		String videoId = StringFormat.getIdYoutubeFromUrlYouTubeEmbed(urlYouTube);
		String fullUrl =  urlThumbsYouTubeBase.replace("XXXX", videoId);
		return fullUrl;
	}

	/**
	 * Null input gives null. Otherwise the id after "/embed/" is appended to the watch-page
	 * address.
	 */
	public static String getUrlYoutTubeVideoFromEmbedUrlYouTube(String videoUrlYouTube) {
		String urlVideo = null;
		if(videoUrlYouTube!=null) {
			int indexWatch = videoUrlYouTube.indexOf("/embed/");
			String videoIdYouTube = videoUrlYouTube.substring(indexWatch + 7, videoUrlYouTube.length());
			urlVideo = "https://www.youtube.com/watch?v="+videoIdYouTube;
		}
		return urlVideo;
	}


}
