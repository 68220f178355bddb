/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: reads the activation data that
 * the bank hands out, "ACODE|<code>|<server url>" or "ACODE2|<code part>|<code part>|<server url>".
 */
package morpho.ccmid.android.sdk.util;

import java.io.Serializable;

public final class AcodeUtil {

    private AcodeUtil() { }

    public static class QrCodeData implements Serializable {
        private final String activationCode;
        private final String serverUrl;

        public QrCodeData(String activationCode, String serverUrl) {
            this.activationCode = activationCode;
            this.serverUrl = serverUrl;
        }

        public String getActivationCode() {
            return activationCode;
        }

        public String getServerUrl() {
            return serverUrl;
        }
    }

    /** Null when the data is not in one of the two forms. */
    public static QrCodeData decodeQrCodeData(String data) {
        if (data == null) return null;
        String[] parts = data.split("\\|", -1);
        if (parts[0].equals("ACODE") && parts.length >= 3) {
            return new QrCodeData(parts[1], join(parts, 2));
        }
        if (parts[0].equals("ACODE2") && parts.length >= 4) {
            return new QrCodeData(parts[1] + "|" + parts[2], join(parts, 3));
        }
        return null;
    }

    /** The rest of the data, so that a URL holding '|' stays whole; a trailing '|' is dropped. */
    private static String join(String[] parts, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < parts.length; i++) {
            if (i > from) sb.append('|');
            sb.append(parts[i]);
        }
        String s = sb.toString();
        return s.endsWith("|") ? s.substring(0, s.length() - 1) : s;
    }
}
