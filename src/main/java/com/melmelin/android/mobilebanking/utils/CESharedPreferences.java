package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.EncryptedSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

/**
 * The dashboard's preferences file ("sp_shared_pref_file_name_itce_dashboard": ALD mode, session
 * id, tiles...), encrypted when Constantes.ENABLED is set; on a crypto failure the plain file is
 * used.
 */
public class CESharedPreferences {

	public SharedPreferences getPreferences(Context context) {
		SharedPreferences file = context.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);
		if (!Constantes.ENABLED) {
			return file;
		}
		try {
			return new EncryptedSharedPreferences(context, file, null);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchPaddingException e) {
			return file;
		}
	}
}
