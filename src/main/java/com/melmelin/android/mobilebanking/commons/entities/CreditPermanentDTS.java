/*
 * Describes one offer line: its number, offer code, scale code, rate, duration, amount and monthly
 * payment. Values are set one by one; getMensualite and getMontant expose the monthly payment and
 * the amount alongside the other getters.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class CreditPermanentDTS implements Serializable {
    private static final long serialVersionUID = -3397638951469319854L;

    private double Taux;
    private String CodeOffre;
    /**
     * Duree and Numero are primitive ints and the rate and amounts are primitive doubles, so each
     * reads 0 until set.
     */
    private int Duree;
    private int Numero;
    private double Montant;
    private double MontantMensualite;
    private String CodeBareme;

    public void setDuree(int duree) {
        Duree = duree;
    }

    public void setCodeOffre(String codeOffre) {
        CodeOffre = codeOffre;
    }

    public int getDuree() {
        return Duree;
    }

    public double getMontantMensualite() {
        return MontantMensualite;
    }

    public int getNumero() {
        return Numero;
    }

    public double getTaux() {
        return Taux;
    }

    public void setMontant(double montant) {
        Montant = montant;
    }

    public String getCodeOffre() {
        return CodeOffre;
    }

    public void setTaux(double taux) {
        Taux = taux;
    }

    public void setCodeBareme(String codeBareme) {
        CodeBareme = codeBareme;
    }

    public void setNumero(int numero) {
        Numero = numero;
    }

    public String getCodeBareme() {
        return CodeBareme;
    }

    public void setMontantMensualite(double montantMensualite) {
        MontantMensualite = montantMensualite;
    }

    /**
     * Reads through getMontantMensualite, so both names return the same value.
     */
    public double getMensualite() { return getMontantMensualite(); }
    public double getMontant() { return Montant; }
}
