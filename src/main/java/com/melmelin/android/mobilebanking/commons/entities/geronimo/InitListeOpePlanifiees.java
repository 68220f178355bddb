/*
 * Result object extending RetourObject with one integer, Resultat, written by setResultat and 0 by
 * default.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

public class InitListeOpePlanifiees extends RetourObject implements Serializable {
	private static final long serialVersionUID = 2023191937619213683L;
	private int Resultat;
	public void setResultat(int r) {Resultat=r;}
}
