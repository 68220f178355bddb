/*
 * Converts strings and byte arrays to and from Base64 using Android's Base64 with the NO_WRAP
 * flag, so encoded text has no line breaks, and formats byte counts as short size strings. The
 * methods are independent static helpers with no shared state, and string conversions go through
 * CharsetConstants.CHARSET.
 */
package morpho.ccmid.android.sdk.common;

import android.util.Base64;

import unnamed.CharsetConstants;

public class StringUtils {

    private static final String TAG = "StringUtils";

    public static String encodeToBase64(String data) {
        return encodeToBase64(data.getBytes(CharsetConstants.CHARSET));
    }

    public static String encodeToBase64(byte[] data) {
        byte[] result = Base64.encode(data, Base64.NO_WRAP);
        return new String(result, CharsetConstants.CHARSET);
    }

    public static byte[] encodeToBase64ReturnByteArray(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static String decodeFromBase64(String base64DataString) {
        byte[] data = Base64.decode(base64DataString.getBytes(CharsetConstants.CHARSET), Base64.NO_WRAP);
        return new String(data);
    }

    public static byte[] decodeFromBase64ToByteArray(String base64DataString) {
        return Base64.decode(base64DataString.getBytes(CharsetConstants.CHARSET), Base64.NO_WRAP);
    }

    /**
     * Human readable byte count
     *
     * @param si    : International System of Units flag (kilo=1000 or kilo=1024)
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Negative counts also take this branch and are printed raw.
        if (bytes < unit) return bytes + " B";
        // The exponent is the whole number of unit powers in bytes; for example 1536 with si false
        // gives log(1536)/log(1024) ≈ 1.06, so exp is 1.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // Since bytes is at least unit here, exp is at least 1 and exp - 1 indexes the prefix; exp
        // 1 without si gives "Ki", so 1536 prints as "1.5 KiB".
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
