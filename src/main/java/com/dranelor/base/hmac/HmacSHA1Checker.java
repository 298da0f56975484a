package com.dranelor.base.hmac;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Classe gérant HMAC SHA1
 * 
 *
 */
public class HmacSHA1Checker {

	private static String privateKey = "YOUR_HMAC_PRIVATE_KEY";

	/**
	 * Retourne un hexastring du private hash de la chaine en entrée 
	 * @param message
	 * @return
	 */
 	public static String encode(String message){
		// Returns null if HmacSHA1 is unavailable or the key is rejected, so callers must handle
		// null.
		try {
			
			//Get an hmac_sha1 key from the raw key bytes
			SecretKeySpec signingKey = new SecretKeySpec(privateKey.getBytes(), "HmacSHA1");
	
			//Get an hmac_sha1 Mac instance and initialize with the signing key
			Mac mac = Mac.getInstance("HmacSHA1");
	
			//Compute the hmac on input data bytes
			mac.init(signingKey);
			// getBytes uses the platform default charset here and in check. Both must convert the
			// same way for results to match.
			byte[] rawHmac = mac.doFinal(message.getBytes());
			
			//Convert raw bytes to Hex
			return getHexString(rawHmac);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * check that the HMAC produce from the message match the given hmac
	 * @param hmac
	 * @param message
	 * @return true si le hmac correspond
	 */
	public static boolean check(byte[] hmac, String message){

		byte[] byteKey = privateKey.getBytes();
		SecretKeySpec toto = new SecretKeySpec(byteKey, "HmacSHA1");

		Mac mac = null;
		try {
			mac = Mac.getInstance("HmacSHA1");
			mac.init(toto);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		byte[] res = mac.doFinal(message.getBytes());

		// le hmac doit correspondre au resultat sur toute sa longueur
		if(hmac == null){
			return false;
		}

		// isEqual compares the full arrays, so a truncated hmac never matches.
		return MessageDigest.isEqual(hmac, res);
	}


	/**
	 * Transforme un array de byte en string hexadecimal
	 * @param bytes
	 * @return string
	 */
	private static String getHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder( bytes.length * 2 );
        int b;
        for (byte current : bytes) {
			b = current&0xFF;
                // Adding 256 forces three hex digits, and substring(1) keeps two with the leading
                // zero. Example: 0x0A gives 266, "10a", then "0a".
                sb.append( Integer.toString( b + 256, 16 ).substring(1) );
        }

        return sb.toString();
}
}
