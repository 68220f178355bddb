package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Liste des pays ne nécessitant pas de saisir un BIC
 */
public class ListePaysSansBic extends RetourObject implements Serializable{

    private ArrayList<String> listCodePays;

    /**
     * Stores the list by reference. It stays null until set, so callers must check before
     * iterating.
     */
    public void setListCodePays(ArrayList<String> listCodePays) {
        this.listCodePays = listCodePays;
    }

    public ArrayList<String> getListCodePays() {
        return listCodePays;
    }
}
