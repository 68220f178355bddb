/*
 * Carries six lists of OrdrePrelevement, one per field, on top of the return code and label
 * inherited from RetourObject; the class declares no accessors of its own.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class OrdresPrelevementsAll extends RetourObject implements Serializable {

    private ArrayList<OrdrePrelevement> ListAnnule;

    private ArrayList<OrdrePrelevement> ListEnCours;

    private ArrayList<OrdrePrelevement> ListEnCoursAnnulation;

    private ArrayList<OrdrePrelevement> ListExecute;

    private ArrayList<OrdrePrelevement> ListRefuse;

    private ArrayList<OrdrePrelevement> ListStocke;

    private static final long serialVersionUID = 9071068980018500266L;


}
