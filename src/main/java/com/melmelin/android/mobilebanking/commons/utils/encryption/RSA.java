package com.melmelin.android.mobilebanking.commons.utils.encryption;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Ciphers a confidential code for the bank's web services with its authentication public key: the
 * modulus in hexadecimal (as the configuration hands it), exponent 65537, PKCS#1 padding, the
 * result in Base64.
 */
public final class RSA {

    private static final BigInteger EXPONENT = BigInteger.valueOf(65537);

    private RSA() {
    }

    /**
     * The ciphered [text]; without a key (the configuration not loaded yet) the code cannot be
     * ciphered and an IllegalStateException is thrown.
     */
    public static String encrypt(String text, String modulus) {
        if (modulus == null || modulus.isEmpty()) {
            throw new IllegalStateException("The code cannot be ciphered without a key");
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(modulus, 16), EXPONENT));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | NumberFormatException e) {
            throw new IllegalStateException("The code cannot be ciphered", e);
        }
    }
}
