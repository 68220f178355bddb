/*
 * Wraps another SharedPreferences so that every key and value reaches it as a Base64 string of
 * AES-encrypted, Java-serialized bytes. The constructor calls initCipher once, which derives a
 * 128-bit AES key with PBKDF2 from the given key, or from the package name and Android ID. The
 * SHA-256 of that ID salts the derivation. Reads serialize and encrypt the caller's key, look that
 * string up in the delegate, then decode, decrypt and deserialize the value. EncryptedEditor
 * writes the same way, always through putString. Crypto and serialization failures are logged and
 * yield the default value, false or a null return.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Lookups work only while encrypt turns the same key bytes into the same string every time, so
 * that contains, getValue and remove find the entry putValue wrote.
 */
public class EncryptedSharedPreferences implements SharedPreferences {

  /**
   * Holds only Base64 strings, mapping encrypted serialized keys to encrypted serialized values.
   */
  private SharedPreferences delegate = null;

  private SecretKeySpec secretKey = null;

  /**
   * One Cipher is shared by encrypt and decrypt, and each of them switches its mode through init.
   */
  private Cipher cipher = null;

  /**
   * Wrapper around another {@link android.content.SharedPreferences} to encrypt the keys and
   * values. The class uses the given key to encrypt the keys and values. If the key is
   * {@code null}, the package name combined with {@code Settings.Secure.ANDROID_ID} is used.
   *
   * @param context The application context
   * @param delegate The delegate, must not be null
   * @param key The key, might be null
   */
  public EncryptedSharedPreferences(Context context, SharedPreferences delegate, String key) throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeySpecException, NoSuchPaddingException {
    this.delegate = delegate;
    // Key derivation runs once here, and its failures propagate as this constructor's checked
    // exceptions.
    initCipher(context, key);
  }

  /**
   * Works on a key that is already encrypted. A missing entry, a failed decrypt (null) or a stream
   * error leaves defaultObject. The cast to T is unchecked, so a type mismatch only shows up where
   * the caller assigns the result.
   */
  private <T> T getDecryptedObject(String keyEncrypted, T defaultObject) {
    T object = defaultObject;
    String retrievedValue = this.delegate.getString(keyEncrypted, null);
    byte[] retrievedValueEncrypted = this.decodeBase64(retrievedValue);
    if (retrievedValueEncrypted != null) {
      try {
        byte[] valueSerialized = decrypt(retrievedValueEncrypted);
        if (valueSerialized != null) {
          object = (T) new ObjectInputStream(new ByteArrayInputStream(valueSerialized)).readObject();
        }
      } catch (StreamCorruptedException e) {
        Logger.logThrowable("EncryptedSharedPref", "GetValueGenericWithKeyEncrypted-StreamCorruptedException for keyEncrypted: " + keyEncrypted, e);
      } catch (IOException e) {
        Logger.logThrowable("EncryptedSharedPref", "GetValueGenericWithKeyEncrypted-IOException for keyEncrypted: " + keyEncrypted, e);
      } catch (ClassNotFoundException e) {
        Logger.logThrowable("EncryptedSharedPref", "GetValueGenericWithKeyEncrypted-ClassNotFoundException for keyEncrypted: " + keyEncrypted, e);
      }
    }

    return object;
  }

