/*
 * Carries two lists of transfer accounts, the creditor ones and the debtor ones, on top of the
 * return data inherited from RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class CompteVirementListe extends RetourObject implements Serializable {
	
    private static final long serialVersionUID = 7076946348417377740L;
    /**
     * Setters store the caller's list itself and getters hand back that same list, so edits
     * through either reference show here; both lists stay null until set.
     */
    private ArrayList<CompteVirement> ComptesCrediteurs;
    private ArrayList<CompteVirement> ComptesDebiteurs;

    public CompteVirementListe() {

    }


    public void setComptesCrediteurs(
            ArrayList<CompteVirement> comptesCrediteurs) {
        ComptesCrediteurs = comptesCrediteurs;
    }


    public void setComptesDebiteurs(
            ArrayList<CompteVirement> comptesDebiteurs) {
        ComptesDebiteurs = comptesDebiteurs;
    }


    public ArrayList<CompteVirement> getComptesCrediteurs() {
        return ComptesCrediteurs;
    }


    public ArrayList<CompteVirement> getComptesDebiteurs() {
        return ComptesDebiteurs;
    }

}
