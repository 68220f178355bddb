/*
 * Carries a list of PrelevementsListCategories with the inherited return code and label; the list
 * is null until set and is returned by reference.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Prelevements extends RetourObject implements Serializable {

	private static final long serialVersionUID = -837216996015968384L;
	private ArrayList<PrelevementsListCategories> listPrelevement;

	public void setListPrelevement(ArrayList<PrelevementsListCategories> listPrelevement) {
        this.listPrelevement = listPrelevement;
	}

	public ArrayList<PrelevementsListCategories> getListPrelevement() {
        return this.listPrelevement;
    }
}
