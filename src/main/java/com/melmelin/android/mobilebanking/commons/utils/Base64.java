package com.melmelin.android.mobilebanking.commons.utils;

/**
 * Base64 for SOAP payloads (attachments, proxy credentials): standard alphabet, no line breaks
 * when encoding; line breaks and spaces are skipped when decoding.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static String encodeBytes(byte[] data) {
		return encode(data);
	}

	/**
	 * Throws IllegalArgumentException when the text is not Base64.
	 */
	public static byte[] decode(String text) {
		return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
	}
}
