/*
 * Carries a search outcome as a RetourObject subclass: a public list of HistoOp entries plus a
 * public count that setNbOp stores without comparing it to the list's size.
 */
package com.melmelin.android.mobilebanking.commons.entities.recherche;

import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.util.ArrayList;

public class RechercheResult extends RetourObject {
    private static final long serialVersionUID = 1L;

    public ArrayList<HistoOp> LstOpe;

    public int NbOp;

    public void setNbOp(int _nbOp) {
        this.NbOp = _nbOp;
    }

    public ArrayList<HistoOp> getLstOpe() {
        return this.LstOpe;
    }

}
