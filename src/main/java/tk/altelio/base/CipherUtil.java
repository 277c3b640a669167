/*
 * Static helpers for MD5 hashing and DES decryption. md5Hex gives the lowercase hex MD5 of a
 * string's default-charset bytes, and checksum turns that hex into a padded decimal sum. Every
 * decrypt method goes through decryptBase64, which Base64-decodes the text and decrypts it with a
 * key from createDesKey.
 */
package tk.altelio.base;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherUtil {

	public static String checksum(String appId){
		String md5 = md5Hex(appId);
		char[] carr = md5.toCharArray();
		int sum = 0;
		for(char c: carr){
			// Hex digits are '0'-'9' (48-57) or 'a'-'f' (97-102), so 32 of them sum to 1536..3264,
			// and all zeros give "00001536".
			sum += c;
		}
		return String.format(Locale.US, "%08d", sum);
	}
	
	private static Key createDesKey(byte[] secret) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
	    // DESKeySpec reads only the first 8 bytes of the secret and throws InvalidKeyException if
	    // fewer are given.
	    DESKeySpec keySpec = new DESKeySpec(secret);
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	    return keyFactory.generateSecret(keySpec);
	}

	public static byte[] decrypt(String input, String key) {
		byte[] data = input.getBytes();
		return decryptBase64(data, key);
	}
	
	public static byte[] decryptBase64(byte[] input, String key) {
	    byte[] ret = null;
	    try {
	        Key keySpec = createDesKey(key.getBytes());
	        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
	        cipher.init(Cipher.DECRYPT_MODE, keySpec);
	        // Any failure, such as a short key, bad Base64 or bad padding, is caught below and
	        // leaves ret null.
	        ret = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));
	    }
	    catch (Exception ignored) {
	    }
	    return ret;

	}

	public static String md5Hex(String key){
		String md5 = null;
		
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(key.getBytes());
			byte[] bytes = digest.digest();
			
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & bytes[i]);
				// Pads single-digit bytes, so 0x0A becomes "0a" and the 16 digest bytes give 32
				// characters.
				while (hex.length() < 2){
					hex = "0" + hex;
				}
				hexString.append(hex);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {

		}
		
		return md5;
	}
	
	public static String decryptToString(String input, String key) {
		return new String(decryptBase64(input.getBytes(), key));
	}
	
}