  @Override
  public boolean contains(String key) {
    // A null key serializes to null, so encrypt returns null and contains answers false without
    // asking the delegate.
    byte[] keyBytes = serialize(key);
    String keyEncrypted = encrypt(keyBytes);
    return keyBytes != null && keyEncrypted != null && this.delegate.contains(keyEncrypted);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Map<String, ?> getAll() {
    Map<String, ?> all = this.delegate.getAll();
    if (all != null) {
      Map<String, Object> result = new HashMap<>();
      for (Map.Entry<String, ?> entry : all.entrySet()) {
        // Each delegate key is a Base64 encrypted serialized String, and decrypting it recovers
        // the caller's key.
        byte[] keyRetrieved = this.decodeBase64(entry.getKey());
        byte[] keySerialized = decrypt(keyRetrieved);
        if (keyRetrieved != null && keySerialized != null) {
          try {
            String key = (String) new ObjectInputStream(new ByteArrayInputStream(keySerialized)).readObject();
            // The value is read back through the delegate under the same encrypted key.
            Object value = getDecryptedObject(entry.getKey(), null);
            if (value != null) {
              result.put(key, value);
            }
          } catch (StreamCorruptedException e) {
            Logger.logThrowable("EncryptedSharedPref", "getAll-StreamCorruptedException: " + entry.getKey(), e);
          } catch (IOException e) {
            Logger.logThrowable("EncryptedSharedPref", "getAll-IOException: " + entry.getKey(), e);
          } catch (ClassNotFoundException e) {
            Logger.logThrowable("EncryptedSharedPref", "getAll-ClassNotFoundException: " + entry.getKey(), e);
          }
        }
      }
      // Any entry that failed to decode, decrypt or deserialize, or whose value came back null, is
      // left out of result, and then the whole map is withheld. Example: of 3 stored entries, one
      // was written under another key and fails to decrypt, so result has size 2 and getAll
      // returns null.
      if (result.size() != all.size()) {
        // The Encrypted map does not match the result map
        Logger.logWarning("EncryptedSharedPref", "getAll- The Encrypted map does not match the result map");
        all = null;
      } else {
        all = result;
      }
    }
    return all;
  }

  @Override
  public boolean getBoolean(String key, boolean defaultValue) {
    // Boxing lets getValue hand back the default unchanged when nothing is stored. A value stored
    // as another type throws ClassCastException on this assignment.
    Boolean defaultObject = defaultValue;
    Boolean object = getValue(key, defaultObject);
    return object.booleanValue();
  }

  @Override
  public float getFloat(String key, float defaultValue) {
    Float defaultObject = defaultValue;
    Float object = getValue(key, defaultObject);
    return object.floatValue();
  }

  @Override
  public int getInt(String key, int defaultValue) {
    Integer defaultObject = defaultValue;
    Integer object = getValue(key, defaultObject);
    return object.intValue();
  }

  @Override
  public long getLong(String key, long defaultValue) {
    Long defaultObject = defaultValue;
    Long object = getValue(key, defaultObject);
    return object.longValue();
  }

  @Override
  public String getString(String key, String defaultValue) {
    // A null default passes through, so a missing key returns null.
    return getValue(key, defaultValue);
  }

  @TargetApi(11)
  @Override
  public Set<String> getStringSet(String key, Set<String> defaultValue) {
    return getValue(key, defaultValue);
  }

  @Override
  public void registerOnSharedPreferenceChangeListener(
      OnSharedPreferenceChangeListener listener) {
    // The delegate notifies listeners with its own keys, so they receive the encrypted Base64
    // form, not the key given to put.
    this.delegate.registerOnSharedPreferenceChangeListener(listener);
  }

  @Override
  public void unregisterOnSharedPreferenceChangeListener(
      OnSharedPreferenceChangeListener listener) {
    this.delegate.unregisterOnSharedPreferenceChangeListener(listener);
  }

  /**
   * Wraps a fresh delegate editor, so changes stay pending until commit or apply.
   */
  public class EncryptedEditor implements Editor {

    private Editor editor = null;

    public EncryptedEditor() {
      editor = delegate.edit();
    }

    @TargetApi(9)
    @Override
    public void apply() {
      this.editor.apply();
    }

    @Override
    public Editor clear() {
      // Clears every entry in the delegate when committed, including entries not written through
      // this class.
      this.editor.clear();
      return this;
    }

    @Override
    public boolean commit() {
      return this.editor.commit();
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
      return putValue(key, Boolean.valueOf(value));
    }

    @Override
    public Editor putFloat(String key, float value) {
      return putValue(key, Float.valueOf(value));
    }

    @Override
    public Editor putInt(String key, int value) {
      return putValue(key, Integer.valueOf(value));
    }

    @Override
    public Editor putLong(String key, long value) {
      return putValue(key, Long.valueOf(value));
    }

    @Override
    public Editor putString(String key, String value) {
      return putValue(key, value);
    }

    @TargetApi(11)
    @Override
    public Editor putStringSet(String key, Set<String> set) {
      return putValue(key, set);
    }

    @Override
    public Editor remove(String key) {
      // Encrypts the key exactly as putValue does so that it matches the stored entry. A null key
      // or an encryption failure returns null instead of this.
      byte[] keyBytes = serialize(key);
      String keyEncrypted = encrypt(keyBytes);
      Editor ret = null;
      if (keyBytes != null && keyEncrypted != null) {
        this.editor.remove(keyEncrypted);
        ret = this;
      }
      return ret;
    }

    /**
     * Every type is stored through putString on the delegate. A null value removes the entry. A
     * null key, or a failed serialization or encryption, writes nothing and returns null.
     */
    private <T> Editor putValue(String key, T value) {
      if (value == null) {
        return remove(key);
      }
      byte[] keyBytes = serialize(key);
      String keyEncrypted = encrypt(keyBytes);
      byte[] valueBytes = serialize(value);
      String valueEncrypted = encrypt(valueBytes);
      Editor ret = null;
      if (keyBytes != null && keyEncrypted != null && valueBytes != null && valueEncrypted != null) {
        // Every typed put lands as a string, which is why every read goes through getString on the
        // delegate.
        this.editor.putString(keyEncrypted, valueEncrypted);
        ret = this;
      }
      return ret;
    }
  }

  @Override
  public EncryptedEditor edit() {
    // Each call returns an independent editor over a new delegate editor.
    return new EncryptedEditor();
  }

  private void initCipher(Context context, String key) throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeySpecException, NoSuchPaddingException {
    // Get the Android ID as nonce
    String nonce = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // Use the package name and the Android ID as key if no key is given
    String k = key == null ? context.getPackageName() + "_" + nonce : key;
    // Generate the salt
    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
    // The 32-byte SHA-256 of the Android ID is the PBKDF2 salt, so the same password gives a
    // different key on a device with another ID.
    byte[] iv = messageDigest.digest(nonce.getBytes("UTF-8"));
    // Use the pbkdf2 standard to generate an AES key
    SecretKeyFactory factory;
    // Both branches derive from the low 8 bits of each password char, so the same password gives
    // the same key on either side of API 19.
    if (Build.VERSION.SDK_INT >= 19) {
      factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1And8bit");
    } else {
      factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
    }
    // 1000 PBKDF2 iterations and a 128-bit length give a 16-byte AES key.
    KeySpec keySpec = new PBEKeySpec(k.toCharArray(), iv, 1000, 128);
    SecretKey tmp = factory.generateSecret(keySpec);
    this.secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");
    // Initialize the cipher
    this.cipher = Cipher.getInstance("AES");
  }

  /**
   * Encrypt the key/value.
   */
  private String encrypt(byte[] valueBytes) {
    // Null input, from a null key or a failed serialization, returns null, and crypto errors are
    // logged and also return null.
    String encryptedValue = null;
    if (valueBytes != null) {
      try {
        // Re-initialized on every call because decrypt may have left the shared cipher in
        // DECRYPT_MODE.
        this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey);
        byte[] encryptedResult = this.cipher.doFinal(valueBytes);
        // NO_WRAP keeps the stored string on one line, and decodeBase64 reverses it with the same
        // flag.
        encryptedValue = android.util.Base64.encodeToString(encryptedResult, android.util.Base64.NO_WRAP);
      } catch (InvalidKeyException e) {
        Logger.logThrowable("EncryptedSharedPref", "Encrypt-InvalidKeyException for byteArray of length " + valueBytes.length, e);
      } catch (IllegalBlockSizeException e) {
        Logger.logThrowable("EncryptedSharedPref", "Encrypt-IllegalBlockSizeException for byteArray of length " + valueBytes.length, e);
      } catch (BadPaddingException e) {
        Logger.logThrowable("EncryptedSharedPref", "Encrypt-BadPaddingException for byteArray of length " + valueBytes.length, e);
      }
    }
    return encryptedValue;
  }

