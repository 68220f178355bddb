/*
 * Carries a list of Prelevement with the inherited return code and label; the list is null until
 * setListPrelevement stores it, and no getter reads it back.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class PrelevementsDash extends RetourObject implements Serializable {

	private static final long serialVersionUID = -837216996015968384L;

	private ArrayList<Prelevement> listPrelevement;

    public void setListPrelevement(ArrayList<Prelevement> listPrelevement) {
        this.listPrelevement = listPrelevement;
    }

}
