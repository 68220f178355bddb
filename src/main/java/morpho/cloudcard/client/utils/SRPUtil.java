package morpho.cloudcard.client.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * SRP utils class
 * Uses following nomencalture
 * H[a][b] means hash a into b
 *
 */
public class SRPUtil {



    /**
     *
     * Compute the client's 'v' from the salt, identity and password
     *
     * v = g^x % N
     *
     * @param digest digest instance (usually sha-256)
     * @param identity client identity
     * @param password client password
     * @param salt server salt
     * @param keyName key name
     *
     * @return 'v'
     */
    public static BigInteger computeVerifier(MessageDigest digest, byte[] identity, byte[] password,
                                             byte[] salt, String keyName) {
        // A null keyName selects the 1024-bit default. An unknown name gives null here and then a
        // NullPointerException below.
        SRPKeys.Key key;
        if (keyName != null)
            key = SRPKeys.getKey(keyName);
        else key = SRPKeys.defaultKey;

        BigInteger x = computePrivateHash(digest, identity, password, salt, key.getModulus());

        // Client verifier
        return key.getGenerator().modPow(x, key.getModulus());
    }

    /**
     *
     * x = H[H[I:P]s]
     *
     * @param digest sha-256
     * @param identity I
     * @param password P
     * @param salt
     * @param modulus
     * @return x
     */
    public static BigInteger computePrivateHash(MessageDigest digest, byte[] identity, byte[] password,
                                                byte[] salt, BigInteger modulus){

        // Reset first so input left in a shared digest does not leak into x.
        digest.reset();
        digest.update(identity, 0, identity.length);
        digest.update((byte) ':');
        digest.update(password, 0, password.length);
        byte[] iandp = digest.digest(); // H[I:P]

        digest.reset();
        digest.update(salt, 0, salt.length);
        digest.update(iandp, 0, iandp.length); // H[salt : H[I : P]]
        byte[] digestByte = digest.digest();

        // Signum 1 reads the hash as unsigned, so x is never negative.
        return new BigInteger(1, digestByte).mod(modulus); // x

    }

    public static byte[] toPaddedBytes(BigInteger n, int length) {
        byte[] bytes = toUnsignedBytes(n);

        if (bytes.length < length) {
            byte[] tmp = new byte[length];

            // Right-aligns into zeros: 255 with length 4 gives 00 00 00 FF. Longer input is
            // returned as is, never cut.
            System.arraycopy(bytes, 0, tmp, length - bytes.length, bytes.length);

            bytes = tmp;
        }

        return bytes;
    }

    public static byte[] toUnsignedBytes(BigInteger n) {
        byte[] bytes = n.toByteArray();

        // toByteArray adds a 0 sign byte when the top bit is set: 255 gives 00 FF, trimmed to FF.
        // Zero becomes an empty array.
        if (bytes[0] == 0) {
            byte[] tmp = new byte[bytes.length - 1];

            System.arraycopy(bytes, 1, tmp, 0, tmp.length);

            return tmp;
        }

        return bytes;
    }


    public static BigInteger randomInRange(BigInteger min, BigInteger max, SecureRandom random){

        int c = min.compareTo(max);
        // Both bounds are inclusive; equal bounds return min without drawing.
        if (c >= 0) {
            if (c > 0) {
                throw new IllegalArgumentException("'min' may not be greater than 'max'");
            }

            return min;
        }

        // Shifting to [0, max-min] keeps the hit rate up. With min 0 this branch cannot recur.
        if (min.bitLength() > max.bitLength() / 2) {
            return randomInRange(BigInteger.ZERO, max.subtract(min), random).add(min);
        }

        // After 1000 misses the fallback draws bitLength(max-min)-1 bits: for 0..10 that is 3
        // bits, so only 0..7.
        for (int i = 0; i < 1000; ++i) {
            BigInteger x = new BigInteger(max.bitLength(), random);
            if (x.compareTo(min) >= 0 && x.compareTo(max) <= 0) {
                return x;
            }
        }

        // fall back to a faster (restricted) method
        return new BigInteger(max.subtract(min).bitLength() - 1, random).add(min);
    }

    public static BigInteger computeScramble(MessageDigest digest, BigInteger modulus, BigInteger clientPublic,
                                             BigInteger serverPublic){
        // Bytes needed for the modulus, rounded up: 1024 bits gives 128.
        int paddedLength = (modulus.bitLength() + 7) / 8;
        byte[] A = toPaddedBytes(clientPublic, paddedLength);
        byte[] B = toPaddedBytes(serverPublic, paddedLength);
        // The digest is not reset here, so it must arrive with no pending input.
        digest.update(A, 0, A.length); // H[A : B]
        digest.update(B, 0, B.length);
        return new BigInteger(1, digest.digest()).mod(modulus);
    }

    public static MessageDigest newSha256Digest() throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256");
    }

}
