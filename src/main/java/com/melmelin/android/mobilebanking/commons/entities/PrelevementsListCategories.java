/*
 * Groups OrdrePrelevement entries under one account: a debited account number, a shortened number,
 * product type and title strings, and four order lists. Each list is stored and returned by
 * reference, starts null, and is replaced wholesale by its setter, so callers iterating a getter's
 * result must check for null first. NumCptDeb has a setter only.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class PrelevementsListCategories implements Serializable {

	private static final long serialVersionUID = -8365234304890692983L;

	/**
	 * NumCptDeb and NumeroCompteReduit are separate fields; setting one does not derive or update
	 * the other.
	 */
	private String NumCptDeb;
    private String NumeroCompteReduit;
    private String LibelleTypeProduit;
    private String IntituleProduit;

    /**
     * Nothing here checks that the four lists are disjoint or that their orders match NumCptDeb;
     * whoever fills them keeps that consistent.
     */
    private ArrayList<OrdrePrelevement> listPrelevCli;

    private ArrayList<OrdrePrelevement> listPrelevAtt;

    private ArrayList<OrdrePrelevement> listPrelevRej;

    private ArrayList<OrdrePrelevement> listPrelevExe;

    public void setIntituleProduit(String intituleProduit) {
        IntituleProduit = intituleProduit;
    }

    public void setLibelleTypeProduit(String libelleTypeProduit) {
        LibelleTypeProduit = libelleTypeProduit;
    }

    public void setNumCptDeb(String numCptDeb) {
        NumCptDeb = numCptDeb;
    }

    public void setNumeroCompteReduit(String numeroCompteReduit) {
        NumeroCompteReduit = numeroCompteReduit;
    }



    public ArrayList<OrdrePrelevement> getListPrelevExe() {
        return listPrelevExe;
    }

    public ArrayList<OrdrePrelevement> getListPrelevRej() {
        return listPrelevRej;
    }

    public String getNumeroCompteReduit() {
        return NumeroCompteReduit;
    }

    public String getIntituleProduit() {
        return IntituleProduit;
    }

    public String getLibelleTypeProduit() {
        return LibelleTypeProduit;
    }

    public ArrayList<OrdrePrelevement> getListPrelevAtt() {
        return listPrelevAtt;
    }

    public void setListPrelevRej(ArrayList<OrdrePrelevement> listPrelevRej) {
        this.listPrelevRej = listPrelevRej;
    }

    public void setListPrelevAtt(ArrayList<OrdrePrelevement> listPrelevAtt) {
        this.listPrelevAtt = listPrelevAtt;
    }

    public void setListPrelevCli(ArrayList<OrdrePrelevement> listPrelevCli) {
        this.listPrelevCli = listPrelevCli;
    }

    public void setListPrelevExe(ArrayList<OrdrePrelevement> listPrelevExe) {
        this.listPrelevExe = listPrelevExe;
    }

    public ArrayList<OrdrePrelevement> getListPrelevCli() {
        return listPrelevCli;
    }
}
