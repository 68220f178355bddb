/*
 * Builds a repeatable device identifier as the SHA-256 hex digest of a fixed salt, manufacturer,
 * model, build serial, a telephony ID and caller-supplied data. From Android O onward, generate
 * reads the IMEI when isSimSupport reports a SIM and the MEID otherwise; earlier versions use
 * getDeviceId. The same inputs always give the same digest.
 */
package morpho.ccmid.android.sdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.common.hash.Hashing;

import unnamed.CharsetConstants;
import unnamed.NullToEmpty;
import unnamed.Preconditions;

public final class DeviceUniqueId {

    /**
     * The private constructor blocks instantiation, since all members are static.
     */
    private DeviceUniqueId() { }

    public static String generate(Context context, String providedData) {

        Preconditions.checkNotNull(context);
        String imeiOrMeid;

        // Since Android O, IMEI or MEID is picked depending on SIM support.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if(isSimSupport(context)) {
                imeiOrMeid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            } else {
                imeiOrMeid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getMeid();
            }
        } else {
            imeiOrMeid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }

        String stringToHash = "";
        // Trimming keeps surrounding whitespace from changing the hash.
        stringToHash += NullToEmpty.apply(android.os.Build.SERIAL).trim();
        stringToHash += NullToEmpty.apply(imeiOrMeid).trim();

        // Only the serial and telephony ID count toward this check; manufacturer, model and
        // providedData alone cannot produce an identifier.
        if (!stringToHash.isEmpty()) {
            String salt = "etis-deviceUniqueId";
            // The salt and the order of the parts are part of the result, so changing either
            // changes every generated identifier.
            stringToHash = salt +
                    NullToEmpty.apply(android.os.Build.MANUFACTURER).trim() +
                    NullToEmpty.apply(android.os.Build.MODEL).trim() +
                    stringToHash +
                    NullToEmpty.apply(providedData).trim();
            return Hashing.sha256().hashString(stringToHash, CharsetConstants.CHARSET).toString();
        } else {
            throw new RuntimeException("Could not generate static identifiers");
        }
    }

    public static boolean isSimSupport(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Every SIM state other than SIM_STATE_ABSENT, including an unknown state, counts as SIM
        // support.
        return !(tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT);
    }
}
