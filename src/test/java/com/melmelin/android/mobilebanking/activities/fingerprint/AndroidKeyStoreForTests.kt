/*
 * Registers, under the provider name "AndroidKeyStore", an in-memory key store and an AES key
 * generator that read and write the one map of this object. A key made by the generator is
 * therefore found by the key store under the alias of the KeyGenParameterSpec that initialised it.
 * Tests wrap their body in installedFor, which empties the map, adds the provider and removes it
 * however the body ends. The ciphers that use these keys come from the providers already
 * installed.
 */
package com.melmelin.android.mobilebanking.activities.fingerprint

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Test stand-in for the device's "AndroidKeyStore" provider, which Robolectric lacks: a key store holding its keys in
 * memory and an AES key generator that takes a KeyGenParameterSpec and keeps the key under the spec's alias. The
 * ciphers stay those of the providers already installed (Conscrypt gives AES/CBC/PKCS7Padding). Installed only for the
 * duration of [block].
 */
object AndroidKeyStoreForTests : Provider("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests") {
    /**
     * Keyed by alias and shared by both nested classes, which are not inner classes and reach it
     * through the object.
     */
    val secretKeys = mutableMapOf<String, SecretKey>()

    init {
        // The JCA builds a new instance of each named class by reflection on every getInstance, so
        // state kept between instances lives only in secretKeys.
        put("KeyStore.AndroidKeyStore", InMemoryKeyStore::class.java.name)
        put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
    }

    fun <T> installedFor(block: () -> T): T {
        // The map is cleared before installing, so keys left by an earlier test are not found.
        secretKeys.clear()
        Security.addProvider(this)
        try {
            return block()
        } finally {
            // Removal by name sits in finally, so a failing test leaves no provider installed.
            Security.removeProvider(name)
        }
    }

    class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Only the alias is kept from the spec; any other parameter type makes this cast throw
            // ClassCastException.
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }

        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("a KeyGenParameterSpec is needed")

        /**
         * A key size alone carries no alias, so this init throws as well.
         */
        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)

        /**
         * Makes a fresh random 256-bit key and stores it under the alias of the last init; without
         * such an init, alias!! throws.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { secretKeys[alias!!] = it }
    }

    class InMemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = secretKeys[alias]
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            secretKeys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            secretKeys.remove(alias)
        }
        /**
         * Enumerates a copy of the aliases, so later puts or removes do not change an enumeration
         * already handed out.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(secretKeys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in secretKeys
        override fun engineSize() = secretKeys.size
        override fun engineIsKeyEntry(alias: String) = alias in secretKeys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        /**
         * Load and store do nothing, so a KeyStore.load(null) call before use succeeds and the map
         * keeps its keys.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
