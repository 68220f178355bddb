package com.melmelin.android.mobilebanking.utils

import android.annotation.TargetApi
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import com.melmelin.android.mobilebanking.commons.log.Analytics
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import timber.log.Timber

@TargetApi(Build.VERSION_CODES.M)
class CryptoUtils {


    companion object{
        private var keyStore: KeyStore? = null
        private val keyBytes = byteArrayOf('K'.toByte(), 'E'.toByte(), 'Y'.toByte(),
            '_'.toByte(), 'P'.toByte(), 'L'.toByte(),
            'A'.toByte(), 'C'.toByte(), 'E'.toByte(), 'H'.toByte(),
            'O'.toByte(), 'L'.toByte(), 'D'.toByte(), 'E'.toByte(),
            'R'.toByte(), '_'.toByte())

        @Throws(Exception::class)
        private fun decrypt(bytes: ByteArray): ByteArray {
            val skeySpec = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec)
            return cipher.doFinal(bytes)
        }

        @Throws(Exception::class)
        private fun decryptString(paramString: String): String {
            return String(decrypt(hexToBytes(paramString)))
        }

        private fun hexToBytes(str:String): ByteArray {
            val bytes = ByteArray(str.length / 2)
            for (i in 0 until bytes.size) {
                bytes[i] = str.substring(2 * i, 2 * i + 2).toInt(16).toByte()
            }
            return bytes
        }

