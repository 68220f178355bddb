/*
 * Wraps Java crypto lookups for SHA-256 and HMAC-SHA256. sha256 hashes two byte arrays back to
 * back with a fresh digest.
 */
package morpho.cloudcard.client.utils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utils class that wraps crypto routines
 *
 */
public final class CryptoUtils {


    public static MessageDigest newSha256Digest() {

        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked lookup failure into an unchecked SecurityException, so callers
            // need not catch it.
            throw new SecurityException("Unable to instanciate Message Digest", e);
        }
    }

    /**
     * Result equals SHA-256 of first followed by second, e.g. ("ab", "c") hashes to the same value
     * as "abc".
     */
    public static byte[] sha256(byte[] first, byte[] second)
            throws NoSuchAlgorithmException {

        MessageDigest sha256 = newSha256Digest();
        sha256.update(first);
        sha256.update(second);
        return sha256.digest();
    }

    public static byte[] hmacSha256(byte[] key, byte[] data)
            throws NoSuchAlgorithmException, InvalidKeyException {

        // A new Mac is made per call, so calls share no state.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "AES"));
        mac.update(data);
        return mac.doFinal();
    }

}
