/*
 * Holds shared app-wide state in one lazily created instance: an Authent built up front and a
 * CaissesListe that stays null until it is set.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;

public class CommonSingletons {

    private static CommonSingletons instance = null;

    private Authent authent = new Authent();
    private CaissesListe caissesListe = null;

    private CommonSingletons() {

    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized CommonSingletons getInstance() {
        if (instance == null) {
            instance = new CommonSingletons();
        }
        return instance;
    }

    /**
     * Returns null until setCaissesListe has been called.
     */
    public CaissesListe getCaissesListe() {
        return caissesListe;
    }

    public void setCaissesListe(CaissesListe caissesListe) {
        this.caissesListe = caissesListe;
    }
}