        // Load the Android key store that holds the Secret Key
        private fun initKeyStore(){
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore")
                if (keyStore != null) {
                    keyStore!!.load(null)
                }
            } catch (e: Exception) {
                keyStore = null
                when (e) {
                    is KeyStoreException -> {
                        // KeyStore type is not supported or there was a problem initializing the KeyStore
                        Analytics.getInstance().setUserProperty("fingerprintGetKeyStore", "KeyStoreException");
                    }
                    is java.security.cert.CertificateException -> {
                        // The certificates in the KeyStore could not be loaded
                        Analytics.getInstance().setUserProperty("fingerprintGetKeyStore", "CertificateException");
                    }
                    is NoSuchAlgorithmException -> {
                        // The algorithm used for checking the integrity of the keystore could not be found
                        Analytics.getInstance().setUserProperty("fingerprintGetKeyStore", "NoSuchAlgorithmException");
                    }
                    is IOException -> {
                        // The keystore could not be opened
                        Analytics.getInstance().setUserProperty("fingerprintGetKeyStore", "IOException");
                    }
                }
                Analytics.getInstance().logException(e)
            }
        }

        // Delete the previous key and generate a new one
        private fun createKey(): SecretKey? {
            var secretKey: SecretKey?
            try {
                keyStore?.deleteEntry("bpce.password.key")
                if (keyStore != null && !keyStore!!.containsAlias("bpce.password.key")) {
                    // Create the keys if necessary
                    val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                    keyGenerator.init(KeyGenParameterSpec.Builder("bpce.password.key",
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            // Require the user to authenticate to authorize every use of the key
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build())
                    secretKey = keyGenerator.generateKey()
                    return secretKey
                }
            } catch (e: Exception) {
                Analytics.getInstance().setUserProperty("fingerprintCreateKey", "Exception");
                Analytics.getInstance().logException(e);
                return null
            }

            return null
        }

        private fun getSecretKey(): SecretKey? {
            var secretKey: SecretKey?

            if (keyStore == null) {
                initKeyStore()
            }

            try {
                secretKey = keyStore?.getKey("bpce.password.key", null) as SecretKey
            } catch (e: Exception) {
                when (e) {
                    is NoSuchAlgorithmException -> {
                        // The algorithm to restore the key cannot be found
                        Analytics.getInstance().setUserProperty("fingerprintGetKey", "NoSuchAlgorithmException");
                    }
                    is UnrecoverableKeyException -> {
                        // The key cannot be recovered
                        Analytics.getInstance().setUserProperty("fingerprintGetKey", "UnrecoverableKeyException");
                    }
                    is KeyStoreException -> {
                        // The key could not be retrieved from the KeyStore
                        Analytics.getInstance().setUserProperty("fingerprintGetKey", "KeyStoreException");
                    }
                }
                Analytics.getInstance().logException(e);
                return null
            }

            return secretKey
        }

        /**
         * Hands on a key as the app stores it: the app carries no decoder for its stored keys,
         * so the key is not decoded here.
         */
        fun decodeKey(key: String): String = key

        fun decryptPassword(encrypted: String): String {
            return try {
                decryptString(encrypted)
            } catch (e: Exception) {
                Timber.d(e.toString())
                ""
            }
        }

        fun deleteKey() {
            if (keyStore == null) {
                initKeyStore()
            }

            try {
                keyStore?.deleteEntry("bpce.password.key")
            } catch (e: Exception) {
                when(e) {
                    is NoSuchAlgorithmException -> {
                        Analytics.getInstance().setUserProperty("fingerprintDeleteKey", "KeyStoreException");
                    }
                     is UnrecoverableKeyException -> {
                        Analytics.getInstance().setUserProperty("fingerprintDeleteKey", "Exception");
                    }
                }
                Analytics.getInstance().logException(e)
            }

        }

        // Initialize the Cipher depending on whether we want to encrypt or decrypt
        private fun initCipher(mode: Int, preferences: SharedPreferences, callback: CryptoCipherCallback, recreate_keys: Boolean){
            try {
                val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)

                if (mode == Cipher.ENCRYPT_MODE) {
                    // We want to encrypt a password
                    cipher.init(mode, CryptoUtils.getSecretKey())
                } else {
                    // If we want to decrypt, retrieve the initial vector to recreate the IvParameterSpec
                    val iv = if(preferences.getBoolean("IS_PRO", false))
                        Base64.decode(preferences.getString("EncryptedPasswordIVPro", ""), Base64.DEFAULT)
                    else
                        Base64.decode(preferences.getString("EncryptedPasswordIV", ""), Base64.DEFAULT)
                    cipher.init(mode, CryptoUtils.getSecretKey(), IvParameterSpec(iv))
                }

                callback.onCipherReady(mode, cipher)
            } catch (e: Exception) {
                when(e){
                    is KeyPermanentlyInvalidatedException -> {
                        //Cipher key has expired
                        Analytics.getInstance().setUserProperty("fingerprintGetCipher", "KeyPermanentlyInvalidatedException");
                        // Recreate the key
                        if (!recreate_keys)
                            this.createKey()

                    }
                    is InvalidKeyException -> {
                        //Invalid Key
                        Analytics.getInstance().setUserProperty("fingerprintGetCipher", "InvalidKeyException");
                    }
                    is NoSuchAlgorithmException -> {
                        //The algorithm cannot be found
                        Analytics.getInstance().setUserProperty("fingerprintGetCipher", "NoSuchAlgorithmException");
                    }
                    is NoSuchPaddingException -> {
                        // The padding cannot be found
                        Analytics.getInstance().setUserProperty("fingerprintGetCipher", "NoSuchPaddingException");
                    }
                    is UnrecoverableKeyException -> {
                        // The key cannot be recovered
                        Analytics.getInstance().setUserProperty("fingerprintGetCipher", "UnrecoverableKeyException");
                    }
                    is InvalidAlgorithmParameterException -> {
                        // The algorithm parameter is not valid
                        Analytics.getInstance().setUserProperty("fingerprintGetCipher", "InvalidAlgorithmParameterException");
                    }
                    is KeyStoreException -> {
                        // The key could not be retrieved from the KeyStore
                        Analytics.getInstance().setUserProperty("fingerprintGetCipher", "KeyStoreException");
                    }
                }
                Analytics.getInstance().logException(e)
                if (recreate_keys) {
                    // Recreate the key and try once more
                    this.createKey()
                    initCipher(mode, preferences, callback, false)
                }
                else {
                    // It still broke, notify the user
                    callback.onError2(mode)
                }
            }

        }

        fun getEncryptCipher(sharedPreferences: SharedPreferences, callback: CryptoCipherCallback) {
            initCipher(Cipher.ENCRYPT_MODE, sharedPreferences, callback, true)
        }

        /** getEncryptCipher under the name that the code change screen uses. */
        fun initEncryption(sharedPreferences: SharedPreferences, callback: CryptoCipherCallback) =
            getEncryptCipher(sharedPreferences, callback)

        fun prepareEncryptCipher(sharedPreferences: SharedPreferences, callback: CryptoCipherCallback) =
            getEncryptCipher(sharedPreferences, callback)

        /** getEncryptCipher for a caller that takes the cipher back at once; null when none could be made. */
        fun createEncryptCipher(sharedPreferences: SharedPreferences): Cipher? {
            var ready: Cipher? = null
            getEncryptCipher(sharedPreferences, object : CryptoCipherCallback {
                override fun onError2(errorCode: Int) {}

                override fun onCipherReady(mode: Int, cipher: Cipher) {
                    ready = cipher
                }
            })
            return ready
        }

        fun getDecryptCipher(sharedPreferences: SharedPreferences, callback: CryptoCipherCallback) {
            initCipher(Cipher.DECRYPT_MODE, sharedPreferences, callback, false)
        }
    }
}
