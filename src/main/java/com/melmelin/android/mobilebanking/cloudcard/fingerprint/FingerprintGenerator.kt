/*
 * Builds a fingerprint CryptoObject around an RSA signing key kept in the Android keystore, and
 * reads that key's public part. createCryptoObject runs its setup inside an RxJava Maybe. The
 * setup prepares the keystore and generator, optionally generates a key, then initialises the
 * signature, which stores the result in the cryptoObject field before it is emitted. The key pair
 * requires user authentication, so the signature can sign only after the user authenticates, as
 * through a fingerprint prompt given the CryptoObject. getPublicKey needs no instance and returns
 * the encoded public key, or null when the alias has no certificate or loading fails.
 */
package com.melmelin.android.mobilebanking.cloudcard.fingerprint

import android.annotation.TargetApi
import android.hardware.fingerprint.FingerprintManager.CryptoObject
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties.DIGEST_SHA256
import android.security.keystore.KeyProperties.KEY_ALGORITHM_RSA
import android.security.keystore.KeyProperties.PURPOSE_SIGN
import android.security.keystore.KeyProperties.PURPOSE_VERIFY
import android.security.keystore.KeyProperties.SIGNATURE_PADDING_RSA_PKCS1
import android.security.keystore.KeyProperties.SIGNATURE_PADDING_RSA_PSS
import android.util.Log

import io.reactivex.Maybe

import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature

@TargetApi(Build.VERSION_CODES.M)
class FingerprintGenerator {
    private lateinit var keyStore: KeyStore
    private lateinit var keyPairGenerator: KeyPairGenerator
    private var cryptoObject: CryptoObject? = null

    companion object {
        private val keystoreProvider = "AndroidKeyStore"
        fun getKeystoreProvider(): String {
            return keystoreProvider
        }

        private val signatureAlgorithm = "SHA256withRSA"

        /**
         * Any exception is printed and swallowed, so callers see only a null result.
         */
        fun getPublicKey(protectionName: String): ByteArray? {
            try {
                val keyStore = KeyStore.getInstance(getKeystoreProvider())
                keyStore.load(null)
                return keyStore.getCertificate(protectionName)?.publicKey?.encoded
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }

    fun createCryptoObject(
        protectionName: String,
        recreateKey: Boolean
    ) = Maybe.create<CryptoObject> {
        // Exceptions from this setup leave the create block and reach the subscriber as onError; a
        // success is emitted only when cryptoObject is non-null.
        initCryptoObjectFor(
            protectionName,
            recreateKey
        )
        Log.e("ici", "ici2")
        cryptoObject?.let { param ->
            it.onSuccess(param)
        }
    }

    /**
     * Both branches print and rethrow, so a KeyPermanentlyInvalidatedException reaches the
     * subscriber unchanged; calling again with recreateKey true generates a new pair under the
     * same alias.
     */
    private fun initCryptoObjectFor(protectionName: String, generateKey: Boolean) {
        try {
            // Must run first, because the lateinit keyStore and keyPairGenerator are unset until
            // here.
            initKeyStore()
            if (generateKey) generateKeyPair(protectionName)
            initSigning(protectionName)
        } catch (e: KeyPermanentlyInvalidatedException) {
            e.printStackTrace()
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

    }

    private fun createSignatureInstance(): Signature {
        return Signature.getInstance(signatureAlgorithm)
    }

    private fun generateKeyPair(keyAlias: String) {
        keyStore.load(null)

        val keyGenSpecBuilder = KeyGenParameterSpec.Builder(
            keyAlias,
            PURPOSE_SIGN or PURPOSE_VERIFY
        )
            .setDigests(DIGEST_SHA256)
            .setSignaturePaddings(SIGNATURE_PADDING_RSA_PKCS1, SIGNATURE_PADDING_RSA_PSS)
            .setUserAuthenticationRequired(true)
        keyPairGenerator.initialize(keyGenSpecBuilder.build())
        keyPairGenerator.generateKeyPair()
    }

    private fun initKeyStore() {
        keyStore = KeyStore.getInstance(keystoreProvider)
        keyPairGenerator =
            KeyPairGenerator.getInstance(KEY_ALGORITHM_RSA, keystoreProvider)
    }

    private fun initSigning(keyAlias: String) {
        val signature = createSignatureInstance()
        keyStore.load(null)
        // A missing alias gets a fresh pair even when recreateKey is false.
        if (!keyStore.containsAlias(keyAlias)) {
            generateKeyPair(keyAlias)
        }
        val key = keyStore.getKey(
            keyAlias,
            null
        ) as PrivateKey
        signature.initSign(key)
        cryptoObject = CryptoObject(
            signature
        )
    }
}
