/*
 * Holds the revolving credit summary: whether the client can be financed, the available amount,
 * the maximum amount (MontantCMA), the monthly payment, the remaining capital with its date, and
 * the product type. The one-line methods at the end return the same values under other names by
 * calling the regular getters, so a change to a getter carries over to them.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class CreditPermanent extends RetourObject implements Serializable {

    private static final long serialVersionUID = -5868423720681314333L;

    private boolean ClientFinancable;
    private String DateCapitalRestantDu;
    private double MontantCMA;
    private double MontantDisponible;
    private double MontantMensualite;
    private double CapitalRestantDu;
    private String TypeProduit;

    public void setClientFinancable(boolean clientFinancable) {
        ClientFinancable = clientFinancable;
    }

    /**
     * The amount setters take a boxed Double but store a primitive double, so passing null throws
     * NullPointerException on unboxing.
     */
    public void setMontantCMA(Double montantCMA) {
        MontantCMA = montantCMA;
    }

    public void setMontantDisponible(Double montantDisponible) {
        MontantDisponible = montantDisponible;
    }

    public boolean getClientFinancable() {
        return ClientFinancable;
    }

    public String getDateCapitalRestantDu() {
        return DateCapitalRestantDu;
    }

    public double getMontantCMA() {
        return MontantCMA;
    }

    public double getMontantDisponible() {
        return MontantDisponible;
    }

    public double getMontantMensualite() {
        return MontantMensualite;
    }

    public String getTypeProduit() {
        return TypeProduit;
    }


    public void setCapitalRestantDu(Double capitalRestantDu) {
        CapitalRestantDu = capitalRestantDu;
    }


    public double getCapitalRestantDu() {
        return CapitalRestantDu;
    }


    public void setTypeProduit(String typeProduit) {
        TypeProduit = typeProduit;
    }


    public void setDateCapitalRestantDu(String dateCapitalRestantDu) {
        DateCapitalRestantDu = dateCapitalRestantDu;
    }


    public void setMontantMensualite(Double montantMensualite) {
        MontantMensualite = montantMensualite;
    }

    // Names the revolving credit screens call
    public String getResultat() { return getCodeRetour(); }
    /**
     * getMontantMaximum and getMontantMaxi both return MontantCMA: 1500.0 set through
     * setMontantCMA comes back from all three getters.
     */
    public double getMontantMaximum() { return getMontantCMA(); }
    public double getMontantMaxi() { return getMontantCMA(); }
    public double getMensualite() { return getMontantMensualite(); }
    public boolean isFinancable() { return getClientFinancable(); }
}
