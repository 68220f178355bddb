/*
 * Reports a repayment request: how many requests of the same type exist and the creation date,
 * kept as a string, alongside the return data inherited from RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class CreditPermanentRembourse extends RetourObject implements Serializable {

    private static final long serialVersionUID = 493709606606079049L;

    private int NombreDemandesMemeType;
    private String DateCreation;


    public void setNombreDemandesMemeType(int nombreDemandesMemeType) {
        NombreDemandesMemeType = nombreDemandesMemeType;
    }


    public String getDateCreation() {
        return DateCreation;
    }


    public int getNombreDemandesMemeType() {
        return NombreDemandesMemeType;
    }


    public void setDateCreation(String dateCreation) {
        DateCreation = dateCreation;
    }

    // Names the repayment screen calls
    public int getRequestType() { return getNombreDemandesMemeType(); }
    /**
     * Returns the creation date string as stored, without parsing; getRequestType likewise returns
     * the request count unchanged.
     */
    public String getDate() { return getDateCreation(); }
}
