/*
 * Card verification response, built on RetourObject: a validity flag, an enrollment state code, an
 * unblock date, a try count and a delay count. Values come in through setters, and toString lists
 * them all.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.Date;

public class VerifierCarte extends RetourObject implements Serializable {
    private static final long serialVersionUID = 4948105250580898650L;
    /**
     * An int here, while IsEnrolledCloudCard keeps its code as a String, so moving a value between
     * the two needs a conversion.
     */
    private int codeEtatEnrole;
    private Date dateDeblocage;
    private int nbEssai;
    private int nbDelaiEnrole;
    /**
     * Primitive, so a response that never set it reads as not valid.
     */
    private boolean valid;

    public VerifierCarte() {

    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setNbDelaiEnrole(int nbDelaiEnrole) {
        this.nbDelaiEnrole = nbDelaiEnrole;
    }

    public int getCodeEtatEnrole() {
        return codeEtatEnrole;
    }

    public int getNbDelaiEnrole() {
        return nbDelaiEnrole;
    }

    public int getNbEssai() {
        return nbEssai;
    }

    public boolean getValid() {
        return valid;
    }

    /**
     * Example output: VerifierCarte{valid=true, codeEtatEnrole=1, dateDeblocage=null, nbEssai=0,
     * nbDelaiEnrole=0}.
     */
    @Override
    public String toString() {
        return "VerifierCarte{" +
                "valid=" + valid +
                ", codeEtatEnrole=" + codeEtatEnrole +
                ", dateDeblocage=" + dateDeblocage +
                ", nbEssai=" + nbEssai +
                ", nbDelaiEnrole=" + nbDelaiEnrole +
                '}';
    }

    public void setCodeEtatEnrole(int codeEtatEnrole) {
        this.codeEtatEnrole = codeEtatEnrole;
    }

    public void setNbEssai(int nbEssai) {
        this.nbEssai = nbEssai;
    }

    /**
     * Stores the Date reference itself, so later changes to that Date show here.
     */
    public void setDateDeblocage(Date dateDeblocage) {
        this.dateDeblocage = dateDeblocage;
    }
}
