/*
 * Result object extending RetourObject that carries a list of OperationPlanifiee entries and an
 * int day value, JourDebPeriodeRef; both can be set but not read here.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe ListeOpePlanifiees.java
 */
public class ListeOpePlanifiees extends RetourObject implements Serializable {

	private static final long serialVersionUID = 1611635880829737389L;
	
	private ArrayList<OperationPlanifiee> ListeOperationPlanifiee;
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int JourDebPeriodeRef;
	
	public void setJourDebPeriodeRef(int n) {JourDebPeriodeRef=n;}
	public void setListeOperationPlanifiee(ArrayList<OperationPlanifiee> l) {ListeOperationPlanifiee=l;}
	

}
