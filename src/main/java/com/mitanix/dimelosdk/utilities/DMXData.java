/*
 * Two stateless conversions between byte arrays and hex text with two digits per byte.
 */
package com.mitanix.dimelosdk.utilities;

/**
 * Hexadecimal text to bytes and back (the API secret is kept as bytes).
 */
public class DMXData {

    public static String MitanixHexStringFromData(byte[] data) {
        // Null or empty input gives null, not an empty string.
        if (data == null || data.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // & 0xff keeps negative bytes positive, so {0x0a, (byte) 0xff} gives "0aff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] MitanixDataWithHexString(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // An odd length drops the last character, and a non-hex pair throws NumberFormatException;
        // "0aff" gives {10, -1}.
        int n = hex.length() / 2;
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
