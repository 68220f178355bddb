/*
 * Manages per-user Android Keystore EC key pairs for a wallet and a payment means. It signs ES256
 * JWTs with the wallet key and exports both public keys as JWK JSON. Keystore aliases and
 * shared-preference keys use the same form, a fixed prefix plus the current user id, so
 * saveAdhesion stores the wallet id under the wallet key's alias. ensureWalletKeys must run before
 * the signing or export methods, because those cast the keystore entry to a private key entry and
 * fail when the alias is absent. createWalletJwt reads back the wallet id saved by saveAdhesion
 * and uses it as issuer and subject.
 */
package fr.lantabex.pulsar.transfer.domain.model.cryptography

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.content.edit
import fr.lantabex.pulsar.sdk.utils.Base64Encoder
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.extension.android.getSharedPreferencesByName
import fr.lantabex.pulsar.transfer.domain.model.epi.EpiAdhesionEntity
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.interfaces.ECPublicKey
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.jose4j.jwk.JsonWebKey
import org.jose4j.jwk.PublicJsonWebKey
import org.jose4j.jws.JsonWebSignature
import org.jose4j.jwt.JwtClaims
import timber.log.Timber

class EpiCryptoManager constructor(
    private val configuration: PulsarConfiguration,
    context: Context,
    private val base64wrapper: Base64Encoder
) {
    /**
     * Assigned by loadKeyStore, which runs from the constructor and again on every
     * ensureWalletKeys call.
     */
    private lateinit var keyStore: KeyStore
    private val sharedPreferences: SharedPreferences = context.getSharedPreferencesByName(
        cryptoSharedPreferencesName,
    )

    init {
        loadKeyStore()
    }

    /**
     * Create a JWT with wallet private key.
     */
    fun createWalletJwt(): String {
        val keyEntry =
            keyStore.getEntry(
                walletKeyAlias + configuration.user.userId,
                null,
            ) as KeyStore.PrivateKeyEntry
        // If saveAdhesion has not run for this user, this is an empty string, and the token then
        // carries empty issuer and subject claims.
        val id = getStoredWalletId()
        return buildSignedJwt(id, keyEntry.privateKey)
    }

    /**
     * Get the wallet public key as a JSON.
     */
    fun getWalletPublicKeyJson(): String {
        val keyEntry = keyStore.getEntry(
            walletKeyAlias + configuration.user.userId,
            null,
        ) as KeyStore.PrivateKeyEntry
        val publicKey = keyEntry.certificate.publicKey
        val jwk = PublicJsonWebKey.Factory.newPublicJwk(publicKey as ECPublicKey)
        jwk.use = "sig"
        // A new random key id is drawn on every call, so two exports of the same key carry
        // different kid values.
        jwk.keyId = (UUID.randomUUID().toString())
        return jwk.toJson(JsonWebKey.OutputControlLevel.PUBLIC_ONLY)
    }

    /**
     * Get the payment means public key as a JSON.
     */
    fun getPaymentPublicKeyJson(): String {
        val keyEntry = keyStore.getEntry(
            paymentKeyAlias + configuration.user.userId,
            null,
        ) as KeyStore.PrivateKeyEntry
        val publicKey = keyEntry.certificate.publicKey
        val jwk = PublicJsonWebKey.Factory.newPublicJwk(publicKey as ECPublicKey)
        jwk.use = "sig"
        jwk.keyId = (UUID.randomUUID().toString())
        return jwk.toJson(JsonWebKey.OutputControlLevel.PUBLIC_ONLY)
    }

    /**
     * Save the wallet id and payment means id in the shared preferences.
     */
    fun saveAdhesion(epiAdhesionEntity: EpiAdhesionEntity) {
        // Both ids are written in one editor, and edit applies them together asynchronously by
        // default.
        sharedPreferences.edit {
            // The preference key is the same string as the keystore alias, and getStoredWalletId
            // reads it back.
            putString(
                walletKeyAlias + configuration.user.userId,
                epiAdhesionEntity.walletId,
            )
            putString(
                paymentKeyAlias + configuration.user.userId,
                epiAdhesionEntity.paymentMeansId,
            )
        }
    }

    /**
     * Hash the given phone number and encode it some characters that can be in an URL.
     */
    fun hashPhoneNumber(phoneNumber: String): String {
        val macSecret = ""
        val key = SecretKeySpec(
            macSecret.toByteArray(),
            MAC_SHA_256,
        )
        val mac = Mac.getInstance(MAC_SHA_256)
        mac.init(key)
        // The phone number's bytes come from the platform default charset, and HMAC-SHA256 yields
        // a 32-byte digest.
        val digest = mac.doFinal(phoneNumber.toByteArray())

        // Mapping '/' and '+' to '_' and '-' turns the standard Base64 alphabet into the URL-safe
        // one.
        return base64wrapper.encode(digest)
            .replace("/", "_")
            .replace("+", "-")
    }

    /**
     * Issuer and subject are both the wallet id, and the audience is fixed to "epi".
     */
    private fun buildSignedJwt(walletId: String, privateKey: PrivateKey): String {
        val jwtClaims = JwtClaims().apply {
            issuer = walletId
            setAudience("epi")
            // The token is valid for one hour from the issued-at time set on the next line.
            setExpirationTimeMinutesInTheFuture(60f)
            setIssuedAtToNow()
            subject = walletId
        }
        return JsonWebSignature().apply {
            key = privateKey
            // ES256 matches the EC keys generated with a SHA-256 digest in ensureWalletKeys.
            algorithmHeaderValue = "ES256"
            setHeader("typ", "JWT")
            payload = jwtClaims.toJson()
        }.compactSerialization
    }

    /**
     * Reports failure as a returned Error instead of throwing, and returns null on success.
     */
    private fun loadKeyStore(): Error? {
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
            // The Android keystore takes no input stream, so a null parameter just initialises it
            // for use.
            keyStore.load(null)
        } catch (e: Exception) {
            Timber.e(e, "Error accessing Keystore")
            return Error(e.message ?: "Error accessing Keystore")
        }
        return null
    }

    private fun getStoredWalletId(): String {
        return sharedPreferences.getString(walletKeyAlias + configuration.user.userId, null) ?: ""
    }

    /**
     * At the first use, generate the wallet and payment means key pairs. Load the KeyStore
     * to know if the keys already exist.
     */
    fun ensureWalletKeys(): Error? {
        // The keystore is reloaded before the checks, so keys created since construction are
        // visible.
        val error = loadKeyStore()
        if (error != null) return error

        // A key is generated only when its alias is absent, so repeated calls keep existing keys
        // and their registered public keys.
        if (keyStore.getKey(walletKeyAlias + configuration.user.userId, null) == null) {
            val generator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                ANDROID_KEY_STORE,
            )
            val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
                walletKeyAlias + configuration.user.userId,
                KeyProperties.PURPOSE_SIGN,
            ).run {
                // SHA-256 is the only digest the key permits, which is what ES256 signing needs.
                setDigests(KeyProperties.DIGEST_SHA256)
                build()
            }
            generator.initialize(parameterSpec)
            generator.generateKeyPair()
        }
        // The payment key is checked and created independently, so a missing payment key is still
        // generated when the wallet key already exists.
        if (keyStore.getKey(paymentKeyAlias + configuration.user.userId, null) == null) {
            val generator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                ANDROID_KEY_STORE,
            )
            val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
                paymentKeyAlias + configuration.user.userId,
                KeyProperties.PURPOSE_SIGN,
            ).run {
                setDigests(KeyProperties.DIGEST_SHA256)
                build()
            }
            generator.initialize(parameterSpec)
            generator.generateKeyPair()
        }
        return null
    }

    /**
     * Each prefix is joined with the user id for both keystore aliases and preference keys, which
     * keeps every user's keys and ids separate.
     */
    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        private const val walletKeyAlias = "epi_wallet"
        private const val paymentKeyAlias = "epi_payment"
        private const val MAC_SHA_256 = "HmacSHA256"
        private const val cryptoSharedPreferencesName = "COOKIE_CONSENT_SHARED_PREFERENCES"
    }
}
