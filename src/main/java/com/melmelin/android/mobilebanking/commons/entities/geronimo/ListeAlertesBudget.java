/*
 * Wraps a list of AlerteBudget entries in a RetourObject result; the list can be set but not read
 * here.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe ListeAlertesBudget.java
 */
public class ListeAlertesBudget extends RetourObject implements Serializable {

	private static final long serialVersionUID = 8412157398450010612L;

	/**
	 * Null until setListAlerteBudget runs.
	 */
	private ArrayList<AlerteBudget> ListAlerteBudget;
	
	public void setListAlerteBudget(ArrayList<AlerteBudget> l) {this.ListAlerteBudget=l;}
	

}