  /**
   * Reads and decrypts the value stored under the given key.
   */
  private <T> T getValue(String key, T defaultValue) {
    // Serializes and then encrypts the key to find the delegate entry. A null key or a failed step
    // returns defaultValue.
    T value = defaultValue;
    // Serialize the given key
    byte[] keyBytes = serialize(key);
    // Encrypt the key
    String keyEncrypted = encrypt(keyBytes);
    if (keyBytes != null && keyEncrypted != null) {
      value = getDecryptedObject(keyEncrypted, defaultValue);
    }
    return value;
  }

  /**
   * Serializes data.
   */
  private <T> byte[] serialize(T value) {
    // Java serialization tags the bytes with their class, so getDecryptedObject restores a
    // Boolean, Float, Integer, Long, String or Set just as it was written. A null value gives
    // null.
    byte[] valueBytes = null;
    if (value != null) {
      try {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out = new ObjectOutputStream(bos);
        out.writeObject(value);
        valueBytes = bos.toByteArray();
      } catch (IOException e) {
        Logger.logThrowable("EncryptedSharedPref", "Encode-IOException for value of type " + value.getClass().getName(), e);
      }
    }
    return valueBytes;
  }

  private <T> byte[] decodeBase64(String value) {
    // Null passes through as null, so a missing delegate entry reaches callers as their default.
    byte[] valueBytes = null;
    if (value != null) {
      valueBytes = android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
    }
    return valueBytes;
  }

  private byte[] decrypt(byte[] valueEncrypted) {
    byte[] value = null;
    // A wrong key or corrupted bytes usually end in BadPaddingException, which is logged. Null is
    // then returned, and callers treat it like a missing value.
    if (valueEncrypted != null) {
      try {
        this.cipher.init(Cipher.DECRYPT_MODE, this.secretKey);
        value = this.cipher.doFinal(valueEncrypted);
      } catch (InvalidKeyException e) {
        Logger.logThrowable("EncryptedSharedPref", "Decrypt-InvalidKeyException for byteArray : " + Arrays.toString(valueEncrypted), e);
      } catch (IllegalBlockSizeException e) {
        Logger.logThrowable("EncryptedSharedPref", "Decrypt-IllegalBlockSizeException for byteArray : " + Arrays.toString(valueEncrypted), e);
      } catch (BadPaddingException e) {
        Logger.logThrowable("EncryptedSharedPref", "Decrypt-BadPaddingException for byteArray : " + Arrays.toString(valueEncrypted), e);
      }
    }
    return value;
  }
}
