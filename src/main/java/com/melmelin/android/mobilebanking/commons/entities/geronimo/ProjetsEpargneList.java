/*
 * Result object extending RetourObject that carries a total balance with its currency and date,
 * the ProjetsEpargne entries and the project alerts; every field can be set but not read here.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * ProjetsEpargneList.java
 * */
public class ProjetsEpargneList extends RetourObject implements Serializable {
	
	private static final long serialVersionUID = 4617313635967872287L;
	
	private long mtSoldTotal;
	private String codeDeviseSoldTotal;
	private Date dateSoldTotal;
	/**
	 * Both lists start empty rather than null, and their setters replace them with the caller's
	 * references, null included.
	 */
	private ArrayList<ProjetsEpargne> listProjetEpargne = new ArrayList<ProjetsEpargne>();
	private ArrayList<AlertesProjet> listAlertes = new ArrayList<AlertesProjet>();

	public void setMtSoldTotal(long l) {mtSoldTotal=l;}
	public void setListProjetEpargne(ArrayList<ProjetsEpargne> l) {listProjetEpargne=l;}
	public void setCodeDeviseSoldTotal(String s) {codeDeviseSoldTotal=s;}
	public void setDateSoldTotal(Date d) {dateSoldTotal=d;}
	public void setListAlertes(ArrayList<AlertesProjet> l) {listAlertes=l;}
}
