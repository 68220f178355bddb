package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.EncryptedSharedPreferences;

/**
 * The dashboard's preferences file (ALD status, favourite transfer, tiles state), read the way
 * AbstractActivityDelegate reads it: through EncryptedSharedPreferences when Constantes.ENABLED is
 * set, and as the plain file otherwise or when the crypto setup fails.
 */
public class CESharedPreferences {

    private static final String FILE_NAME = "sp_shared_pref_file_name_itce_dashboard";

    public SharedPreferences getPreferences(Context context) {
        SharedPreferences plain = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (!Constantes.ENABLED) {
            return plain;
        }
        try {
            return new EncryptedSharedPreferences(context, plain, null);
        } catch (Exception e) {
            return plain;
        }
    }
}
