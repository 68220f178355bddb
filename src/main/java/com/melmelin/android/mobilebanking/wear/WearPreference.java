/*
 * Stores two amount thresholds for the watch in the private shared-preferences file sp_pref_wear,
 * through a lazily created singleton.
 */
package com.melmelin.android.mobilebanking.wear;

import android.content.Context;
import android.content.SharedPreferences;

public class WearPreference {

    private static WearPreference instance;
    private SharedPreferences preferences = null;

    private WearPreference(Context context) {
        preferences = context.getSharedPreferences("sp_pref_wear", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that only one instance is created; the context of the first call opens the
     * preferences, and later contexts are ignored.
     */
    public static synchronized WearPreference getInstance(Context context) {
        if(instance == null) {
            instance = new WearPreference(context);
        }
        return instance;
    }

    public void setMontantVert(long val) {
        // commit() writes synchronously before returning.
        preferences.edit().putLong("SP_MONTANT_VERT", val).commit();
    }

    public long getMontantVert() {
        return preferences.getLong("SP_MONTANT_VERT", 200);
    }

    public void setMontantRouge(long val) {
        preferences.edit().putLong("SP_MONTANT_ROUGE", val).commit();
    }

    public long getMontantRouge() {
        return preferences.getLong("SP_MONTANT_ROUGE", 0);
    }

}
