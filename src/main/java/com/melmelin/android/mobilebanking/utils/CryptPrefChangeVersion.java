/*
 * Moves one preference value from a plain SharedPreferences file into an
 * EncryptedSharedPreferences wrapper opened on the same file name, with one method per value type.
 * Each method reads the plain value with a default, builds the wrapper, writes the value through
 * it and commits, then removes the key through the plain editor and commits. The default is what
 * gets written when the key is absent, so a missing key still ends up stored in the encrypted
 * form.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmelin.android.mobilebanking.commons.utils.EncryptedSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

public class CryptPrefChangeVersion {
    /**
     * The caller's defaultValue is what gets moved when the key is absent; for example, a missing
     * key with defaultValue true is written to the encrypted store as true.
     */
    public static void moveBooleanPref(Context context, String prefFileName, String key, Boolean defaultValue) {
        SharedPreferences sharedPreferencesOld = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

        // getBoolean throws ClassCastException if the key holds another type; it isn't caught
        // here, so the method fails before either store is changed.
        Boolean valueFromOldPref = sharedPreferencesOld.getBoolean(key, defaultValue);

        SharedPreferences sharedPreferencesNew;
        try {
            // Wraps a second lookup of the same file name, so both stores address the file that
            // the plain value was read from.
            sharedPreferencesNew = new EncryptedSharedPreferences(context, context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE), null);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchPaddingException e) {
            // If the cipher setup fails, the value stays in the plain file and nothing is
            // moved.
            return;
        }
        SharedPreferences.Editor editorNew = sharedPreferencesNew.edit();
        editorNew.putBoolean(key, valueFromOldPref);
        // commit() writes synchronously, so the encrypted value is saved before the plain key is
        // removed below.
        editorNew.commit();
        SharedPreferences.Editor editorOld = sharedPreferencesOld.edit();
        editorOld.remove(key);
        editorOld.commit();
    }

    public static void moveLongPref(Context context, String prefFileName, String key) {
        SharedPreferences sharedPreferencesOld = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

        // A missing key reads as 0, and that 0 is what gets written to the encrypted store.
        Long valueFromOldPref = sharedPreferencesOld.getLong(key, 0);

        SharedPreferences sharedPreferencesNew;
        try {
            sharedPreferencesNew = new EncryptedSharedPreferences(context, context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE), null);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchPaddingException e) {
            return;
        }
        SharedPreferences.Editor editorNew = sharedPreferencesNew.edit();
        editorNew.putLong(key, valueFromOldPref);
        editorNew.commit();
        SharedPreferences.Editor editorOld = sharedPreferencesOld.edit();
        editorOld.remove(key);
        editorOld.commit();
    }

    public static void moveStringPref(Context context, String prefFileName, String key) {
        SharedPreferences sharedPreferencesOld = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

        String valueFromOldPref = sharedPreferencesOld.getString(key, "");

        SharedPreferences sharedPreferencesNew;
        try {
            sharedPreferencesNew = new EncryptedSharedPreferences(context, context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE), null);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchPaddingException e) {
            return;
        }
        SharedPreferences.Editor editorNew = sharedPreferencesNew.edit();
        editorNew.putString(key, valueFromOldPref);
        editorNew.commit();
        SharedPreferences.Editor editorOld = sharedPreferencesOld.edit();
        editorOld.remove(key);
        editorOld.commit();
    }

    public static void moveFloatPref(Context context, String prefFileName, String key) {
        SharedPreferences sharedPreferencesOld = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

        // A missing key reads as 0f and is moved as 0f.
        Float valueFromOldPref = sharedPreferencesOld.getFloat(key, 0);

        SharedPreferences sharedPreferencesNew;
        try {
            sharedPreferencesNew = new EncryptedSharedPreferences(context, context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE), null);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchPaddingException e) {
            return;
        }
        SharedPreferences.Editor editorNew = sharedPreferencesNew.edit();
        editorNew.putFloat(key, valueFromOldPref);
        editorNew.commit();
        SharedPreferences.Editor editorOld = sharedPreferencesOld.edit();
        editorOld.remove(key);
        editorOld.commit();
    }
}
